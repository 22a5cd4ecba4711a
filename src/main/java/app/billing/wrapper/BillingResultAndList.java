package app.billing.wrapper;

import com.android.billingclient.api.d_2;

import java.util.List;

/**
 * Pairs a billing result with a list from the same call; both references are kept exactly as
 * passed, null included.
 */
public final class BillingResultAndList
{
    private final List list;
    private final d_2 billingResult;

    public BillingResultAndList(d_2 billingresult, List list) {
        this.list = list;
        this.billingResult = billingresult;
    }

    public final d_2 getBillingResult() { return billingResult; }
    public final List getList() { return list; }
}
