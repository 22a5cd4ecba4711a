/*
 * Turns four callback-style billing client calls into methods that return one value. Each method
 * gets an object from f4.t_2.b and starts the client call with a lambda that passes the callback's
 * result to that object's r method. It then returns what that object's O gives back for the
 * caller's continuation argument. When a callback delivers two values, they are first packed into
 * ConsumeResult, ProductDetailsResult or PurchasesResult, so r always receives a single object.
 */
package app.billing.wrapper;

import S3.e_2;

import com.android.billingclient.api.g_2;

import java.util.List;

public abstract class BillingCoroutines {

    /**
     * The callback's lone result goes to r unchanged, with no wrapper.
     */
    public static final Object consumePurchase(com.android.billingclient.api.a_2 billingClient, PurchaseTokenParams params, e_2 continuation) {
        f4.r_2 deferred = f4.t_2.b(null, 1, null);
        billingClient.a(params, billingResult -> {
            deferred.r(billingResult);
        });
        return deferred.O(continuation);
    }


    public static final Object consumePurchaseWithResult(com.android.billingclient.api.a_2 billingClient, ConsumeParams params, e_2 continuation) {
        f4.r_2 deferred = f4.t_2.b(null, 1, null);
        // The purchase token is taken from the callback, not from params, and goes into the
        // ConsumeResult.
        billingClient.b(params, (billingResult, purchaseToken) -> {
            deferred.r(new ConsumeResult(billingResult, purchaseToken));
        });
        return deferred.O(continuation);
    }


    public static final Object queryProductDetailsAwait(com.android.billingclient.api.a_2 billingClient, g_2 params, e_2 continuation) {
        f4.r_2 deferred = f4.t_2.b(null, 1, null);
        billingClient.f(params, (billingResult, productDetailsResult) -> {
            // Only the list that a() returns is kept for the ProductDetailsResult.
            List productDetails = productDetailsResult.a();
            deferred.r(new ProductDetailsResult(billingResult, productDetails));
        });
        return deferred.O(continuation);
    }


    public static final Object queryPurchasesAwait(com.android.billingclient.api.a_2 billingClient, ProductTypeParams params, e_2 continuation) {
        f4.r_2 deferred = f4.t_2.b(null, 1, null);
        billingClient.g(params, (billingResult, purchasesList) -> {
            deferred.r(new PurchasesResult(billingResult, purchasesList));
        });
        return deferred.O(continuation);
    }
}
