package com.fenvolia.join.shortucts;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.common.Util;
import com.fenvolia.common.genericactions.GenericAction;
import com.fenvolia.common.genericactions.ServiceGenericActions;
import com.fenvolia.common.viewmodel.ModelBaseImpl;
import com.fenvolia.common.web.ImageManager;
import com.fenvolia.join.R;
import com.fenvolia.join.shortucts.builtincommands.ActivityShortcutBuiltInCommand;
import com.fenvolia.join.shortucts.builtincommands.GenericActionBuiltInCommand;
import com.fenvolia.join.shortucts.customcommands.ActivityShortcutCustomCommand;
import com.fenvolia.join.util.DeviceUtil;
import com.fenvolia.reactive.ActivityBlankRx;
import com.fenvolia.reactive.RxTask;
import com.fenvolia.reactive.rx.startactivityforresult.ActivityLaunchParams;
import com.fenvolia.reactive.rx.startactivityforresult.ActivityResultRequest;
import com.fenvolia.reactive.rx.startactivityforresult.StartActivityForResultRx;
import com.fenvolia.reactive.rx.util.DialogRx;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;

import app.rx.RxExtensionsKt;

/**
 * View model behind the shortcut editors. Subclasses supply the action, the required fields and a
 * fresh state.
 */
public abstract class ShortcutCommand<TState extends ShortcutState> extends ModelBaseImpl<ShortcutCommandRepository, TState> {

    // Instantiation and companion object
    /**
     * Static object from which the shortcut builder intents can be used
     */
    public static final ShortcutIntents Companion = new ShortcutIntents(null);

    /**
     * State of the shortcut taken from the last handled intent. Used instead of a new state when present
     */
    private ShortcutState lastState;

    /**
     * The devices as an observable
     */
    private final Single devices;

    /**
     * The device source is obtained once per instance, at construction.
     */
    public ShortcutCommand(Application app) {
        super(app);
        Intrinsics.checkNotNullParameter(app, "app");
        Single result = DeviceUtil.getDevicesAsync(false, false);
        Intrinsics.checkNotNullExpressionValue(result, "getDevices(...)");
        devices = (result);
    }

    /**
     * Sends the intent that creates the shortcut to the state so it's available as an observable there
     *
     * @param shortcutIntent The intent that creates the shortcut
     */
    private static Unit announceDone(Intent shortcutIntent, ShortcutState shortcutState) {
        shortcutState.setDone(shortcutIntent);
        return Unit.INSTANCE;
    }

    /**
     * Sends the error to the state so it's available as an observable there
     *
     * @param missingFields List of missing fields
     */
    private static Unit announceError(ArrayList missingFields, ShortcutState shortcutState) {
        shortcutState.setError(new MissingFieldException(missingFields));
        return Unit.INSTANCE;
    }

    /**
     * Sends the devices to the state so they are available as an observable there
     *
     * @param devices The devices to send
     */
    private static Unit announceDevices(ArrayList devices, ShortcutState shortcutState) {
        shortcutState.setDevices(devices);
        return Unit.INSTANCE;
    }

    /**
     * Sends the command name to the state so it's available as an observable there
     *
     * @param commandName The command name
     */
    private static Unit announceCommandName(String commandName, ShortcutState shortcutState) {
        shortcutState.setCommandName(commandName);
        return Unit.INSTANCE;
    }

    /**
     * Sends the icon url to the state so it's available as an observable there
     *
     * @param icon The icon url to send
     */
    private static Unit announceIcon(String icon, ShortcutState shortcutState) {
        shortcutState.setIcon(icon);
        return Unit.INSTANCE;
    }

    private static Unit announceVoice(boolean useVoice, boolean confirmAfterVoice, ShortcutState shortcutState) {
        shortcutState.setUseVoice(useVoice);
        shortcutState.setConfirmAfterVoice(confirmAfterVoice);
        return Unit.INSTANCE;
    }

    /**
     * Sends the value to the state so it's available as an observable there
     *
     * @param position position in the list of values to set the value in
     * @param value    The value to send
     */
    private static Unit announceValue(int position, String value, ShortcutState shortcutState) {
        // Gaps before the position are filled with empty values, so the value lands at its own index.
        while (shortcutState.getValuePrompts().size() < position) {
            shortcutState.getValuePrompts().add("");
        }
        int count = shortcutState.getValuePrompts().size();
        if (count <= position) {
            shortcutState.getValuePrompts().add(value);
        } else {
            shortcutState.getValuePrompts().set(position, value);
        }

        return Unit.INSTANCE;
    }

    /**
     * @return The intent that creates a shortcut for the generic action, or null if fields are missing (the missing fields are then announced as an error)
     */
    public final Intent buildShortcutIntent() {
        // The app icon is the fallback when no icon is chosen or the chosen image can't be used.
        int iconResId = R.drawable.app_icon;
        ArrayList missingFields = new ArrayList();
        // Devices and Name are checked first, so they lead the error list before the subclass's
        // own fields.
        if (getState().getDeviceIds().isEmpty()) {
            missingFields.add("Devices");
        }
        if (getState().getCommandName().length() == 0) {
            missingFields.add("Name");
        }
        missingFields.addAll(getMissingFields());
        // Any missing field stops the build. The error is announced, null is returned and done is
        // not set.
        if (missingFields.size() > 0) {
            return announceMissingFields(missingFields);
        }

        Util.Builder builder = new Util.Builder(createAction(getState()));
        builder.setName(getState().getCommandName());
        if (getState().getIcon() != null) {
            // The chosen icon is loaded at 256 by 256, with the app icon also set as the default
            // resource.
            builder.setIconImage(ImageManager.getImage(getCommonHost(), getState().getIcon(), 256, 256));
            builder.setDefaultIconResource(iconResId);
            builder.setIconImageMode(3);
        } else {
            builder.setIconResource(iconResId);
        }

        Intent shortcutIntent = Util.getShortcutIntent(builder);
        Intrinsics.checkNotNullExpressionValue(shortcutIntent, "getShortcutIntent(...)");
        // done is announced only after every field check has passed and the intent is built.
        announceState((state) -> {
            return ShortcutCommand.announceDone(shortcutIntent, (ShortcutState) state);
        });
        return shortcutIntent;
    }

    /**
     * Takes the state from the shortcut in the intent, if there is one, and announces the state
     *
     * @param intent The shortcut intent
     */
    @Override
    public void handleIntent(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        super.handleIntent(intent);

        // An intent without an embedded shortcut clears lastState, so the next createState falls
        // back to createState2.
        GenericActionShortcut action = ShortcutCommand.Companion.getGenericActionShortcut(intent);
        lastState = action != null ? action.getState() : null;
        ModelBaseImpl.announceState$default(this, null, 1, null);
    }

    /**
     * Sends the error to the state and returns nothing
     *
     * @param missingFields List of missing fields to show to the user
     * @return Always null
     */
    protected final Intent announceMissingFields(ArrayList missingFields) {
        Intrinsics.checkNotNullParameter(missingFields, "field");
        announceState((state) -> {
            return ShortcutCommand.announceError(missingFields, (ShortcutState) state);
        });
        return null;
    }

    public boolean getUseVoice2() {
        return getState().getUseVoice();
    }

    /**
     * The devices as an observable
     */
    public final Single getDevices2() {
        return devices;
    }

    @Override
    protected ShortcutCommandRepository createRepository() {
        return (new ShortcutCommandRepository());
    }

    @Override
    protected ShortcutState createState() {
        // A state restored from a handled intent wins over a fresh one. This is what lets an
        // existing shortcut be edited.
        ShortcutState state = this.lastState;
        return state != null ? state : this.createState2();
    }

    /**
     * @return true if there is at least one non empty value prompt
     */

    public boolean hasValuePrompts() {
        List<String> valuePrompts = this.getState().getValuePromptsNotEmpty();
        return !valuePrompts.isEmpty();
    }

    public final boolean hasEnoughValuePrompts(int minValues) {
        // Only valid prompts count, so a minValues of zero or less is always met.
        return this.getState().getValuePromptsNotEmpty().size() >= minValues;
    }

    /**
     * Sends the devices to the state so they are available as an observable there
     *
     * @param devices The devices to send
     */
    public final void updateDevices(ArrayList devices) {
        Intrinsics.checkNotNullParameter(devices, "devices");
        announceState((state) -> {
            return ShortcutCommand.announceDevices(devices, (ShortcutState) state);
        });
    }

    /**
     * Sends the command name to the state so it's available as an observable there
     *
     * @param commandName The command name
     */
    public final void updateCommandName(String commandName) {
        Intrinsics.checkNotNullParameter(commandName, "commandName");
        announceState((state) -> {
            return ShortcutCommand.announceCommandName(commandName, (ShortcutState) state);
        });
    }

    /**
     * Sends the icon url to the state so it's available as an observable there
     *
     * @param icon The icon url to send
     */
    public final Unit updateIcon(String icon) {
        // A null icon announces nothing and returns null, so an icon that is already set can't be
        // cleared through this method.
        if (icon != null) {
            announceState((state) -> {
                return ShortcutCommand.announceIcon(icon, (ShortcutState) state);
            });
            return Unit.INSTANCE;
        } else {
            return null;
        }
    }

    /**
     * Sets the correct theme for the Join app
     *
     * @param activity The activity to set the theme for
     */
    public final void applyTheme(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        activity.setTheme(DeviceUtil.getThemeResourceId());
    }

    public final void updateVoice(boolean useVoice, boolean confirmAfterVoice) {
        announceState((state) -> {
            return ShortcutCommand.announceVoice(useVoice, confirmAfterVoice, (ShortcutState) state);
        });
    }

    /**
     * @return The number of values that shortcut provides
     */
    public abstract int getValueCount();

    /**
     * Updates the value in position 'position'
     *
     * @param value    The value
     * @param position The position of the value in the value list
     */
    public final void updateValue(String value, int position) {
        // value must not be null. The position rules are those of announceValue.
        Intrinsics.checkNotNullParameter(value, "value");
        announceState((state) -> {
            return ShortcutCommand.announceValue(position, value, (ShortcutState) state);
        });
    }

    /**
     * Should create the generic action that the shortcut implements. You should create the generic action based on the parameters input into the state
     *
     * @param state The state to get the parameters from to create the generic action
     * @return The generic action to create the shortcut from
     */
    public abstract GenericAction createAction(TState state);

    /**
     * @return A list of missing parameters required in order to get the final shortcut
     */
    public abstract ArrayList getMissingFields();

    /**
     * @return The state the implementing shortcut class should use
     */
    public abstract ShortcutState createState2();

    /**
     * Helpers for launching the command chooser and for reading shortcuts back out of intents.
     */
    public static final class ShortcutIntents {

        // Private static functions around shortcut intents
        /**
         * Asks the user if they want to use the built-in Join command or create a custom one
         *
         * @return The option the user chose: true for built-in and false for custom.
         */
        private static Single askBuiltInOrCustom(ActivityBlankRx getWithActivity) {
            Intrinsics.checkNotNullParameter(getWithActivity, "$this$getWithActivity");
            Single result = DialogRx.askYesNo(getWithActivity, "Which Type?", "Do you want to use a built-in Join command or create your own custom one?", "Built-in", "Custom");
            Intrinsics.checkNotNullExpressionValue(result, "twoChoices(...)");
            return result;
        }

        /**
         * @return The generic action shortcut embedded in the result intent passed in
         */
        private static GenericActionShortcut getShortcutFromIntentExtra(Intent it) {
            Intrinsics.checkNotNullParameter(it, "it");
            return Companion.getShortcutFromExtras(it);
        }


        /**
         * When editing, no dialog is shown. The type comes from exact class equality with
         * GenericActionBuiltInCommand, so any other class, subclasses included, opens the custom
         * editor.
         */
        private static Single startCommandChooser(GenericActionShortcut shortcutToEdit) {
            Class activityClassToStart;
            try {
                boolean isBuiltIn;
                if (shortcutToEdit != null) {
                    isBuiltIn = Intrinsics.areEqual(shortcutToEdit.getClass(), GenericActionBuiltInCommand.class);
                } else {
                    Object choice = RxTask.getWithActivity((options) -> {
                        return askBuiltInOrCustom((ActivityBlankRx) options);
                    }).blockingGet();
                    isBuiltIn = ((Boolean) choice).booleanValue();
                }

                activityClassToStart = isBuiltIn?ActivityShortcutBuiltInCommand.class:ActivityShortcutCustomCommand.class;
                // When editing, the existing shortcut's extras are passed so the editor opens
                // prefilled. A new shortcut gets a null bundle.
                Bundle bundle = shortcutToEdit != null ? ServiceGenericActions.toIntent(shortcutToEdit).getExtras() : null;
                ActivityLaunchParams launchParams = new ActivityLaunchParams(activityClassToStart, bundle);
                // The activity result is turned back into a shortcut through its embedded shortcut
                // extra, and is null when none is present.
                Function1 resultMapper = (resultIntent) -> getShortcutFromIntentExtra((Intent) resultIntent);
                ActivityResultRequest request = new ActivityResultRequest(142, launchParams, resultMapper, null, 8, null);
                return StartActivityForResultRx.startForResult(request);
            } catch (Throwable e) {
                Single result = Single.error(e);
                Intrinsics.checkNotNull(result);
                return result;
            }
        }

        /**
         * Starts the activity to build the shortcut and returns the result as an observable.
         *
         * @param shortcutToEdit Pass in the shortcut object if you want to edit it. Otherwise pass null to create a new one
         * @return An observable of the shortcut created.
         */
        public final Single<GenericActionShortcut> chooseCommand(GenericActionShortcut shortcutToEdit) {
            // Nothing is started when this method is called. The chooser work lives inside the
            // supplier passed to RxExtensionsKt.flatMapRunnable.
            return RxExtensionsKt.flatMapRunnable(() -> startCommandChooser(shortcutToEdit));
        }

        public static Single chooseCommandDefault(ShortcutIntents class1, GenericActionShortcut shortcutToEdit, int n, Object object) {
            // Bit 1 of n marks shortcutToEdit as omitted, which forces null and so a new shortcut.
            // object is ignored.
            if ((n & 1) != 0) {
                shortcutToEdit = null;
            }
            return class1.chooseCommand(shortcutToEdit);
        }

        /**
         * @return The generic action shortcut from the intent passed in
         */

        public final GenericActionShortcut getGenericActionShortcut(Intent shortcutIntent) {
            if (shortcutIntent != null) {
                GenericActionShortcut shortcut = (GenericActionShortcut) ServiceGenericActions.actionFromIntent(shortcutIntent);
                if (shortcut != null) {
                    // Original extras are cleared on the decoded shortcut before it is returned.
                    shortcut.setOriginalExtras(null);
                    return shortcut;
                }
            }
            return null;
        }

        /**
         * @return The generic action shortcut from the shortcut intent embedded in the intent passed in. Useful when getting the intent from an on activity result
         */

        public final GenericActionShortcut getShortcutFromExtras(Intent intent) {
            if (intent == null) {
                return null;
            } else {
                // The shortcut intent is nested under the launcher extra
                // "android.intent.extra.shortcut.INTENT", not in the intent itself.
                return Companion.getGenericActionShortcut((Intent) intent.getParcelableExtra("android.intent.extra.shortcut.INTENT"));
            }
        }


        private ShortcutIntents() {
        }

        /**
         * Used only for the Companion instance, which passes null as the marker.
         */
        public ShortcutIntents(DefaultConstructorMarker marker) {
            this();
        }
    }
}
