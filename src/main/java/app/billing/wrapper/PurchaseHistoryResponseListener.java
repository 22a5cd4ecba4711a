/*
 * Callback receiving a BillingResult and a raw purchase history list.
 */
package app.billing.wrapper;

import java.util.List;

public interface PurchaseHistoryResponseListener {
    void onPurchaseHistoryResponse(com.android.billingclient.api.BillingResult billingResult, List purchaseHistoryList);
}
