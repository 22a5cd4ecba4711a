/*
 * Two callbacks: setup finished with a BillingResult, and service disconnected.
 */
package app.billing.wrapper;

public interface BillingSetupListener {
    void onBillingSetupFinished(com.android.billingclient.api.BillingResult billingresult);
    void onBillingServiceDisconnected();
}
