package com.fenvolia.join.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvolia.common.Util;
import com.fenvolia.join.R;
import com.fenvolia.join.backend.messaging.model.ResponseBase;
import com.fenvolia.join.sms.SMS;
import com.fenvolia.join.sms.SMSDB;
import com.fenvolia.join.sms.SMSs;

import java.io.IOException;
import java.text.MessageFormat;

import app.rx.RxSchedulers;

/**
 * Opened from the notification of the accessibility service that gathers SMS in the background:
 * shows the newest SMS this phone received and sends it to the user's other devices on request.
 */
public class ActivitySmsNotification extends AppCompatActivity {
    private TextView textViewDate;
    private TextView textViewTitle;
    private TextView textViewMessage;
    private TextView textViewFooter;
    private Button buttonSend;
    private SMS sms;
    private String senderName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_notification);
        textViewDate = findViewById(R.id.date_text);
        textViewTitle = findViewById(R.id.title_text);
        textViewMessage = findViewById(R.id.subtitle_text);
        textViewFooter = findViewById(R.id.price_text);
        buttonSend = findViewById(R.id.action_button);
        textViewFooter.setText(R.string.gather_background_sms);
        buttonSend.setEnabled(false);
        buttonSend.setOnClickListener(v -> sendToOtherDevices());
        loadLastReceivedSms();
    }

    /**
     * Reads the messages the phone got since the last check into the SMS table, then shows the
     * newest received one.
     */
    private void loadLastReceivedSms() {
        RxSchedulers.runOnIo(() -> {
            SMSDB.exportNewSms(true);
            SMS lastReceived = null;
            SMSs lastSmses = SMSDB.getLastSmsesFromDb(false, null);
            for (SMS candidate : lastSmses) {
                if (candidate.isReceived() && (lastReceived == null || candidate.getDate() > lastReceived.getDate()))
                    lastReceived = candidate;
            }
            String name = lastReceived != null ? SMSDB.getNameForPhoneNumber(lastReceived.getAddress()) : null;
            SMS found = lastReceived;
            RxSchedulers.runOnUiThread(() -> showSms(found, name));
        });
    }

    private void showSms(SMS sms, String name) {
        this.sms = sms;
        this.senderName = name;
        if (sms == null) {
            textViewTitle.setText(R.string.sms_ui_no_received);
            textViewMessage.setText(null);
            textViewDate.setText(null);
            buttonSend.setEnabled(false);
            return;
        }
        textViewTitle.setText(MessageFormat.format(getString(R.string.sms_from_contact), name));
        textViewMessage.setText(sms.getText());
        textViewDate.setText(sms.getFormattedDate());
        buttonSend.setEnabled(true);
    }

    private void sendToOtherDevices() {
        SMS toSend = sms;
        if (toSend == null) return;
        buttonSend.setEnabled(false);
        String name = senderName;
        RxSchedulers.runOnIo(() -> {
            String error;
            try {
                ResponseBase response = toSend.sendPushToOtherDevices(name);
                error = response != null && response.getSuccess() != null && response.getSuccess() ? null : (response != null ? response.getErrorMessage() : "");
            } catch (IOException e) {
                error = e.getMessage();
            }
            String errorMessage = error;
            RxSchedulers.runOnUiThread(() -> {
                if (errorMessage == null) {
                    Util.showToast(this, getString(R.string.sms_ui_pushed));
                    finish();
                } else {
                    buttonSend.setEnabled(true);
                    Util.showToast(this, MessageFormat.format(getString(R.string.sms_ui_push_error), errorMessage));
                }
            });
        });
    }
}
