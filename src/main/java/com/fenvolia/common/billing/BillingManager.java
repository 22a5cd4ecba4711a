package com.fenvolia.common.billing;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.fenvolia.common.App;

import java.util.Collections;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.SingleSubject;

/**
 * Buys the app's products through Google Play Billing: connects, looks the product up, launches
 * the purchase flow and acknowledges the purchase that it returns.
 */
public abstract class BillingManager {

    /**
     * A Play Billing answer other than OK, with its response code.
     */
    public static class BillingException extends Exception {
        private final int responseCode;

        public BillingException(BillingResult result) {
            super("Google Play Billing: " + result.getResponseCode() + " " + result.getDebugMessage());
            responseCode = result.getResponseCode();
        }

        public int getResponseCode() {
            return responseCode;
        }
    }

    public static Single<Purchase> purchase(App app, Activity activity, String productId) {
        SingleSubject<Purchase> bought = SingleSubject.create();
        return connect(app, (result, purchases) -> onPurchasesUpdated(result, purchases, productId, bought))
                .flatMap(client -> queryProduct(client, productId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap(product -> launch(client, activity, product).andThen(bought))
                        .flatMap(purchase -> acknowledge(client, purchase))
                        .doFinally(client::endConnection));
    }

    /**
     * A connected client whose purchase updates go to the listener; the caller ends the connection.
     */
    static Single<BillingClient> connect(Context context, PurchasesUpdatedListener listener) {
        return Single.create(emitter -> {
            BillingClient client = BillingClient.newBuilder(context).setListener(listener).enablePendingPurchases().build();
            client.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult result) {
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        emitter.onSuccess(client);
                        return;
                    }
                    client.endConnection();
                    emitter.tryOnError(new BillingException(result));
                }

                @Override
                public void onBillingServiceDisconnected() {
                    emitter.tryOnError(new BillingException(BillingResult.newBuilder()
                            .setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED).build()));
                }
            });
        });
    }

    private static Single<ProductDetails> queryProduct(BillingClient client, String productId) {
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(Collections.singletonList(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId).setProductType(BillingClient.ProductType.INAPP).build()))
                .build();
        return Single.create(emitter -> client.queryProductDetailsAsync(params, (result, products) -> {
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                emitter.onError(new BillingException(result));
            } else if (products.isEmpty()) {
                emitter.onError(new IllegalArgumentException("No product " + productId + " on Google Play"));
            } else {
                emitter.onSuccess(products.get(0));
            }
        }));
    }

    private static Completable launch(BillingClient client, Activity activity, ProductDetails product) {
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(product).build()))
                .build();
        return Completable.defer(() -> {
            BillingResult result = client.launchBillingFlow(activity, params);
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) return Completable.complete();
            return Completable.error(new BillingException(result));
        });
    }

    private static void onPurchasesUpdated(BillingResult result, List<Purchase> purchases, String productId, SingleSubject<Purchase> bought) {
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            bought.onError(new BillingException(result));
            return;
        }
        if (purchases == null) return;
        for (Purchase purchase : purchases) {
            if (purchase.getProducts().contains(productId)) {
                bought.onSuccess(purchase);
                return;
            }
        }
    }

    /**
     * A purchase that Play has not charged yet (pending) is not bought; an unacknowledged one is
     * acknowledged, or Play refunds it.
     */
    private static Single<Purchase> acknowledge(BillingClient client, Purchase purchase) {
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return Single.error(new IllegalStateException("The purchase of " + purchase.getProducts() + " is pending"));
        }
        if (purchase.isAcknowledged()) return Single.just(purchase);
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        return Single.create(emitter -> client.acknowledgePurchase(params, result -> {
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) emitter.onSuccess(purchase);
            else emitter.onError(new BillingException(result));
        }));
    }
}
