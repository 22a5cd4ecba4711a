package com.fenvolia.common;

import com.fenvolia.join.R;

/**
 * Resource ids of the shared code: preference and extra keys (strings whose text is the key),
 * texts, and the ad unit ids.
 */
public abstract class LogLevels {
    public static final int UPLOAD = R.string.upload;
    public static final int addFiles = R.string.add_files;
    public static final int addFilesTitle = R.string.add_files_title;
    public static final int addTitle = R.string.add_title;
    public static final int bannerId = R.string.banner_id;
    public static final int billing_category_key = R.string.billing_category_key;
    public static final int billing_switch_key = R.string.billing_switch_key;
    public static final int command = R.string.command;
    public static final int commandCaseInsensitive = R.string.command_case_insensitive;
    public static final int commandCaseInsensitiveLabel = R.string.command_case_insensitive_label;
    public static final int commandExact = R.string.command_exact;
    public static final int commandExactLabel = R.string.command_exact_label;
    public static final int commandLog = R.string.command_log;
    public static final int commandRegex = R.string.command_regex;
    public static final int commandRegexLabel = R.string.command_regex_label;
    public static final int cookies_key = R.string.cookies_key;
    public static final int detailedLogging = R.string.detailed_logging;
    public static final int edit = R.string.edit;
    public static final int extraKeyRes = R.string.extra_key_res;
    public static final int fieldsToGetKey = R.string.fields_to_get_key;
    public static final int fullUnlocked = R.string.full_unlocked;
    public static final int iconPackHelp = R.string.icon_pack_help;
    public static final int iconPackTitle = R.string.icon_pack_title;
    public static final int iconPackage = R.string.icon_package;
    public static final int interstitialId = R.string.interstitial_id;
    public static final int languageHelp = R.string.language_help;
    public static final int languageTitle = R.string.language_title;
    public static final int ledColor = R.string.led_color;
    public static final int ledOff = R.string.led_off;
    public static final int ledOn = R.string.led_on;
    public static final int licensing = R.string.licensing;
    public static final int loadingMessage = R.string.loading_message;
    public static final int logLevel = R.string.log_level;
    public static final int no = R.string.no;
    public static final int notificationIcon = R.string.notification_icon;
    public static final int notificationText = R.string.notification_text;
    public static final int notificationTitle = R.string.notification_title;
    public static final int okButtonRes = R.string.ok_button_res;
    public static final int persistentNotification = R.string.persistent_notification;
    public static final int pickFromPathInstructions = R.string.pick_from_path_instructions;
    public static final int prefCommand = R.string.pref_command;
    public static final int prefCommandCaseInsensitive = R.string.pref_command_case_insensitive;
    public static final int prefCommandExact = R.string.pref_command_exact;
    public static final int prefCommandRegex = R.string.pref_command_regex;
    public static final int prefForeground = R.string.pref_foreground;
    public static final int prefLedColor = R.string.pref_led_color;
    public static final int prefLedOff = R.string.pref_led_off;
    public static final int prefLedOn = R.string.pref_led_on;
    public static final int prefNotificationIcon = R.string.pref_notification_icon;
    public static final int prefNotificationText = R.string.pref_notification_text;
    public static final int prefNotificationTitle = R.string.pref_notification_title;
    public static final int prefPersistentNotification = R.string.pref_persistent_notification;
    public static final int prefStart = R.string.pref_start;
    public static final int prefVariableArray = R.string.pref_variable_array;
    public static final int prefVariableNames = R.string.pref_variable_names;
    public static final int purchase_key = R.string.purchase_key;
    public static final int replaceFiles = R.string.replace_files;
    public static final int starting = R.string.starting;
    public static final int support_category_key = R.string.support_category_key;
    public static final int uploadLog = R.string.upload_log;
    public static final int uploadingFile = R.string.uploading_file;
    public static final int urlLabel = R.string.url_label;
    public static final int useWakelock = R.string.use_wakelock;
    public static final int varNamePrefix = R.string.var_name_prefix;
    public static final int variableArray = R.string.variable_array;
    public static final int variableArrayLabel = R.string.variable_array_label;
    public static final int variableNames = R.string.variable_names;
    public static final int variableNamesLabel = R.string.variable_names_label;
    public static final int yes = R.string.yes;
}
