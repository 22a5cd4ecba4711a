/*
 * Callback receiving a BillingResult and the purchase token it concerns.
 */
package app.billing.wrapper;

public interface ConsumeResponseListener {
    void onConsumeResponse(com.android.billingclient.api.BillingResult billingResult, String purchaseToken);
}
