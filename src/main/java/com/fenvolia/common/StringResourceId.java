/*
 * Int constants for one literal resource id and the raw "skus" resource from R.
 */
package com.fenvolia.common;

import com.fenvolia.join.R;

public abstract class StringResourceId {
    public static final int id = 2131689480;
    public static final int skus = R.raw.skus;
}
