/*
 * Job that loads the SMS data for one contact through a ContactSmsesGetter built from the device
 * id, number and name.
 */
package com.fenvolia.join.jobs.sms.get;

import com.fenvolia.join.sms.ui.ContactSmsesGetter;

public class JobContacSMSGetter extends JobSMSStuffGetterBase{
    public JobContacSMSGetter(boolean fromUi, String deviceId, String number, String name) {
        super(fromUi, deviceId, number, name);
    }

    @Override
    protected SMSStuffGetter getSMSStuffGetter(String deviceId, String number, String name) {
        return new ContactSmsesGetter(deviceId, number, name);
    }

}
