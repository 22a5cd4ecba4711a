/*
 * Loads the SKU list from the raw resource StringResourceId.skus under the name "skus", and
 * reports that data as never stale.
 */
package com.fenvolia.common.billing;

import android.content.Context;

import com.fenvolia.autoapps.RawResourceLoader;
import com.fenvolia.common.StringResourceId;

public class SkusRequest extends RawResourceLoader {
    public SkusRequest(Context context, Class<?> clazz) {
        super(context, clazz);
    }

    @Override
    protected boolean isStale(){
        return false;
    }

    @Override
    public int getRawResourceId() {
        return StringResourceId.skus;
    }

    @Override
    public String getResourceName() {
        return "skus";
    }
}
