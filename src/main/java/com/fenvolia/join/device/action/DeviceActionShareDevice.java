/*
 * Adds a device action that walks the user through sharing a device with another account: confirm,
 * get an email from contacts or by typing it, choose permissions, confirm again, then create the
 * share on the backend. Every step blocks on a dialog or a synchronous call, so the whole flow
 * runs on a new background thread. A null or declined dialog answer ends the flow without a
 * message. After a successful share, the shared-devices cache is reset.
 */
package com.fenvolia.join.device.action;

import dialogs.ChoiceDialog;
import dialogs.EmailEntry;
import dialogs.MessageDialogs;
import dialogs.PromptDialogs;
import dialogs.SimpleDialogs;

import android.Manifest;
import android.app.Activity;
import android.net.Uri;
import android.provider.ContactsContract;

import com.fenvolia.common.Predicates;
import com.fenvolia.common.Util;
import com.fenvolia.common.dialogs.DialogSingleChoiceEntries;
import com.fenvolia.join.R;
import com.fenvolia.join.backend.registration.model.ResponseListSharedDevice;
import com.fenvolia.join.device.DeviceApp;
import com.fenvolia.join.device.share.UtilSharedDevices;
import com.fenvolia.join.util.DeviceUtil;
import com.fenvolia.join.util.Join;

import app.backend.BackendClient;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class DeviceActionShareDevice extends DeviceAction {

    @Override
    public void executeSpecific(final DeviceApp device, final Activity activity) {
        new Thread() {
            @Override
            public void run() {
                Boolean proceed = MessageDialogs.askConfirm(activity, activity.getString(R.string.title_please_confirm), MessageFormat.format(activity.getString(R.string.text_are_you_sure_share_device), device.getDeviceName()));
                // Both a null answer and a no stop here.
                if (proceed == null || !proceed) {
                    return;
                }
                Boolean useContacts = MessageDialogs.askConfirm(activity, activity.getString(R.string.title_use_contact), activity.getString(R.string.text_share_contacts_explanation));
                // Only null stops here; false is a valid answer that leads to typing the email
                // instead.
                if (useContacts == null) {
                    return;
                }
                String otherEmail;
                String otherName;
                if (useContacts) {
                    // Without contacts permission the flow shows an explanation with a permission
                    // request and then ends, so the user must start the action again after
                    // granting it.
                    if (!Util.hasPermission(activity, Manifest.permission.READ_CONTACTS)) {
                        SimpleDialogs.showMessageWithAction(activity, activity.getString(R.string.title_need_permissions), activity.getString(R.string.text_need_permission_contacts), () -> Util.requestPermissions(activity, Manifest.permission.READ_CONTACTS));
                        return;
                    }
                    Uri uriEmails = Util.getEmailContactsUri();
                    if (uriEmails == null) {
                        return;
                    }
                    ArrayList<HashMap<String, String>> contacts = Util.queryContentProvider(
                            Join.getInstance(),
                            uriEmails,
                            ContactsContract.CommonDataKinds.Email.MIMETYPE + " = ?", new String[]{ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE},
                            new String[]{ContactsContract.CommonDataKinds.Email.DATA,
                                    ContactsContract.Data.DISPLAY_NAME});
                    // An empty query result shows a toast instead of opening an empty chooser.
                    if (contacts.size() == 0) {
                        Util.showToast(activity, activity.getString(R.string.title_no_email_addresses));
                        return;
                    }
                    DialogSingleChoiceEntries items = new DialogSingleChoiceEntries(Predicates.filterList(activity, contacts, contact -> {
                        String email = ((HashMap<String, String>) contact).get(ContactsContract.CommonDataKinds.Email.DATA);
                        return new EmailEntry(email);
                    }));
                    EmailEntry emailEntry;
                    // With exactly one email it is taken without showing a chooser.
                    if (items.size() == 1) {
                        emailEntry = items.get(0);
                    } else {
                        emailEntry = ChoiceDialog.show(activity, activity.getString(R.string.title_choose_name), items);
                    }
                    if (emailEntry == null) {
                        return;
                    }
                    otherEmail = emailEntry.getText();
                    // The name is looked up by the entry's position in items, which holds only
                    // while filterList keeps the same order and length as contacts.
                    otherName = contacts.get(items.indexOf(emailEntry)).get(ContactsContract.Data.DISPLAY_NAME);
                } else {
                    otherEmail = PromptDialogs.promptText(activity, activity.getString(R.string.text_device_share_prompt), activity.getString(R.string.title_enter_email));
                    // A typed address has no contact name, so the email doubles as the name in
                    // later dialogs and in the share request.
                    otherName = otherEmail;

                }
                if (otherEmail == null || otherName == null) {
                    return;
                }
                // Trimming happens after the null check, and only the email is trimmed; a typed
                // otherName keeps any surrounding spaces.
                otherEmail = otherEmail.trim();

                try {
                    // The permissions currently stored for this email and device are fetched
                    // synchronously to seed the permission dialog; a returned 0 ends the flow
                    // without creating a share.
                    long permitted = DeviceUtil.askForPermissions(activity, otherName, UtilSharedDevices.getSharedDevicePermissionsSync(otherEmail, device.getDeviceId()));
                    if (permitted == 0) {
                        return;
                    }
                    // This second confirmation names both the device and the recipient.
                    proceed = MessageDialogs.askConfirm(activity, activity.getString(R.string.title_please_confirm), MessageFormat.format(activity.getString(R.string.text_are_you_sure_share_device_with), device.getDeviceName(), otherName));
                    if (proceed == null || !proceed) {
                        return;
                    }
                    String ownerName = UtilSharedDevices.getDeviceSharerNameSync(activity);
                    // A null sharer name stops the flow before any backend call.
                    if (ownerName == null) {
                        Util.showToast(Join.getInstance(), MessageFormat.format(activity.getString(R.string.title_error_format), "No sharer name"));
                        return;
                    }

                    ResponseListSharedDevice response = BackendClient.createShare2(otherEmail, ownerName, otherName, permitted, device.getDeviceId());
                    String message = response.getErrorMessage();
                    // On failure the server message is wrapped in the error format; on success a
                    // non-null message replaces the default shared text.
                    if (!response.getSuccess()) {
                        Util.showToast(Join.getInstance(), MessageFormat.format(activity.getString(R.string.title_error_format), message));
                        return;
                    }
                    if (message != null)
                        Util.showToast(Join.getInstance(), message);
                    else
                        Util.showToast(Join.getInstance(), MessageFormat.format(activity.getString(R.string.text_device_shared), otherEmail));
                    // The reset runs only after a successful share, so later reads of the
                    // shared-devices list include the new one.
                    UtilSharedDevices.resetSharedDevicesCache();

                } catch (IOException e) {
                    // IO errors from the permission, sharer-name and share calls all end here in
                    // the inherited handler.
                    handleIOException(e);
                }
            }
        }.start();
    }

    @Override
    public boolean shouldShow(DeviceApp device) {
        return device.canBeShared();
    }

    @Override
    public int getIconResId() {
        return R.drawable.ic_people_black_24dp;
    }

    @Override
    public int getTitleResId() {
        return R.string.title_share_device;
    }
}
