/*
 * Builds the launcher's dynamic shortcuts for SMS: one general "send SMS" entry plus one entry per
 * contact who has messages, ordered by how many were sent to them. onRun does everything in one
 * pass. It returns early on older Android, when any stored command exists, or when there is no
 * push token or cached contact info. Otherwise it replaces the whole dynamic shortcut set with a
 * single setDynamicShortcuts call. Errors are never retried; onCancel only logs them.
 */
package com.fenvolia.join.jobs.sms.shortcuts;

import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.fenvolia.common.ShortcutBuilders;
import com.fenvolia.common.Util;
import com.fenvolia.common.Predicates;
import com.fenvolia.common.jobs.JobBase;
import com.fenvolia.common.web.ImageManager;
import com.fenvolia.common8.AndroidVersion;
import com.fenvolia.join.R;
import com.fenvolia.join.sms.Contact;
import com.fenvolia.join.sms.ContactInfo;
import com.fenvolia.join.sms.Contacts;
import com.fenvolia.join.sms.SMS;
import com.fenvolia.join.sms.ui.ContactInfoGetter;
import com.fenvolia.join.util.ActivityLogger;
import com.fenvolia.join.util.DeviceUtil;
import com.fenvolia.join.util.Join;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.storedcommands.StoredCommandStore;

import util.function.Transformer;

public class JobCreateSMSShortcuts extends JobBase {

    public JobCreateSMSShortcuts() {
        super(new Params(1));
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
        if (throwable != null)
            ActivityLogger.logSms("Couldn't create SMS shortcuts: " + throwable.getMessage());
    }

    @Override
    public void onRun() throws Throwable {
        // ShortcutManager and dynamic shortcuts exist only from API 25, so older devices get
        // nothing.
        if (AndroidVersion.isBefore(25)) return;
        // With at least one stored command saved, the current dynamic shortcuts are left
        // untouched.
        if (StoredCommandStore.getDao().getCount().getValue() > 0) {
            return;
        }
        String deviceId = DeviceUtil.getPushToken();
        if (deviceId == null) return;
        // Only cached contact info is read, so an empty cache means no shortcuts are built this
        // run.
        ContactInfo contactInfo = new ContactInfoGetter(deviceId).getFromCache();
        if (contactInfo == null) return;

        Context context = Join.getInstance();
        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);

        // The general entry has id "sms" and rank 10, below every contact rank. It also counts
        // toward the per-activity limit checked in the loop.
        ShortcutInfo pairShortcut = ShortcutBuilders.createShortcutBuilder(context, "sms")
                .setIntent(DeviceUtil.getSmsIntent())
                .setShortLabel(context.getString(R.string.action_send_sms))
                .setLongLabel(context.getString(R.string.action_send_sms) + " - " + DeviceUtil.getDeviceNameById(deviceId))
                .setIcon(Icon.createWithResource(context, R.drawable.ic_communication_chat))
                .setRank(10)
                .build();

        // Contacts with no messages at all (getSmsCount() of 0 or less) get no shortcut.
        Contacts contacts = new Contacts(Predicates.filterNoContext(contactInfo.getContacts(), new Transformer<Contact, Boolean>() {
            @Override
            public Boolean call(Contact contact) {
                return contact.getSmsCount() > 0;
            }
        }));
        // Sorts by sent count, highest first, and breaks ties on the date of each contact's last
        // SMS through Util.compareByKey.
        Collections.sort(contacts, new Comparator<Contact>() {
            @Override
            public int compare(Contact o1, Contact o2) {
                int c1 = o1.getSmsCountSent();
                int c2 = o2.getSmsCountSent();
                if (c1 == c2) {
                    return Util.compareByKey(o1.getLastSms(), o2.getLastSms(), true, new Transformer<SMS, Comparable>() {
                        @Override
                        public Comparable call(SMS smS) {
                            return smS.getDate();
                        }
                    });
                }
                // The arguments are swapped for descending order: with o1 at 3 sent and o2 at 12,
                // the result is positive, so o2 comes first.
                return Integer.compare(c2, c1);
            }
        });


        List<ShortcutInfo> dynamicShortcuts = new ArrayList<>();
        dynamicShortcuts.add(pairShortcut);
        // rank is incremented before each contact is used, so contacts get 11, 12, 13 and so on,
        // after the general entry's 10.
        int rank = 10;

        for (Contact contact : contacts) {
            int maxShortcutCountPerActivity = shortcutManager.getMaxShortcutCountPerActivity();
            // The list already holds the general entry, so with a limit of 5 the loop adds at most
            // 4 contacts.
            if (dynamicShortcuts.size() >= maxShortcutCountPerActivity) break;
            String number = contact.getNumber();
            rank++;
            // The phone number doubles as the shortcut id.
            ShortcutInfo.Builder dynamicShortcutBuilder = ShortcutBuilders.createShortcutBuilder(context, number)
                    .setIntent(DeviceUtil.getSmsIntentForNumber(number))
                    .setShortLabel(contact.getName())
                    .setLongLabel(contact.getName() + " (" + contact.getNumber() + ")")
                    .setRank(rank);
            String lookupUri = contact.getPhotoThumbUri();
            String photoUri = contact.getPhoto();
            // The icon is chosen in this order: the contact's photo loaded through ImageManager,
            // then the thumbnail URI, then the photo URI read via MediaStore, and finally a
            // default drawable. An exception from loading a bitmap ends the run with no shortcuts
            // set.
            if (Util.isNotEmpty(photoUri)) {
                dynamicShortcutBuilder.setIcon(Icon.createWithBitmap(ImageManager.getImage(context, photoUri)));
            } else {
                if (lookupUri == null) {
                    lookupUri = contact.getPhotoUri();
                }
                if (lookupUri != null) {
                    dynamicShortcutBuilder.setIcon(Icon.createWithBitmap(MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.parse(lookupUri))));
                } else {
                    dynamicShortcutBuilder.setIcon(Icon.createWithResource(context, R.drawable.ic_new_contact));
                }
            }
            dynamicShortcuts.add(dynamicShortcutBuilder.build());
        }

        // This replaces every existing dynamic shortcut. The boolean result is only logged, not
        // acted on.
        boolean shortcutsCreated = shortcutManager.setDynamicShortcuts(dynamicShortcuts);
        Log.v("SMSSHORTCUTS", "Created shortcuts: " + shortcutsCreated);
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        // Every throwable cancels the job at once, and onCancel then logs it.
        return RetryConstraint.CANCEL;
    }

    @Override
    public void onAdded() {

    }
}
