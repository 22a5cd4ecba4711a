/*
 * Holds a BillingResult and a raw List in final fields that the constructor sets once. The list is
 * stored as passed, and neither value is checked for null.
 */
package app.billing.wrapper;

import com.android.billingclient.api.BillingResult;

import java.util.List;

public final class BillingResultAndList
{
    private final List list;
    private final BillingResult billingResult;

    public BillingResultAndList(BillingResult billingresult, List list) {
        this.list = list;
        this.billingResult = billingresult;
    }

    public final BillingResult getBillingResult() { return billingResult; }
    public final List getList() { return list; }
}
