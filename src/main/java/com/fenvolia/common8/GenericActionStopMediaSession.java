package com.fenvolia.common8;

import android.content.Context;

import androidx.annotation.Keep;

import com.fenvolia.common.genericactions.GenericAction;

/**
 * Run when a media notification is dismissed: the shared media session is let go, so its
 * controls leave the system's media surfaces with the notification.
 */
@Keep
public final class GenericActionStopMediaSession extends GenericAction {
    @Override
    public void execute(Context context) {
        SharedStateHolder.getInstance().releaseMediaSession();
    }
}
