/*
 * Wraps a generic action around a shortcut state and a list of prefilled text values. The
 * constructor keeps the action id and the state's stored id equal. Values come in singly or from a
 * Push, are read back by position or as an array of valid ones, and the details text joins the
 * subclass command description with the state's device names.
 */
package com.fenvolia.join.shortucts;

import kotlin.collections.CollectionsKt;

import androidx.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.common.AndroidUtils;
import com.fenvolia.common.genericactions.GenericAction;
import com.fenvolia.join.drive.Push;

import java.util.ArrayList;
import java.util.Collection;

@Keep
public abstract class GenericActionShortcut<TState extends ShortcutState> extends GenericAction {
    /**
     * Holds the state whose generic action id is kept equal to this action's id.
     */
    private final TState state;
    /**
     * Created lazily by addPrefilledValue, so it is null until that method first runs.
     */
    private ArrayList<String> prefilledValues;

    public abstract String getCommandDescription();

    public abstract boolean getNeedsInput();

    public final TState getState() {
        return (this.state);
    }

    /**
     * If the state already has an id, the action adopts it. The action's id, adopted or its own,
     * is then written back to the state. For example, state id "x" gives action id "x"; a null
     * state id leaves the state holding whatever getId() returns.
     */
    public GenericActionShortcut(TState state) {
        super();
        Intrinsics.checkNotNullParameter(state, "state");
        this.state = state;
        String genericActionId = state.getGenericActionId();
        if (genericActionId != null) {
            this.setId(genericActionId);
        }

        genericActionId = this.getId();
        state.setGenericActionId(genericActionId);
    }

    /**
     * Returns null when the description is null; otherwise it gives "Performing <description> on
     * <device names>".
     */
    public final String getDetails() {
        String commandDescription = this.getCommandDescription();
        if (commandDescription == null) {
            return null;
        } else {
            TState shortcutState = this.getState();
            if (shortcutState == null) {
                return null;
            } else {
                return "Performing " + commandDescription + " on " + shortcutState.getDeviceNameList();
            }
        }
    }

    /**
     * Even a null value creates the empty list; null values themselves are never stored.
     */
    public final void addPrefilledValue(String value) {
        if (this.prefilledValues == null) {
            this.prefilledValues = (new ArrayList());
        }

        if (value != null) {
            ArrayList<String> values = this.prefilledValues;
            if (values != null) {
                values.add(value);
            }
        }

    }

    /**
     * Title, text, url and file are added in that order, and invalid ones are skipped, so
     * positions shift: with an invalid title, the text lands at position 0.
     */
    public final void addPrefilledValues(Push push) {
        Intrinsics.checkNotNullParameter(push, "push");
        addIfNotEmpty(push.getTitle(), this);
        addIfNotEmpty(push.getText(), this);
        addIfNotEmpty(push.getUrl(), this);
        addIfNotEmpty(push.getFile(), this);
    }

    private static final void addIfNotEmpty(String value, GenericActionShortcut $this) {
        if (AndroidUtils.isValidInput(value)) {
            $this.addPrefilledValue(value);
        }

    }

    /**
     * A missing list counts as size 0, so any position then gives null; an empty stored string
     * also gives null.
     */
    public final String getPrefilledValue(int position) {
        ArrayList<String> values = this.prefilledValues;
        if ((values != null ? values.size() : 0) <= position) {
            return null;
        } else {
            String value = values != null ? values.get(position) : null;
            return value != null && value.length() != 0 ? value : null;
        }
    }

    /**
     * Gives an empty array when nothing was ever added, otherwise only entries passing
     * isValidInput, in order.
     */
    public final String[] getPrefilledValuesNotEmpty() {
        ArrayList<String> values = this.prefilledValues;
        if (values != null) {
            Collection<String> notEmpty = new ArrayList<>();

            for (String value : values) {
                if (AndroidUtils.isValidInput(value)) {
                    notEmpty.add(value);
                }
            }

            Collection collected = CollectionsKt.filterNotNull(notEmpty);
            if (collected != null) {
                String[] result = (String[]) collected.toArray(new String[0]);
                if (result != null) {
                    return result;
                }
            }
        }

        return new String[0];
    }


}
