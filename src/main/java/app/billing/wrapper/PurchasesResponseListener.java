/*
 * Callback receiving a BillingResult and a raw purchases list.
 */
package app.billing.wrapper;

import java.util.List;

public interface PurchasesResponseListener {
    void onPurchasesResponse(com.android.billingclient.api.BillingResult billingResult, List purchasesList);
}
