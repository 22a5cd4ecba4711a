/*
 * Base for actions that are written as JSON into an Intent and rebuilt by ServiceGenericActions.
 * Subclasses implement execute. executeInService returns a Completable that finishes after the
 * service has run the rebuilt copy.
 */
package com.fenvolia.common.genericactions;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Keep;

import java.util.UUID;

import io.reactivex.Completable;

@Keep
public abstract class GenericAction {

    /**
     * Marked transient, so Gson leaves it out of the JSON; it is set only on the rebuilt copy.
     */
    private transient Bundle originalExtras;
    private String id;

    public abstract void execute(Context context);

    public Completable executeInService() {
        return ServiceGenericActions.startInService(this);
    }

    public Bundle getOriginalExtras() {
        return originalExtras;
    }

    /**
     * Created lazily as a random UUID and fixed afterwards, because it is the key of the
     * completion callback.
     */
    public String getId() {
        if (id == null)
            id = UUID.randomUUID().toString();
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOriginalExtras(Bundle originalExtras) {
        this.originalExtras = originalExtras;
    }
}
