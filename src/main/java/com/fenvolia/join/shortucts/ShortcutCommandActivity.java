package com.fenvolia.join.shortucts;

import P3.r_2;

import a4.a_2;
import a4.l_2;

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

import collectionsutil.k_2;

import reactive.bindings.RxViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.fenvolia.common.AndroidUtils;
import com.fenvolia.common.ImageLoadingKt;
import com.fenvolia.common.activity.BrowseForFiles;
import com.fenvolia.common.viewmodel.ViewModelActivity;
import com.fenvolia.join.device.DeviceApp;
import com.fenvolia.join.device.DevicesApp;
import com.fenvolia.reactive.rx.util.DialogRx;

import dialogs.DialogListItem;

import app.rx.RxExtensionsKt;

import java.util.ArrayList;

/**
 * Base screen for editing a shortcut command. Subclasses supply the views, and this class wires
 * them to the ShortcutCommand view model and redraws them from each ShortcutState.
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

    /**
     * The device list is shown on the devices button itself, after a "Devices: " prefix.
     */
    private r_2 showDeviceNames(String it) {
        getDevicesButton().setText("Devices: " + it);
        return r_2.a;
    }

    private r_2 startImagePick() {
        RxExtensionsKt.runWithProgress(
                getSelfRef(),
                "Getting Image...",
                false,
                () -> pickImageFile(),
                4,
                null
        );

        return r_2.a;
    }

    private r_2 pickImageFile() {
        // A null result means no file was chosen, so the icon stays as it was.
        String image = BrowseForFiles.Companion.pickFile(BrowseForFiles.chooser, this, null, false, false, false, true, false, false, 214, null);
        if (image != null) {
            return ((ShortcutCommand) getViewModel()).updateIcon(image);
        }
        return null;
    }

    private r_2 setCommandName(CharSequence it) {
        ((ShortcutCommand) getViewModel()).updateCommandName(it.toString());
        return r_2.a;
    }

    private r_2 startDevicePick() {
        RxExtensionsKt.runWithProgress(
                getSelfRef(),
                "Getting Devices...",
                false,
                () -> pickDevices(),
                4,
                null
        );

        return r_2.a;
    }

    /**
     * Devices already in the state's device ids come up preselected, so reopening the picker keeps
     * the earlier choice.
     */
    private DialogListItem toDeviceItem(DeviceApp deviceApp) {
        return new DialogListItem(
                deviceApp.getDeviceId(),
                deviceApp.getDeviceName(),
                ((ShortcutState) ((ShortcutCommand) getViewModel()).getState()).getDeviceIds().contains(deviceApp.getDeviceId())
        );
    }


    private r_2 pickDevices() {
        ArrayList devices = (ArrayList) DialogRx.chooseFromList(
                this,
                "Select Devices",
                (DevicesApp) ((ShortcutCommand) getViewModel()).getDevices2().d(),
                it -> toDeviceItem((DeviceApp) it)
        ).d();

        ShortcutCommand command = (ShortcutCommand) getViewModel();
        k_2.c(devices);
        command.updateDevices(devices);
        return r_2.a;
    }

    /**
     * updateVoice always takes both flags together, so each switch handler reads the other
     * switch's current value.
     */
    private r_2 onUseVoiceChanged(boolean it) {
        ((ShortcutCommand) getViewModel()).updateVoice(it, getConfirmAfterVoiceSwitch().isChecked());
        return r_2.a;
    }

    private r_2 onConfirmAfterVoiceChanged(boolean it) {
        ((ShortcutCommand) getViewModel()).updateVoice(getUseVoiceSwitch().isChecked(), it);
        return r_2.a;
    }

    private r_2 onDoneClick() {
        ((ShortcutCommand) getViewModel()).buildShortcutIntent();
        return r_2.a;
    }

    @Override
    protected void onFirstStateReceived() {
        bindClick(getIconButton(), () -> startImagePick());
        bindText(getCommandNameEditText(), it -> setCommandName((CharSequence) it));
        // Only value slot 0 is bound, which matches renderState filling this field from the first
        // value prompt.
        bindTextWithIndex(getValueEditText(), 0);
        bindClick(getDevicesButton(), () -> startDevicePick());
        bindChecked(getUseVoiceSwitch(), it -> onUseVoiceChanged((Boolean) it));
        bindChecked(getConfirmAfterVoiceSwitch(), it -> onConfirmAfterVoiceChanged((Boolean) it));
        bindClick(getDoneButton(), () -> onDoneClick());
    }

    protected final int visibilityOf(boolean z) {
        // Maps true to View.VISIBLE (0) and false to View.GONE (8), so hidden controls take no
        // layout space.
        return z ? 0 : 8;
    }

    protected final v3.a_2 bindClick(View view, a_2 observer) {
        return observeInMain(applyFilter(RxViewBindings.clicks(view)).u(it -> observer.invoke()), it -> ignoreObject(it));
    }

    // Drops view events that arrive while a state is being applied to the views.
    private r3.k_2 applyFilter(r3.k_2 observable) {
        l_2 predicate = it -> isNotDisabled(ShortcutCommandActivity.this, it);


        return RxExtensionsKt.observeOnMain(observable.z(it -> (Boolean) predicate.invoke(it)));

    }

    private static r_2 ignoreBoolean(Boolean it) {
        return r_2.a;
    }

    private static boolean isNotDisabled(ShortcutCommandActivity activity, Object it) {
        // The emitted value is never inspected. Only isHandlingState decides whether the event
        // passes.
        return !activity.isHandlingState();
    }

    private r_2 setValue1(int index, CharSequence it) {
        ((ShortcutCommand) getViewModel()).updateValue(it.toString(), index);
        return r_2.a;
    }

    private static r_2 ignoreObject(Object it) {
        return r_2.a;
    }

    protected final v3.a_2 bindChecked(CompoundButton button, l_2 observer) {
        r3.k_2 observable = applyFilter(RxViewBindings.checkedChanges(button));
        r3.k_2 doOnNext = observable.u(it -> observer.invoke(it));
        return observeInMain(doOnNext, it -> ignoreBoolean((Boolean) it));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ((ShortcutCommand) getViewModel()).applyTheme(this);
        super.onCreate(savedInstanceState);
        // The int from getValueCount is used here as a string resource id for the title.
        getToolbar().setTitle(AndroidUtils.getStringRes(((ShortcutCommand) getViewModel()).getValueCount()));
    }

    protected final v3.a_2 bindText(EditText editText, l_2 observer) {
        r3.k_2 observable = applyFilter(RxViewBindings.textChanges(editText));
        r3.k_2 doOnNext = observable.u(it -> observer.invoke(it));
        return observeInMain(doOnNext, it -> ignoreSequence((CharSequence) it));
    }

    private static r_2 ignoreSequence(CharSequence it) {
        return r_2.a;
    }

    protected final v3.a_2 bindTextWithIndex(EditText view, int n) {
        return bindText(view, it -> setValue1(n, (CharSequence) it));
    }

    protected void renderState(ShortcutState state) {
        getUseVoiceSwitch().setVisibility(visibilityOf(((ShortcutCommand) getViewModel()).hasValuePrompts()));
        getUseVoiceSwitch().setChecked(state.getUseVoice());
        // Visibility follows the view model's getUseVoice2, not the state's useVoice flag.
        getConfirmAfterVoiceSwitch().setVisibility(visibilityOf(((ShortcutCommand) getViewModel()).getUseVoice2()));
        getConfirmAfterVoiceSwitch().setChecked(state.getConfirmAfterVoice());
        // An empty name list leaves the button's previous text unchanged.
        AndroidUtils.ifNotEmpty(
                state.getDeviceNameList(),
                it -> showDeviceNames((String) it)
        );

        String icon = state.getIcon();
        if (icon != null) {
            ImageLoadingKt.loadImage(getIconButton(), icon);
        }
        Intent done = state.getDone();
        // Every render while the state still carries a done intent starts that intent again.
        if (done != null) {
            AndroidUtils.startIntent(this, done);
        }
        // Done stays disabled while any required field is reported missing.
        getDoneButton().setEnabled(((ShortcutCommand) getViewModel()).getMissingFields().size() == 0);
        setTextIfNotFocused(getCommandNameEditText(), state.getCommandName());
        // With no prompts the value field is left untouched. Only the first prompt is ever shown.
        if (!state.getValuePrompts().isEmpty()) {
            setTextIfNotFocused(getValueEditText(), (String) state.getValuePrompts().get(0));
        }
    }
}
