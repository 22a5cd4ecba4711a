/*
 * Checks SMS access. It requires contacts and SMS permissions, loads contacts, reads their recent
 * messages, and then reads every stored row through SMSDB's helper.
 */
package app.diagnostics;

import com.fenvolia.common.Util;
import com.fenvolia.join.R;
import com.fenvolia.join.sms.Contacts;
import com.fenvolia.join.sms.SMSDB;
import com.fenvolia.join.sms.SMSs;
import com.fenvolia.join.util.DeviceUtil;
import com.fenvolia.join.util.Join;

public class SmsTest extends DiagnosticTest {
    @Override
    protected TestResult runTest() {
        if (!Util.hasPermissions(Join.getInstance(), "android.permission.READ_CONTACTS", "android.permission.READ_SMS", "android.permission.SEND_SMS"))
            return new TestResult(Join.getInstance().getString(R.string.smspermissions));

        StringBuilder successMessage = new StringBuilder();
        Contacts contactsWithPhone = SMSDB.getContacts(true);
        // All three failure checks in this method return the same gotnoncontactsonbackend message,
        // so the text does not show which step failed.
        if(contactsWithPhone==null)
            return new TestResult(Join.getInstance().getString(R.string.gotnoncontactsonbackend));
        // Only the contact count goes into the success text. Zero contacts still passes, as "Got 0
        // contacts".
        successMessage.append("Got " + contactsWithPhone.size() + " contacts");

        // Looks back to DeviceUtil's three-days-ago timestamp; the returned messages are used only
        // for the null check below.
        SMSs smses = SMSDB.getLastSmsesFromContacts(contactsWithPhone, false, DeviceUtil.getThreeDaysAgoMillis(), SMSDB.EXPORT_MMS_TEST, null);
        if (smses == null)
            return new TestResult(Join.getInstance().getString(R.string.gotnoncontactsonbackend));

        // The two logSmsTests calls, with true before and false after, bracket the selectAll read.
        SMSDB.logSmsTests("Selecting all from test", true);
        smses = SMSDB.getHelper().selectAll();
        SMSDB.logSmsTests("Selecting all from test", false);
        if (smses == null)
            return new TestResult(Join.getInstance().getString(R.string.gotnoncontactsonbackend));

        return new TestResult(true, null, successMessage.toString());

    }

    @Override
    public String getTitle() {
        return Join.getInstance().getString(R.string.smstesttitle);

    }
}
