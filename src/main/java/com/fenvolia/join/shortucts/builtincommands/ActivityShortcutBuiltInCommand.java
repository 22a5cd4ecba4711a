/*
 * Editor screen for a shortcut that runs a built-in device action, using ShortcutBuiltInCommand as
 * its view model. It maps the base editor's view getters onto fields of a settings form binding
 * and adds a secondary button that opens an action picker. Each ShortcutBuiltInCommandState goes
 * first through the shared renderState and then through the action-specific parts. A picked
 * action's key goes back to the view model through chooseAction.
 */
package com.fenvolia.join.shortucts.builtincommands;

import app.picker.PickerItem;

import kotlin.Unit;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Switch;

import androidx.appcompat.widget.Toolbar;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.material.textfield.TextInputEditText;
import com.fenvolia.common.viewmodel.ViewState;
import com.fenvolia.join.CustomCommandPrompts;
import com.fenvolia.join.shortucts.ShortcutCommandActivity;
import com.fenvolia.reactive.rx.util.DialogRx;

import app.databinding.SettingsFormBinding;

import app.rx.RxExtensionsKt;

public final class ActivityShortcutBuiltInCommand extends ShortcutCommandActivity {
    /**
     * Layout resource id handed back from getLayoutId.
     */
    private final int layoutResId;
    /**
     * View-model class handed back from getViewModelClass; the getViewModel casts to
     * ShortcutBuiltInCommand depend on it.
     */
    private final Class commandClass;

    public ActivityShortcutBuiltInCommand() {
        this.layoutResId = 2131492907;
        this.commandClass = ShortcutBuiltInCommand.class;
    }

    private static Unit onSelectCommandClick(ActivityShortcutBuiltInCommand activityShortcutBuiltInCommand) {
        // Shows a busy dialog while the action list is loaded and the picker is shown. Errors are
        // routed through runRunnableSafely.
        RxExtensionsKt.runWithProgressAsync(
                activityShortcutBuiltInCommand.getSelfRef(),
                "Getting Commands...",
                true,
                () -> loadCommands(activityShortcutBuiltInCommand)
        );
        return Unit.INSTANCE;
    }

    /**
     * Errors thrown while the picker runs are routed through runRunnableSafely, not thrown back
     * into the progress call.
     */
    private static Unit loadCommands(ActivityShortcutBuiltInCommand activityShortcutBuiltInCommand) {
        RxExtensionsKt.runRunnableSafely(
                () -> pickCommand(activityShortcutBuiltInCommand)
        );
        return Unit.INSTANCE;
    }

    /**
     * Waits on the dialog with blockingGet, then takes the chosen PickerItem's key. checkNotNull
     * throws if that key is null, so chooseAction only receives a non-null id.
     */
    private static Unit pickCommand(ActivityShortcutBuiltInCommand activityShortcutBuiltInCommand) {
        String matched = ((PickerItem) CustomCommandPrompts.showDialog(
                activityShortcutBuiltInCommand.getSelfRef(),
                new DialogRx.ItemsDialog(
                        "Select Command",
                        ((ShortcutBuiltInCommand) activityShortcutBuiltInCommand.getViewModel()).getActionItems(),
                        it -> (PickerItem) it
                )
        ).blockingGet()).getKey();

        ShortcutBuiltInCommand command = (ShortcutBuiltInCommand) activityShortcutBuiltInCommand.getViewModel();
        Intrinsics.checkNotNull(matched);
        command.chooseAction(matched);
        return Unit.INSTANCE;
    }


    @Override
    protected Class getViewModelClass() {
        return commandClass;
    }

    @Override
    protected int getLayoutId() {
        return layoutResId;
    }

    @Override
    public void onStateReceived(ViewState state) {
        renderBuiltInState((ShortcutBuiltInCommandState) state);
    }


    /**
     * The super call binds the shared views first; this adds the action picker on the secondary
     * button.
     */
    @Override
    protected void onFirstStateReceived() {
        super.onFirstStateReceived();
        bindClick(
                ((SettingsFormBinding) getDataBinding()).secondaryButton,
                () -> onSelectCommandClick(ActivityShortcutBuiltInCommand.this)
        );
    }

    /**
     * Form fields serve other roles here: tertiaryButton is the devices button, primaryButton is
     * done, emailInput is the value field, closeButton picks the icon, darkModeSwitch is use-voice
     * and notifySwitch is confirm-after-voice.
     */
    @Override
    public Button getDevicesButton() {
        return ((SettingsFormBinding) getDataBinding()).tertiaryButton;
    }

    protected void renderBuiltInState(ShortcutBuiltInCommandState state) {
        super.renderState(state);
        ((SettingsFormBinding) getDataBinding()).emailInput.setVisibility(visibilityOf(((ShortcutBuiltInCommand) getViewModel()).isActionEnabled()));
        ((SettingsFormBinding) getDataBinding()).secondaryButton.setEnabled(((ShortcutBuiltInCommand) getViewModel()).hasDevices());
        String selectedActionName = state.getSelectedActionName();
        // With no name yet, the button keeps its layout text.
        if (selectedActionName != null) {
            ((SettingsFormBinding) getDataBinding()).secondaryButton.setText("Action: " + selectedActionName);
        }
    }

    @Override
    public Button getDoneButton() {
        return ((SettingsFormBinding) getDataBinding()).primaryButton;
    }

    @Override
    public TextInputEditText getCommandNameEditText() {
        return ((SettingsFormBinding) getDataBinding()).nameInput;
    }

    @Override
    public TextInputEditText getValueEditText() {
        return ((SettingsFormBinding) getDataBinding()).emailInput;
    }

    @Override
    public ImageButton getIconButton() {
        return ((SettingsFormBinding) getDataBinding()).closeButton;
    }

    @Override
    public Switch getConfirmAfterVoiceSwitch() {
        return ((SettingsFormBinding) getDataBinding()).notifySwitch;
    }

    @Override
    public Switch getUseVoiceSwitch() {
        return ((SettingsFormBinding) getDataBinding()).darkModeSwitch;
    }

    @Override
    public Toolbar getToolbar() {
        return ((SettingsFormBinding) getDataBinding()).toolbar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
