package com.fenvolia.join.tasker.settings;

import com.fenvolia.common.tasker.dynamic.IntentTaskerActionPluginDynamic;
import com.fenvolia.common.tasker.dynamic.TaskerDynamicInput;
import com.fenvolia.common.tasker.dynamic.TaskerInput;
import com.fenvolia.join.R;

/**
 * Tasker inputs for the Settings action. A null field leaves that setting as it is.
 */
public class InputSettings extends TaskerDynamicInput {
    private Boolean notificationSync;

    @TaskerInput(
            Name = R.string.tasker_settings_notification_sync,
            Description = R.string.tasker_settings_notification_sync_description,
            Order = 1
    )
    public Boolean getNotificationSync() {
        return this.notificationSync;
    }

    public void setNotificationSync(Boolean notificationSync) {
        this.notificationSync = notificationSync;
    }

    public InputSettings(IntentTaskerActionPluginDynamic intent, TaskerDynamicInput setter) {
        super(intent, setter);
    }
}
