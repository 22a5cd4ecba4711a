/*
 * Provides the screen that edits a custom shortcut command, linking fields of a ProfileEditBinding
 * layout to the ShortcutCustomCommand view model. When the first state arrives, text listeners are
 * attached once: the second and third value fields write to value indices 1 and 2, and the command
 * field goes to updateCommand. Every state received afterwards goes through populateFields, which
 * lets the base class render the shared parts and then writes the command and value texts back
 * into the fields. The getters at the end hand the base class the views it drives itself, such as
 * the done button, the first value field and the voice switches.
 */
package com.fenvolia.join.shortucts.customcommands;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Switch;

import androidx.appcompat.widget.Toolbar;

import app.databinding.ProfileEditBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.fenvolia.common.viewmodel.ViewState;
import com.fenvolia.join.shortucts.ShortcutCommandActivity;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class ActivityShortcutCustomCommand extends ShortcutCommandActivity {
    /**
     * Layout resource the base class inflates through getLayoutId.
     */
    private final int layoutId = 2131492908;
    private final Class<ShortcutCustomCommand> commandClass = ShortcutCustomCommand.class;

    /**
     * Runs on each text change of the command field and forwards the string to the view model's
     * updateCommand. It returns Unit so it fits the Kotlin function type that bindText expects.
     * The cast assumes the view model was created from commandClass.
     */
    private static final Unit setCommandText(ActivityShortcutCustomCommand activity, CharSequence it) {
        Intrinsics.checkNotNullParameter(it, "it");
        ((ShortcutCustomCommand)activity.getViewModel()).updateCommand(it.toString());
        return Unit.INSTANCE;
    }

    /**
     * The base class builds the view model from this class, and the casts to ShortcutCustomCommand
     * in this activity depend on it.
     */
    @Override protected Class<ShortcutCustomCommand> getViewModelClass() {
        return commandClass;
    }

    @Override protected int getLayoutId() {
        return layoutId;
    }

    /**
     * The cast assumes the view model only emits ShortcutCustomCommandState; any other state type
     * would throw a ClassCastException here.
     */
    @Override public void onStateReceived(ViewState state) {
        this.populateFields((ShortcutCustomCommandState)state);
    }

    /**
     * The base setup runs first, then this attaches listeners. addressInput maps to value index 1
     * and cityInput to index 2, so typing in cityInput updates value 2. The first value field
     * (index 0) is not bound here because it is returned to the base class through
     * getValueEditText.
     */
    @Override protected void onFirstStateReceived() {
        super.onFirstStateReceived();
        TextInputEditText editTextValue2 = ((ProfileEditBinding)this.getDataBinding()).addressInput;
        Intrinsics.checkNotNullExpressionValue(editTextValue2, "editTextValue2");
        this.bindTextWithIndex(editTextValue2, 1);
        TextInputEditText editTextValue3 = ((ProfileEditBinding)this.getDataBinding()).cityInput;
        Intrinsics.checkNotNullExpressionValue(editTextValue3, "editTextValue3");
        this.bindTextWithIndex(editTextValue3, 2);
        TextInputEditText editTextCommand = ((ProfileEditBinding)this.getDataBinding()).firstNameInput;
        Intrinsics.checkNotNullExpressionValue(editTextCommand, "editTextCommand");
        // The command is a separate state field rather than a value prompt, so it goes through
        // setCommandText instead of an index binding.
        this.bindText(editTextCommand, (obj) -> this.setCommandText(this, (CharSequence)obj));
    }

    /**
     * Each getter returns one view from the binding for the base class to drive, using the
     * binding's own field name; for example cancelButton serves as the devices button.
     */
    @Override public Button getDevicesButton() {
        Button buttonSelectDevices = ((ProfileEditBinding)this.getDataBinding()).cancelButton;
        Intrinsics.checkNotNullExpressionValue(buttonSelectDevices, "buttonSelectDevices");
        return buttonSelectDevices;
    }

    /**
     * renderState runs before the field updates so the base-class views are filled first. The
     * command text is written through setTextIfNotFocused, like the value fields in
     * bindValueField.
     */
    protected void populateFields(ShortcutCustomCommandState state) {
        Intrinsics.checkNotNullParameter(state, "state");
        super.renderState(state);
        TextInputEditText editTextValue2 = ((ProfileEditBinding)this.getDataBinding()).addressInput;
        Intrinsics.checkNotNullExpressionValue(editTextValue2, "editTextValue2");
        this.bindValueField(editTextValue2, state, 1);
        TextInputEditText editTextValue3 = ((ProfileEditBinding)this.getDataBinding()).cityInput;
        Intrinsics.checkNotNullExpressionValue(editTextValue3, "editTextValue3");
        this.bindValueField(editTextValue3, state, 2);
        TextInputEditText editTextCommand = ((ProfileEditBinding)this.getDataBinding()).firstNameInput;
        Intrinsics.checkNotNullExpressionValue(editTextCommand, "editTextCommand");
        this.setTextIfNotFocused(editTextCommand, state.getCommand());
    }

    /**
     * Visibility comes from the view model's hasEnoughValuePrompts(index) through visibilityOf,
     * and the text from state.getValue(index). A hidden field still has its text set, so its
     * content stays in step with the state.
     */
    public final void bindValueField(TextInputEditText editText, ShortcutCustomCommandState state, int index) {
        Intrinsics.checkNotNullParameter(editText, "<this>");
        Intrinsics.checkNotNullParameter(state, "state");
        editText.setVisibility(this.visibilityOf(((ShortcutCustomCommand)this.getViewModel()).hasEnoughValuePrompts(index)));
        this.setTextIfNotFocused(editText, state.getValue(index));
    }

    @Override public Button getDoneButton() {
        Button buttonDone = ((ProfileEditBinding)this.getDataBinding()).saveButton;
        Intrinsics.checkNotNullExpressionValue(buttonDone, "buttonDone");
        return buttonDone;
    }

    /**
     * lastNameInput holds the command name, and phoneInput, returned next, is the first value
     * field.
     */
    @Override public TextInputEditText getCommandNameEditText() {
        TextInputEditText editTextCommandName = ((ProfileEditBinding)this.getDataBinding()).lastNameInput;
        Intrinsics.checkNotNullExpressionValue(editTextCommandName, "editTextCommandName");
        return editTextCommandName;
    }

    @Override public TextInputEditText getValueEditText() {
        TextInputEditText editTextValue1 = ((ProfileEditBinding)this.getDataBinding()).phoneInput;
        Intrinsics.checkNotNullExpressionValue(editTextValue1, "editTextValue1");
        return editTextValue1;
    }

    @Override public ImageButton getIconButton() {
        ImageButton imageButtonIcon = ((ProfileEditBinding)this.getDataBinding()).helpButton;
        Intrinsics.checkNotNullExpressionValue(imageButtonIcon, "imageButtonIcon");
        return imageButtonIcon;
    }

    @Override public Switch getConfirmAfterVoiceSwitch() {
        Switch switchConfirmAfterVoice = ((ProfileEditBinding)this.getDataBinding()).emailSwitch;
        Intrinsics.checkNotNullExpressionValue(switchConfirmAfterVoice, "switchConfirmAfterVoice");
        return switchConfirmAfterVoice;
    }

    @Override public Switch getUseVoiceSwitch() {
        Switch switchUseVoice = ((ProfileEditBinding)this.getDataBinding()).pushSwitch;
        Intrinsics.checkNotNullExpressionValue(switchUseVoice, "switchUseVoice");
        return switchUseVoice;
    }

    @Override public Toolbar getToolbar() {
        Toolbar myAwesomeToolbar = ((ProfileEditBinding)this.getDataBinding()).toolbar;
        Intrinsics.checkNotNullExpressionValue(myAwesomeToolbar, "myAwesomeToolbar");
        return myAwesomeToolbar;
    }
}
