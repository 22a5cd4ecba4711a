/*
 * Builds a support email off the main thread: it shows a progress dialog, collects the host
 * activity's debug info and two LicenseUtils values, dismisses the progress, then opens an email
 * with a bracketed subject.
 */
package com.fenvolia.support.navigationdrawer;

import resources.Strings;

import dialogs.ProgressHelper;

import com.fenvolia.common.App;
import com.fenvolia.common.Util;
import com.fenvolia.common.billing.LicenseUtils;

class EmailIssueThread extends Thread {
    final String subject;
    final SupportFragment supportFragment;

    EmailIssueThread(SupportFragment supportFragment, String str) {
        this.supportFragment = supportFragment;
        this.subject = str;
    }

    @Override
    public void run() {
        ProgressHelper progress = ProgressHelper.showProgress(supportFragment.host, App.getInstance().getString(Strings.please_wait_short), App.getInstance().getString(Strings.preparing_issue));
        StringBuilder sb = new StringBuilder();
        supportFragment.host.appendDebugInfo(sb);
        sb.append("\nApp: " + LicenseUtils.findFullApp() + "; " + LicenseUtils.isInstalledFromPlayStore()).append("\n\n\nPlease help me with this issue:\n\n");
        progress.dismiss();
        // For a subject of "myapp" the email subject is "[myapp] issue", and the body is the debug
        // info followed by the help prompt.
        Util.sendEmail(supportFragment.host, "[" + subject + "] issue", sb.toString());
    }
}
