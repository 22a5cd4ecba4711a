/*
 * Callback with one method taking two billing-library values, billingResult and
 * productDetailsList.
 */
package app.billing.wrapper;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(com.android.billingclient.api.d_2 billingResult,
            com.android.billingclient.api.h_2 productDetailsList);
}
