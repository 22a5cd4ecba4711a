package com.fenvolia.join.sms.ui.thread;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvolia.common.App;
import com.fenvolia.common.Util;
import com.fenvolia.gcm.messaging.GCMNewSmsReceived;
import com.fenvolia.join.R;
import com.fenvolia.join.backend.messaging.model.ResponseBase;
import com.fenvolia.join.jobs.sms.get.JobContacSMSGetter;
import com.fenvolia.join.jobs.sms.get.SMSReceived;
import com.fenvolia.join.jobs.sms.get.SMSStuffCantGet;
import com.fenvolia.join.jobs.sms.get.SMSStuffGetting;
import com.fenvolia.join.jobs.sms.get.SMSStuffGotten;
import com.fenvolia.join.jobs.sms.send.JobSendSms;
import com.fenvolia.join.jobs.sms.send.SMSSendFinished;
import com.fenvolia.join.sms.SMS;
import com.fenvolia.join.sms.SMSDB;
import com.fenvolia.join.sms.SMSInfo;
import com.fenvolia.join.sms.SMSs;
import com.fenvolia.join.sms.ui.ContactSmsesGetter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.text.MessageFormat;
import java.util.Collections;

/**
 * One SMS conversation of another device: extras DEVICE_ID (the device with the SIM),
 * EXTRA_NUMBER (the other party), optional EXTRA_NAME and EXTRA_TEXT (a message just received,
 * shown until the conversation file arrives). Messages come from the conversation file the device
 * uploads to Drive; a message typed here is sent by that device (JobSendSms).
 */
public class ActivitySmsMessages extends AppCompatActivity {
    private String deviceId;
    private String number;
    private String name;
    private ProgressBar progressBar;
    private TextView textViewStatus;
    private RecyclerView recyclerView;
    private EditText editText;
    private Button buttonSend;
    private final MessagesAdapter adapter = new MessagesAdapter();
    private String pendingText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_messages);
        deviceId = getIntent().getStringExtra("DEVICE_ID");
        number = getIntent().getStringExtra("EXTRA_NUMBER");
        name = getIntent().getStringExtra("EXTRA_NAME");
        if (Util.isEmpty(name))
            name = number;
        setTitle(name);

        progressBar = findViewById(R.id.progressBarSms);
        textViewStatus = findViewById(R.id.textViewSmsStatus);
        recyclerView = findViewById(R.id.recyclerViewSmsMessages);
        editText = findViewById(R.id.editTextSmsText);
        buttonSend = findViewById(R.id.buttonSendSms);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        buttonSend.setOnClickListener(v -> send());
        // Registered until the screen is destroyed, so a send that ends while it is hidden still
        // gives the button back.
        EventBus.getDefault().register(this);

        SMSInfo cached = getGetter().getFromCache();
        if (cached != null) {
            showSmses(cached.getSmses());
        } else {
            String receivedText = getIntent().getStringExtra("EXTRA_TEXT");
            if (Util.isNotEmpty(receivedText)) {
                SMSs smses = new SMSs();
                smses.add(new SMS().setText(receivedText).setReceived(true).setDate(System.currentTimeMillis()));
                showSmses(smses);
            }
        }
    }

    private ContactSmsesGetter getGetter() {
        return new ContactSmsesGetter(deviceId, number, name);
    }

    @Override
    protected void onStart() {
        super.onStart();
        App.getJobManager().addJobInBackground(new JobContacSMSGetter(true, deviceId, number, name));
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void send() {
        String text = editText.getText().toString();
        if (Util.isEmpty(text)) return;
        pendingText = text;
        buttonSend.setEnabled(false);
        showStatus(getString(R.string.sms_ui_sending));
        App.getJobManager().addJobInBackground(new JobSendSms(deviceId, number, text, null));
    }

    private void showStatus(String status) {
        textViewStatus.setText(status);
        textViewStatus.setVisibility(Util.isEmpty(status) ? View.GONE : View.VISIBLE);
    }

    /**
     * Oldest message at the top, as in a chat.
     */
    private void showSmses(SMSs smses) {
        SMSs sorted = smses != null ? new SMSs(smses) : new SMSs();
        Collections.sort(sorted, (s1, s2) -> Long.compare(s1.getDate(), s2.getDate()));
        adapter.setSmses(sorted);
        showStatus(sorted.isEmpty() ? getString(R.string.sms_ui_no_messages) : null);
        if (!sorted.isEmpty())
            recyclerView.scrollToPosition(sorted.size() - 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SMSStuffGetting getting) {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SMSStuffGotten gotten) {
        if (!gotten.isCache())
            progressBar.setVisibility(View.GONE);
        if (!(gotten.getSmsInfo() instanceof SMSInfo)) return;
        SMSInfo smsInfo = (SMSInfo) gotten.getSmsInfo();
        if (smsInfo.getNumber() != null && !SMSDB.compareNumbers(smsInfo.getNumber(), number)) return;
        showSmses(smsInfo.getSmses());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SMSStuffCantGet cantGet) {
        progressBar.setVisibility(View.GONE);
        Throwable throwable = cantGet.getThrowable();
        if (adapter.getItemCount() == 0)
            showStatus(MessageFormat.format(getString(R.string.sms_ui_cant_get), throwable != null ? throwable.getMessage() : ""));
    }

    /**
     * A message from this number on this device joins the conversation at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SMSReceived smsReceived) {
        GCMNewSmsReceived received = smsReceived.getGcmNewSmsReceivedDevice();
        if (received == null || deviceId == null || !deviceId.equals(received.getSenderId())) return;
        if (!SMSDB.compareNumbers(received.getNumber(), number)) return;
        SMS sms = new SMS()
                .setText(received.getText())
                .setSender(received.getName())
                .setReceived(true)
                .setDate(received.getDate() != null ? received.getDate() : System.currentTimeMillis());
        ContactSmsesGetter getter = getGetter();
        getter.addSms(sms);
        SMSInfo cached = getter.getFromCache();
        if (cached != null)
            showSmses(cached.getSmses());
        else
            adapter.add(sms);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SMSSendFinished finished) {
        buttonSend.setEnabled(true);
        ResponseBase response = finished.getResponseBase();
        if (response != null && response.getSuccess() != null && response.getSuccess()) {
            SMS sms = new SMS()
                    .setText(pendingText)
                    .setReceived(false)
                    .setDate(System.currentTimeMillis());
            editText.setText(null);
            ContactSmsesGetter getter = getGetter();
            getter.addSms(sms);
            SMSInfo cached = getter.getFromCache();
            if (cached != null)
                showSmses(cached.getSmses());
            else
                adapter.add(sms);
            showStatus(null);
        } else {
            showStatus(MessageFormat.format(getString(R.string.sms_ui_sent_error), response != null ? response.getErrorMessage() : ""));
        }
    }

    private class MessagesAdapter extends RecyclerView.Adapter<MessageViewHolder> {
        private SMSs smses = new SMSs();

        void setSmses(SMSs smses) {
            this.smses = smses;
            notifyDataSetChanged();
        }

        void add(SMS sms) {
            smses.add(sms);
            notifyItemInserted(smses.size() - 1);
            recyclerView.scrollToPosition(smses.size() - 1);
            showStatus(null);
        }

        @NonNull
        @Override
        public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_sms_message, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MessageViewHolder holder, int position) {
            SMS sms = smses.get(position);
            // Received messages on the left, sent ones on the right.
            int gravity = sms.isReceived() ? Gravity.START : Gravity.END;
            holder.layout.setGravity(gravity);
            holder.textViewText.setText(sms.getText());
            holder.textViewDate.setText(sms.getFormattedDate());
            String localImage = sms.getMmsAttachmentImageLocalFile();
            if (sms.getMmsAttachmentImage() != null) {
                holder.imageViewAttachment.setImageBitmap(sms.getMmsAttachmentImage());
                holder.imageViewAttachment.setVisibility(View.VISIBLE);
            } else if (localImage != null) {
                holder.imageViewAttachment.setImageURI(android.net.Uri.parse(localImage));
                holder.imageViewAttachment.setVisibility(View.VISIBLE);
            } else {
                holder.imageViewAttachment.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return smses.size();
        }
    }

    private static class MessageViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout layout;
        final TextView textViewText;
        final ImageView imageViewAttachment;
        final TextView textViewDate;

        MessageViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layoutSmsMessage);
            textViewText = itemView.findViewById(R.id.textViewSmsText);
            imageViewAttachment = itemView.findViewById(R.id.imageViewSmsAttachment);
            textViewDate = itemView.findViewById(R.id.textViewSmsDate);
        }
    }
}
