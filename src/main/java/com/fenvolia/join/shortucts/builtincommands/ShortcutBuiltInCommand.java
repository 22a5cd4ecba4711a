/*
 * View model for the built-in command editor. It tracks which devices are chosen and which action
 * was picked for them. Action choices come from BuiltInActions filtered to the selected devices.
 * getActionItems turns them into picker rows, and chooseAction finds the picked key among them and
 * records the id and title in the state through announceState. The chosen action then decides
 * whether a value field is needed and whether the Action field counts as missing.
 */
package com.fenvolia.join.shortucts.builtincommands;

import app.picker.PickerItem;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import device.action.BaseDeviceAction;

import android.app.Application;

import com.fenvolia.common.AndroidUtils;
import com.fenvolia.common.DpConverter;
import com.fenvolia.common.dialogs.list.DialogListItems;
import com.fenvolia.join.shortucts.ShortcutCommand;
import com.fenvolia.join.util.DeviceUtil;

import app.rx.RxExtensionsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Objects;

public final class ShortcutBuiltInCommand extends ShortcutCommand<ShortcutBuiltInCommandState> {
    /**
     * A 48dp icon size converted to pixels, given to every picker row.
     */
    private final Integer iconSize;
    /**
     * Set when an action is picked in this instance; takes priority over the lookup from the state
     * in resolveAction.
     */
    private BaseDeviceAction selectedAction;

    private boolean voiceEnabled;


    private final int titleResId;


    public ShortcutBuiltInCommand(Application application) {
        super(application);
        this.titleResId = 2131755113;
        this.iconSize = DpConverter.dpToPx(
                this.getContext(),
                48
        );
    }

    private final PickerItem toActionItem(BaseDeviceAction action) {
        return new PickerItem(
                action.getKey(),
                action.getTitle(),
                action.getDeviceAction().getIconResId(),
                this.iconSize
        );
    }

    /**
     * Uses the picked action if there is one; otherwise looks the state's action id up among all
     * actions, which can give null.
     */
    private final BaseDeviceAction resolveAction() {
        BaseDeviceAction action = this.selectedAction;
        return action == null ? this.getState().getAction() : action;
    }

    /**
     * Searches only the actions available for the currently selected devices and stops at the
     * first key match. It stores that action, then updates the state's id and title through
     * announceState.
     */
    private static Unit selectActionById(final ShortcutBuiltInCommand shortcutBuiltInCommand, final String id) {
        List<BaseDeviceAction> actions = shortcutBuiltInCommand.getSelectedDevices();
        for (BaseDeviceAction action : actions) {
            if (Objects.equals(action.getKey(), id)) {
                shortcutBuiltInCommand.selectedAction = action;
                shortcutBuiltInCommand.announceState(
                        state -> applyActionSelection(id, action, (ShortcutBuiltInCommandState) state)
                );
                return Unit.INSTANCE;
            }
        }
        // A key not offered for the current devices, for example after those devices were
        // deselected, ends here with an exception.
        throw new NoSuchElementException("Collection contains no element matching the predicate.");
    }

    private static Unit applyActionSelection(final String id, final BaseDeviceAction action, ShortcutBuiltInCommandState state) {

        state.setSelectedActionId(id);
        state.setSelectedActionName(action.getTitle());

        return Unit.INSTANCE;
    }


    /**
     * Despite its name this returns actions. Device ids with no match in DeviceUtil are dropped by
     * filterNotNull. For example, ids [a, b] where only a resolves give the actions available for
     * device a alone.
     */
    private final List getSelectedDevices() {

        Iterable deviceIds = this.getState().getDeviceIds();
        // collectionSizeOrDefault presizes the list to the id count, or to 10 when the iterable's
        // size is unknown.
        Collection devices = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(deviceIds, 10));
        for (String id : (Iterable<String>) deviceIds) {
            devices.add(DeviceUtil.getDeviceById(id));
        }
        List deviceApps = CollectionsKt.filterNotNull(devices);
        return BuiltInActions.finder.filterByDevices(deviceApps);
    }


    /**
     * One picker row per action available for the selected devices, in BuiltInActions order.
     */
    public final DialogListItems getActionItems() {

        Iterable actions = this.getSelectedDevices();
        Collection pickerItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(actions, 10));
        for (BaseDeviceAction action : (Iterable<BaseDeviceAction>) actions) {
            pickerItems.add(toActionItem(action));
        }

        return new DialogListItems(pickerItems);
    }

    public final boolean hasDevices() {
        return !getState().getDeviceIds().isEmpty();
    }

    @Override
    public GenericActionBuiltInCommand createAction(ShortcutBuiltInCommandState state) {
        return new GenericActionBuiltInCommand(state);
    }


    /**
     * True only when an action resolves and it requires input; with no action, isTrue receives
     * null.
     */
    public final boolean isActionEnabled() {
        BaseDeviceAction action = this.resolveAction();
        return AndroidUtils.isTrue(action != null ? Boolean.valueOf(action.requiresInput()) : null);
    }


    @Override
    public ShortcutBuiltInCommandState createState2() {
        return new ShortcutBuiltInCommandState();
    }

    /**
     * The key search and state update run through runInBackground, so any NoSuchElementException
     * comes up there and not in the caller.
     */
    public final void chooseAction(String id) {
        ShortcutBuiltInCommand self = this;
        RxExtensionsKt.runInBackground(
                () -> selectActionById(self, id)
        );
    }


    @Override
    public boolean getUseVoice2() {
        return this.voiceEnabled;
    }

    /**
     * Reports "Action" when no action id is set or it is empty; ShortcutCommandActivity enables
     * Done only when this list is empty.
     */
    @Override
    public ArrayList<String> getMissingFields() {
        ArrayList<String> missingFields = new ArrayList();
        CharSequence selectedActionId = this.getState().getSelectedActionId();
        if (selectedActionId == null || selectedActionId.length() == 0) {
            missingFields.add("Action");
        }
        return missingFields;
    }


    /**
     * Returns a title string resource id, which the activity uses as the toolbar title.
     */
    @Override
    public int getValueCount() {
        return this.titleResId;
    }


    @Override
    public boolean hasValuePrompts() {
        if (isActionEnabled()) {
            return getState().getValuePromptsNotEmpty().isEmpty();
        }
        return false;
    }


}
