/*
 * Preference screen for configuring a background service as a Tasker plugin. It has a start
 * checkbox plus notification options: persistence, title, text, icon, LED colour and LED on/off
 * values. onCreate looks the preferences up by key, wires their listeners, and enables the
 * notification options only while the start box is checked. Unchecking the box applies the base
 * class's reset handler to each option for the Tasker intent. The icon option opens a system image
 * picker, and onActivityResult copies the chosen image to a local file and writes its path into
 * the icon preference.
 */
package com.fenvolia.common.tasker;

import dialogs.SimpleDialogs;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;

import com.fenvolia.common.BindingIds;
import com.fenvolia.common.LogLevels;
import com.fenvolia.common.UriUtil;
import com.fenvolia.common.billing.PreferenceActivitySingleInAppFullVersion;

import java.io.IOException;
import java.util.ArrayList;

import util.function.Action;

@SuppressLint("Registered")
abstract public class ActivityConfigBackgroundServiceBase<TIntent extends IntentBackgroundServiceBase> extends PreferenceActivitySingleInAppFullVersion {

    /**
     * Request code that ties the picker launched from the icon preference to its branch in
     * onActivityResult.
     */
    private static final int PICK_FILE_REQ_PICTURE = 14111;
    /**
     * These fields stay null when the layout lacks the key. onCreate skips all wiring when
     * startPref is absent, but once startPref exists it expects the others to exist too.
     */
    CheckBoxPreference startPref;
    CheckBoxPreference persistentnotificationPref;
    EditTextPreference notificationtitlePref;
    EditTextPreference notificationtextPref;
    EditTextPreference notificationiconPref;
    EditTextPreference ledonPref;
    EditTextPreference ledoffPref;
    ListPreference ledcolorPref;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the picker typically delivers no data, which leaves the preference unchanged.
        if (data != null) {
            Uri selectedImageUri = data.getData();

            switch (requestCode) {
                case PICK_FILE_REQ_PICTURE:
                    // Copies the picked content to a file named by getIconTempFileName. An
                    // IOException message is passed to insertLogSystem, and a null returned path
                    // leads to the error dialog.
                    final String file = UriUtil.copyToLocalFile(context, selectedImageUri, getIconTempFileName(), new Action<IOException>() {
                        @Override
                        public void run(IOException ioException) {
                            insertLogSystem(ioException.getMessage());
                        }
                    });
                    if (file != null) {
                        // The path is written only when the success dialog's action runs. The icon
                        // preference's edit dialog is then dismissed, because that dialog opened
                        // alongside the picker.
                        SimpleDialogs.showMessageWithAction(context, "Success", "Copied image to local directory to easily reuse it", new Runnable() {
                            @Override
                            public void run() {
                                if (notificationiconPref != null) {
                                    notificationiconPref.setText(file);
                                    com.fenvolia.common.Util.dismissDialog((notificationiconPref).getDialog());
                                }
                            }
                        });
                    } else {
                        SimpleDialogs.showMessage(context, "Error", "Couldn't open file.");
                    }
                    break;

            }

        }
    }

    /**
     * Iterates over a copy of the list. When disabling, the reset handler from
     * getDoDependingOnPrefTypeForReset is applied to each option's key on the Tasker intent before
     * the option is greyed out.
     */
    protected void enableStartOptions(boolean value) {
        ArrayList<Preference> prefs = new ArrayList<Preference>(getStartPrefs());
        for (Preference pref : prefs) {
            if (!value)
                doForPref(getDoDependingOnPrefTypeForReset(), (TIntent) getTaskerIntent(), pref.getKey());
            pref.setEnabled(value);
        }
    }

    protected int getLayoutId() {
        return BindingIds.activityConfigBackgroundService;
    }

    protected abstract String getIconTempFileName();

    protected abstract String getServiceName();


    /**
     * startPref is left out because it controls the others. Subclasses may override this to add
     * options governed by the start box.
     */
    protected ArrayList<Preference> getStartPrefs() {
        ArrayList<Preference> prefs = new ArrayList<Preference>();
        prefs.add(persistentnotificationPref);
        prefs.add(notificationtitlePref);
        prefs.add(notificationtextPref);
        prefs.add(notificationiconPref);
        prefs.add(ledcolorPref);
        prefs.add(ledonPref);
        prefs.add(ledoffPref);
        return prefs;
    }

    protected boolean isResultValid(TIntent resultIntent) {
        return true;
    }

    @Override
    protected boolean isResultValid(IntentTaskerPlugin taskerIntent) {
        // Bridges the base class's untyped check to the typed overload that subclasses override.
        return isResultValid((TIntent) taskerIntent);
    }

    protected abstract void insertLogSystem(String message);

    @Override
    protected boolean shouldCloseAfterAds() {
        return false;
    }

    @Override
    protected boolean shouldFinishWithTaskerIntentAfterAds() {
        return false;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startPref = (CheckBoxPreference) findPreference(getString(LogLevels.prefStart));
        persistentnotificationPref = (CheckBoxPreference) findPreference(getString(LogLevels.prefPersistentNotification));
        notificationtitlePref = (EditTextPreference) findPreference(getString(LogLevels.prefNotificationTitle));
        notificationtextPref = (EditTextPreference) findPreference(getString(LogLevels.prefNotificationText));
        notificationiconPref = (EditTextPreference) findPreference(getString(LogLevels.prefNotificationIcon));
        ledcolorPref = (ListPreference) findPreference(getString(LogLevels.prefLedColor));
        ledonPref = (EditTextPreference) findPreference(getString(LogLevels.prefLedOn));
        ledoffPref = (EditTextPreference) findPreference(getString(LogLevels.prefLedOff));

        if (startPref != null) {
            startPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // newValue is the box's new state, so the options follow it before the value
                    // is saved.
                    Boolean start = ((Boolean) newValue).booleanValue();
                    enableStartOptions(start.booleanValue());
                    return true;
                }
            });

            // For example, a getServiceName of "Sync" titles the box "Sync Service".
            startPref.setTitle(getServiceName() + " Service");

            // This change listener and the next three accept every value unchanged. Returning true
            // lets the preference store the value.
            persistentnotificationPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    Boolean start = (Boolean) newValue;

                    return true;
                }
            });

            notificationtitlePref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    String start = (String) newValue;

                    return true;
                }
            });

            notificationtextPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    String start = (String) newValue;

                    return true;
                }
            });

            notificationiconPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    String start = (String) newValue;

                    return true;
                }
            });

            // Returning true from a click listener only skips the default click handling that
            // follows. A preference's own onClick, such as an edit dialog, has already run.
            persistentnotificationPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    return true;
                }
            });

            notificationtitlePref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    return true;
                }
            });

            notificationtextPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    return true;
                }
            });

            // The EditTextPreference opens its own dialog in onClick before this listener runs, so
            // the image picker appears over that dialog.
            notificationiconPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    getContentIntent.setType("image/*");
                    startActivityForResult(getContentIntent, PICK_FILE_REQ_PICTURE);
                    return true;
                }
            });


            // Sets the initial enabled state. Because an unchecked box calls the reset path,
            // opening the screen with the box off resets every option for the intent.
            enableStartOptions(startPref.isChecked());
        }
    }
}
