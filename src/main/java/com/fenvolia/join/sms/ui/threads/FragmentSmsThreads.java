package com.fenvolia.join.sms.ui.threads;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvolia.common.App;
import com.fenvolia.common.Util;
import com.fenvolia.common.web.ImageManager;
import com.fenvolia.gcm.messaging.GCMNewSmsReceived;
import com.fenvolia.join.R;
import com.fenvolia.join.jobs.sms.get.JobContactInfoGetter;
import com.fenvolia.join.jobs.sms.get.SMSReceived;
import com.fenvolia.join.jobs.sms.get.SMSStuffCantGet;
import com.fenvolia.join.jobs.sms.get.SMSStuffGetting;
import com.fenvolia.join.jobs.sms.get.SMSStuffGotten;
import com.fenvolia.join.sms.Contact;
import com.fenvolia.join.sms.ContactInfo;
import com.fenvolia.join.sms.Contacts;
import com.fenvolia.join.sms.SMS;
import com.fenvolia.join.sms.ui.ContactInfoGetter;
import com.fenvolia.join.sms.ui.thread.ActivitySmsMessages;
import com.fenvolia.join.util.DeviceUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The SMS conversations of the device chosen to send SMS (DeviceUtil.getPushToken()): one row per
 * contact with messages, newest conversation first. The list comes from the contact file that
 * device uploads to Drive; a row opens that conversation.
 */
public class FragmentSmsThreads extends Fragment {
    private RecyclerView recyclerView;
    private TextView textViewStatus;
    private ProgressBar progressBar;
    private final ThreadsAdapter adapter = new ThreadsAdapter();
    private String deviceId;

    public FragmentSmsThreads() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sms_threads, container, false);
        recyclerView = view.findViewById(R.id.recyclerViewSmsThreads);
        textViewStatus = view.findViewById(R.id.textViewSmsStatus);
        progressBar = view.findViewById(R.id.progressBarSms);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        deviceId = DeviceUtil.getPushToken();
        if (deviceId == null) {
            adapter.setContacts(new Contacts());
            showStatus(getString(R.string.sms_ui_no_device));
            return;
        }
        // A launch for one number (SMS shortcut, notification) goes straight to that conversation.
        FragmentActivity activity = getActivity();
        Intent intent = activity != null ? activity.getIntent() : null;
        if (intent != null && intent.hasExtra("EXTRA_NUMBER")) {
            String number = intent.getStringExtra("EXTRA_NUMBER");
            intent.removeExtra("EXTRA_NUMBER");
            openThread(number, null);
        }
        showContactInfo(new ContactInfoGetter(deviceId).getFromCache());
        App.getJobManager().addJobInBackground(new JobContactInfoGetter(true, deviceId));
    }

    private void openThread(String number, String name) {
        Intent intent = new Intent(getContext(), ActivitySmsMessages.class);
        intent.putExtra("DEVICE_ID", deviceId);
        intent.putExtra("EXTRA_NUMBER", number);
        if (name != null)
            intent.putExtra("EXTRA_NAME", name);
        startActivity(intent);
    }

    private void showStatus(String status) {
        if (textViewStatus == null) return;
        textViewStatus.setText(status);
        textViewStatus.setVisibility(Util.isEmpty(status) ? View.GONE : View.VISIBLE);
    }

    private void showProgress(boolean show) {
        if (progressBar != null)
            progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Contacts with at least one message, newest last message first.
     */
    private void showContactInfo(ContactInfo contactInfo) {
        if (contactInfo == null || contactInfo.getContacts() == null) return;
        ArrayList<Contact> withSms = new ArrayList<>();
        for (Contact contact : contactInfo.getContacts()) {
            if (contact.getLastSms() != null || contact.getSmsCount() > 0)
                withSms.add(contact);
        }
        Collections.sort(withSms, (c1, c2) -> Long.compare(getDate(c2), getDate(c1)));
        adapter.setContacts(new Contacts(withSms));
        showStatus(withSms.isEmpty() ? getString(R.string.sms_ui_no_threads) : null);
    }

    private static long getDate(Contact contact) {
        SMS lastSms = contact.getLastSms();
        return lastSms != null ? lastSms.getDate() : 0;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SMSStuffGetting getting) {
        showProgress(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SMSStuffGotten gotten) {
        if (!gotten.isCache())
            showProgress(false);
        if (gotten.getSmsInfo() instanceof ContactInfo)
            showContactInfo((ContactInfo) gotten.getSmsInfo());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SMSStuffCantGet cantGet) {
        showProgress(false);
        Throwable throwable = cantGet.getThrowable();
        if (adapter.getItemCount() == 0)
            showStatus(MessageFormat.format(getString(R.string.sms_ui_cant_get), throwable != null ? throwable.getMessage() : ""));
    }

    /**
     * A new SMS from the chosen device updates its cached contact list and the rows at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SMSReceived smsReceived) {
        GCMNewSmsReceived received = smsReceived.getGcmNewSmsReceivedDevice();
        if (received == null || deviceId == null || !deviceId.equals(received.getSenderId())) return;
        SMS sms = new SMS()
                .setAddress(received.getNumber())
                .setText(received.getText())
                .setSender(received.getName())
                .setReceived(true)
                .setDate(received.getDate() != null ? received.getDate() : System.currentTimeMillis());
        ContactInfoGetter getter = new ContactInfoGetter(deviceId);
        getter.addSms(sms);
        showContactInfo(getter.getFromCache());
    }

    private class ThreadsAdapter extends RecyclerView.Adapter<ThreadViewHolder> {
        private Contacts contacts = new Contacts();

        void setContacts(Contacts contacts) {
            this.contacts = contacts;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ThreadViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ThreadViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_sms_thread, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ThreadViewHolder holder, int position) {
            Contact contact = contacts.get(position);
            String name = Util.isNotEmpty(contact.getName()) ? contact.getName() : contact.getNumber();
            holder.textViewName.setText(name);
            SMS lastSms = contact.getLastSms();
            holder.textViewLastSms.setText(lastSms != null ? lastSms.getText() : null);
            holder.textViewDate.setText(lastSms != null ? lastSms.getFormattedDate() : null);
            holder.imageViewContact.setImageResource(R.drawable.ic_new_contact);
            ImageManager.getImage(holder.itemView.getContext(), contact.getPhoto(), holder.imageViewContact);
            holder.itemView.setOnClickListener(v -> openThread(contact.getNumber(), name));
        }

        @Override
        public int getItemCount() {
            return contacts.size();
        }
    }

    private static class ThreadViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageViewContact;
        final TextView textViewName;
        final TextView textViewLastSms;
        final TextView textViewDate;

        ThreadViewHolder(View itemView) {
            super(itemView);
            imageViewContact = itemView.findViewById(R.id.imageViewContact);
            textViewName = itemView.findViewById(R.id.textViewContactName);
            textViewLastSms = itemView.findViewById(R.id.textViewLastSms);
            textViewDate = itemView.findViewById(R.id.textViewSmsDate);
        }
    }
}
