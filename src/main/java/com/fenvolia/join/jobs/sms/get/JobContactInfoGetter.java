/*
 * Job that loads contact info for one device through ContactInfoGetter, passing a null number and
 * name to the base. After a download that does not throw, it may also queue a job that creates SMS
 * shortcuts.
 */
package com.fenvolia.join.jobs.sms.get;

import com.fenvolia.common.App;
import com.fenvolia.common8.AndroidVersion;
import com.fenvolia.join.jobs.sms.shortcuts.JobCreateSMSShortcuts;
import com.fenvolia.join.sms.ui.ContactInfoGetter;

public class JobContactInfoGetter extends JobSMSStuffGetterBase {
    public JobContactInfoGetter(boolean fromUi, String deviceId) {
        super(fromUi, deviceId, null, null);
    }

    @Override
    protected SMSStuffGetter getSMSStuffGetter(String deviceId, String number, String name) {
        return new ContactInfoGetter(deviceId);
    }

    @Override
    protected void onAfterDownload() {
        super.onAfterDownload();
        // The shortcut job is queued only when AndroidVersion.isAtLeast(25) holds.
        if (AndroidVersion.isAtLeast(25))
            App.getJobManager().addJobInBackground(new JobCreateSMSShortcuts());
    }
}
