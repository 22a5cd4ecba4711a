package com.fenvolia.join.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.fenvolia.join.drive.Push;
import com.fenvolia.join.service.IntentServiceReceiveShare;
import com.fenvolia.join.shortucts.GenericActionShortcut;
import com.fenvolia.join.shortucts.stored.StoredCommand;
import com.fenvolia.join.util.ShareIntentData;

import app.rx.RxExtensionsKt;
import app.storedcommands.StoredCommandEntity;
import app.storedcommands.StoredCommandStore;
import kotlin.Unit;

/**
 * The share target of the share sheet and of the direct-share entries (ChooserTargetService).
 * A stored-command entry (SHARE_TARGET_TYPE 2) runs that command with the shared subject, text and
 * files as its values; otherwise the share, with the DEVICE_ID the entry added, goes to
 * IntentServiceReceiveShare, which asks for a device when there is none (or for "nearby").
 */
public class ActivityReceiveShare extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent share = new Intent(getIntent());
        String targetId = share.getStringExtra("DEVICE_ID");
        if (targetId != null && share.getIntExtra("SHARE_TARGET_TYPE", 1) == 2) {
            ShareIntentData data = new ShareIntentData(this, share);
            RxExtensionsKt.runInBackground(() -> {
                runStoredCommand(targetId, data);
                return Unit.INSTANCE;
            });
            finish();
            return;
        }
        if ("nearby".equals(targetId)) {
            share.removeExtra("DEVICE_ID");
        }
        share.setComponent(new ComponentName(this, IntentServiceReceiveShare.class));
        startService(share);
        finish();
    }

    /**
     * Blocks while the command is read from the database, so it runs off the main thread.
     */
    private static void runStoredCommand(String id, ShareIntentData data) {
        StoredCommandEntity entity = (StoredCommandEntity) StoredCommandStore.getDao().getById(Long.parseLong(id)).blockingGet();
        StoredCommand storedCommand = new StoredCommand(entity);
        GenericActionShortcut<?> action = storedCommand.getGenericAction();
        if (action == null) {
            return;
        }
        Push push = new Push();
        push.setTitle(data.getSubject());
        push.setText(data.getText());
        push.setFile(data.joinFileUris());
        action.addPrefilledValues(push);
        storedCommand.execute().subscribe(() -> { }, Throwable::printStackTrace);
    }
}
