/*
 * Callback interface whose single method receives one BillingResult.
 */
package app.billing.wrapper;

public interface BillingResultListener {
    void onBillingResult(com.android.billingclient.api.BillingResult billingresult);
}
