package com.fenvolia.common.billing;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;
import com.fenvolia.support.iap.Skus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Single;

/**
 * Asks Google Play Billing which of the app's products the user's account bought, one-time
 * products and subscriptions alike.
 */
public abstract class PurchaseChecker {

    public static Single<Boolean> hasPurchase(Context context, String[] productIds) {
        List<String> wanted = Arrays.asList(productIds);
        return queryPurchases(context).map(purchases -> {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) continue;
                for (String product : purchase.getProducts()) {
                    if (wanted.contains(product)) return true;
                }
            }
            return false;
        });
    }

    public static Single<Boolean> hasAnyPurchase(Context context, Skus skus) {
        return hasPurchase(context, skus.getSkuIds().toArray(new String[0]));
    }

    /**
     * Where Play has no billing for this device (BILLING_UNAVAILABLE, as without a Play Store),
     * the account bought nothing here; other failures are errors.
     */
    private static Single<List<Purchase>> queryPurchases(Context context) {
        return BillingManager.connect(context, (result, purchases) -> { })
                .flatMap(client -> query(client, BillingClient.ProductType.INAPP)
                        .zipWith(query(client, BillingClient.ProductType.SUBS), (inApp, subscriptions) -> {
                            List<Purchase> all = new ArrayList<>(inApp);
                            all.addAll(subscriptions);
                            return all;
                        })
                        .doFinally(client::endConnection))
                .onErrorResumeNext(error -> error instanceof BillingManager.BillingException
                        && ((BillingManager.BillingException) error).getResponseCode() == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE
                        ? Single.just(new ArrayList<>()) : Single.error(error));
    }

    private static Single<List<Purchase>> query(BillingClient client, String productType) {
        return Single.create(emitter -> client.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(productType).build(),
                (result, purchases) -> {
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) emitter.onSuccess(purchases);
                    else emitter.onError(new BillingManager.BillingException(result));
                }));
    }
}
