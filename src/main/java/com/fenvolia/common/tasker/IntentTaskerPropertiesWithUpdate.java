package com.fenvolia.common.tasker;

import java.util.HashMap;

/**
 * Properties whose variables come from the update a condition or event was queried with.
 */
public interface IntentTaskerPropertiesWithUpdate extends IntentTaskerProperties {
    void fillLocalVarsAndValues(HashMap<String, String> localVarsAndValues, Object update);
}
