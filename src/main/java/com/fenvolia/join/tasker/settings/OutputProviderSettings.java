package com.fenvolia.join.tasker.settings;

import com.fenvolia.common.tasker.IntentTaskerPlugin;
import com.fenvolia.common.tasker.TaskerVariable;
import com.fenvolia.common.tasker.dynamic.ITaskerDynamicOutput;
import com.fenvolia.common.tasker.dynamic.TaskerDynamicOutputProvider;
import com.fenvolia.join.tasker.intent.IntentSettings;
import com.fenvolia.join.util.DeviceUtil;
import com.fenvolia.join.util.Join;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

import events.NotificationListenerChangedEvent;

/**
 * Runs the Settings action: applies the settings that were given and reports their values after.
 */
public class OutputProviderSettings extends TaskerDynamicOutputProvider<InputSettings, IntentSettings> {

    @Override
    public OutputSettings execute(InputSettings input) {
        Boolean notificationSync = input.getNotificationSync();
        if (notificationSync != null) {
            DeviceUtil.setNotificationFlag(notificationSync);
            EventBus.getDefault().post(new NotificationListenerChangedEvent(notificationSync));
        }
        return new OutputSettings();
    }

    @Override
    public Class<?> getOuputClass(InputSettings input) {
        return OutputSettings.class;
    }

    /**
     * The settings' values once the action ran.
     */
    public static final class OutputSettings implements ITaskerDynamicOutput<InputSettings> {
        @TaskerVariable(Label = "Notification Sync", Name = "notificationsync", HtmlLabel = "<b>true</b> when notifications are synced to your other devices")
        public final Boolean getNotificationSync() {
            return DeviceUtil.getNotificationFlag();
        }

        @Override
        public void fillLocalVarsAndValues(InputSettings input, HashMap<String, String> varsAndValues) {
            varsAndValues.putAll(IntentTaskerPlugin.getLocalVarAndValues(Join.getInstance(), "join", this));
        }
    }
}
