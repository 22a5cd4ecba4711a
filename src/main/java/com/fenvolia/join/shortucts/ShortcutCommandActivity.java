/*
 * Base editor screen for a shortcut command, wiring abstract view getters to a ShortcutCommand
 * view model. After the first state arrives, onFirstStateReceived subscribes each view's clicks,
 * text or checked changes, and every event passes applyFilter before it calls an update method on
 * the view model. The view model answers with states that renderState writes back into the same
 * views. Subclasses supply the concrete views, and the toolbar title comes from getValueCount.
 */
package com.fenvolia.join.shortucts;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import kotlin.jvm.internal.Intrinsics;

import reactive.bindings.RxViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.fenvolia.common.AndroidUtils;
import com.fenvolia.common.ImageLoadingKt;
import com.fenvolia.common.activity.BrowseForFiles;
import com.fenvolia.common.viewmodel.ViewModelActivity;
import com.fenvolia.join.device.DeviceApp;
import com.fenvolia.join.device.DevicesApp;
import com.fenvolia.reactive.rx.util.DialogRx;

import dialogs.ChoiceItem;

import app.rx.RxExtensionsKt;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;

/**
 * Subclasses map these getters to their layout's views; every binding and render step below goes
 * only through them.
 */
public abstract class ShortcutCommandActivity extends ViewModelActivity {

    public abstract Switch getUseVoiceSwitch();

    public abstract Switch getConfirmAfterVoiceSwitch();

    public abstract TextView getDevicesButton();

    public abstract ImageButton getIconButton();

    public abstract TextInputEditText getCommandNameEditText();

    public abstract TextInputEditText getValueEditText();

    public abstract Button getDoneButton();

    public abstract Toolbar getToolbar();

    private Unit showDeviceNames(String it) {
        getDevicesButton().setText("Devices: " + it);
        return Unit.INSTANCE;
    }

    /**
     * Hands the file chooser to runWithProgressAsync under a "Getting Image..." label, so
     * pickImageFile runs inside that call and not on the click itself.
     */
    private Unit startImagePick() {
        RxExtensionsKt.runWithProgressAsync(
                getSelfRef(),
                "Getting Image...",
                false,
                () -> pickImageFile()
        );

        return Unit.INSTANCE;
    }

    /**
     * A null path means nothing was chosen: the icon is left as is and null is returned instead of
     * Unit.
     */
    private Unit pickImageFile() {
        String image = BrowseForFiles.FileChooser.browseToPathDefault(BrowseForFiles.chooser, this, null, false, false, false, true, false, false, 214, null);
        if (image != null) {
            return ((ShortcutCommand) getViewModel()).updateIcon(image);
        }
        return null;
    }

    private Unit setCommandName(CharSequence it) {
        ((ShortcutCommand) getViewModel()).updateCommandName(it.toString());
        return Unit.INSTANCE;
    }

    private Unit startDevicePick() {
        RxExtensionsKt.runWithProgressAsync(
                getSelfRef(),
                "Getting Devices...",
                false,
                () -> pickDevices()
        );

        return Unit.INSTANCE;
    }

    /**
     * Marks a device as already checked when its id is in the current state's device ids, so
     * reopening the picker keeps earlier picks.
     */
    private ChoiceItem toDeviceItem(DeviceApp deviceApp) {
        return new ChoiceItem(
                deviceApp.getDeviceId(),
                deviceApp.getDeviceName(),
                ((ShortcutState) ((ShortcutCommand) getViewModel()).getState()).getDeviceIds().contains(deviceApp.getDeviceId())
        );
    }


    /**
     * Both the device list and the dialog result are awaited with blockingGet, which is why this
     * runs from startDevicePick's runWithProgressAsync call. The chosen items then replace the
     * view model's device selection.
     */
    private Unit pickDevices() {
        ArrayList devices = (ArrayList) DialogRx.chooseFromList(
                this,
                "Select Devices",
                (DevicesApp) ((ShortcutCommand) getViewModel()).getDevices2().blockingGet(),
                it -> toDeviceItem((DeviceApp) it)
        ).blockingGet();

        ShortcutCommand command = (ShortcutCommand) getViewModel();
        Intrinsics.checkNotNull(devices);
        command.updateDevices(devices);
        return Unit.INSTANCE;
    }

    /**
     * Each switch handler reads the other switch, so updateVoice always receives the full pair of
     * values.
     */
    private Unit onUseVoiceChanged(boolean it) {
        ((ShortcutCommand) getViewModel()).updateVoice(it, getConfirmAfterVoiceSwitch().isChecked());
        return Unit.INSTANCE;
    }

    private Unit onConfirmAfterVoiceChanged(boolean it) {
        ((ShortcutCommand) getViewModel()).updateVoice(getUseVoiceSwitch().isChecked(), it);
        return Unit.INSTANCE;
    }

    private Unit onDoneClick() {
        ((ShortcutCommand) getViewModel()).buildShortcutIntent();
        return Unit.INSTANCE;
    }

    /**
     * Each binding pushes one user edit into the view model. The value field is bound at index 0,
     * which matches renderState showing value prompt 0 in that same field.
     */
    @Override
    protected void onFirstStateReceived() {
        bindClick(getIconButton(), () -> startImagePick());
        bindText(getCommandNameEditText(), it -> setCommandName((CharSequence) it));
        bindTextWithIndex(getValueEditText(), 0);
        bindClick(getDevicesButton(), () -> startDevicePick());
        bindChecked(getUseVoiceSwitch(), it -> onUseVoiceChanged((Boolean) it));
        bindChecked(getConfirmAfterVoiceSwitch(), it -> onConfirmAfterVoiceChanged((Boolean) it));
        bindClick(getDoneButton(), () -> onDoneClick());
    }

    /**
     * Maps true to 0 (View.VISIBLE) and false to 8 (View.GONE), so hidden views take no layout
     * space.
     */
    protected final int visibilityOf(boolean z) {
        return z ? 0 : 8;
    }

    /**
     * The observer runs as a doOnNext side effect; the subscriber passed to observeInMain only
     * discards the item.
     */
    protected final CompositeDisposable bindClick(View view, Function0 observer) {
        return observeInMain(applyFilter(RxViewBindings.clicks(view)).doOnNext(it -> observer.invoke()), it -> ignoreObject(it));
    }

    // Drops view events that arrive while a state is being applied to the views.
    private Observable applyFilter(Observable observable) {
        // Without this filter, setChecked and setText calls made in renderState would come back as
        // user events and be sent to the view model again.
        Function1 predicate = it -> isNotDisabled(ShortcutCommandActivity.this, it);


        return RxExtensionsKt.observeOnMain(observable.filter(it -> (Boolean) predicate.invoke(it)));

    }

    private static Unit ignoreBoolean(Boolean it) {
        return Unit.INSTANCE;
    }

    private static boolean isNotDisabled(ShortcutCommandActivity activity, Object it) {
        return !activity.isHandlingState();
    }

    private Unit setValue1(int index, CharSequence it) {
        ((ShortcutCommand) getViewModel()).updateValue(it.toString(), index);
        return Unit.INSTANCE;
    }

    private static Unit ignoreObject(Object it) {
        return Unit.INSTANCE;
    }

    protected final CompositeDisposable bindChecked(CompoundButton button, Function1 observer) {
        Observable observable = applyFilter(RxViewBindings.checkedChanges(button));
        Observable doOnNext = observable.doOnNext(it -> observer.invoke(it));
        return observeInMain(doOnNext, it -> ignoreBoolean((Boolean) it));
    }

    /**
     * applyTheme runs before super.onCreate. The toolbar title is read as a string resource id
     * from getValueCount.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ((ShortcutCommand) getViewModel()).applyTheme(this);
        super.onCreate(savedInstanceState);
        getToolbar().setTitle(AndroidUtils.getStringRes(((ShortcutCommand) getViewModel()).getValueCount()));
    }

    protected final CompositeDisposable bindText(EditText editText, Function1 observer) {
        Observable observable = applyFilter(RxViewBindings.textChanges(editText));
        Observable doOnNext = observable.doOnNext(it -> observer.invoke(it));
        return observeInMain(doOnNext, it -> ignoreSequence((CharSequence) it));
    }

    private static Unit ignoreSequence(CharSequence it) {
        return Unit.INSTANCE;
    }

    /**
     * Binds a text field to value slot n, so each text change calls updateValue(text, n).
     */
    protected final CompositeDisposable bindTextWithIndex(EditText view, int n) {
        return bindText(view, it -> setValue1(n, (CharSequence) it));
    }

    /**
     * Runs for each new state and rewrites every view from it, which is why applyFilter must
     * suppress the change events this causes.
     */
    protected void renderState(ShortcutState state) {
        // The confirm switch depends on getUseVoice2 and the use-voice switch on hasValuePrompts,
        // so their visibility is decided by the view model, not by the switches' checked state.
        getUseVoiceSwitch().setVisibility(visibilityOf(((ShortcutCommand) getViewModel()).hasValuePrompts()));
        getUseVoiceSwitch().setChecked(state.getUseVoice());
        getConfirmAfterVoiceSwitch().setVisibility(visibilityOf(((ShortcutCommand) getViewModel()).getUseVoice2()));
        getConfirmAfterVoiceSwitch().setChecked(state.getConfirmAfterVoice());
        AndroidUtils.ifNotEmpty(
                state.getDeviceNameList(),
                it -> showDeviceNames((String) it)
        );

        String icon = state.getIcon();
        if (icon != null) {
            ImageLoadingKt.loadImage(getIconButton(), icon);
        }
        // Rendering goes on after finishWithResult, so the lines below still run for that state.
        Intent done = state.getDone();
        // A state that carries a done intent ends the editor with that intent as its result.
        if (done != null) {
            AndroidUtils.finishWithResult(this, done);
        }
        // Done is enabled only when no field is missing; for the built-in command a state with no
        // action id gives ["Action"], size 1, so it stays disabled.
        getDoneButton().setEnabled(((ShortcutCommand) getViewModel()).getMissingFields().size() == 0);
        setTextIfNotFocused(getCommandNameEditText(), state.getCommandName());
        // Only the first prompt is shown because there is one value field; the check stops get(0)
        // from throwing on an empty list.
        if (!state.getValuePrompts().isEmpty()) {
            setTextIfNotFocused(getValueEditText(), (String) state.getValuePrompts().get(0));
        }
    }
}
