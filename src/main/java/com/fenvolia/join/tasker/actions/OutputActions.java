/*
 * Empty result that OutputProviderActions returns after a stored command succeeds; the provider
 * contributes no entries to the variable map.
 */
package com.fenvolia.join.tasker.actions;

import com.fenvolia.common.tasker.dynamic.ITaskerDynamicOutput;
import com.fenvolia.join.tasker.actions.json.InputActions;

import java.util.HashMap;

public final class OutputActions implements ITaskerDynamicOutput<InputActions> {
    @Override
    public void fillLocalVarsAndValues(InputActions input, HashMap<String, String> varsAndValues) {
        // This action has no output variables
    }
}
