package com.fenvolia.join.sms.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.fenvolia.join.util.DeviceUtil;

import java.util.Date;

/**
 * The phone's call states (android.intent.action.PHONE_STATE) as call reports to the SMS devices:
 * ringing is an incoming call; off-hook after ringing answers it, off-hook from idle starts an
 * outgoing call; idle right after ringing is a missed call, any other idle ends the call.
 */
public class PhoneStateReceiver extends BroadcastReceiver {
    private static String lastState = TelephonyManager.EXTRA_STATE_IDLE;
    private static boolean incoming;
    private static String number;
    private static Date start;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!DeviceUtil.isSmsFeatureEnabled()) return;
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if (state == null || state.equals(lastState)) return;
        String givenNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        if (givenNumber != null) number = givenNumber;
        CallStateReporter reporter;
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            incoming = true;
            start = new Date();
            reporter = new CallStateReporterIncomingReceived(number, start);
        } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            if (TelephonyManager.EXTRA_STATE_RINGING.equals(lastState)) {
                reporter = new CallStateReporterAnswered(number, start);
            } else {
                incoming = false;
                start = new Date();
                reporter = new CallStateReporterOutgoingStarted(number, start);
            }
        } else if (TelephonyManager.EXTRA_STATE_RINGING.equals(lastState)) {
            reporter = new CallStateReporterMissed(number, start);
        } else if (incoming) {
            reporter = new CallStateReporterIncomingEnded(number, start, new Date());
        } else {
            reporter = new CallStateReporterOutgoingEnded(number, start, new Date());
        }
        lastState = state;
        if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) number = null;
        reporter.report();
    }
}
