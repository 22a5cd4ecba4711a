package com.fenvolia.common.billing

import android.app.Activity
import android.content.Context
import billing.ProductDetailsQueryResult
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.fenvolia.common.App
import com.fenvolia.support.iap.Skus
import io.reactivex.Single
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The purchase list's requests to Google Play Billing, on a connection opened for each request
 * (BillingManager.connect): owned purchases, product details, buying and consuming a product.
 */
object BillingRequests {

    /**
     * The one-time purchases that the account owns; each of the skus is marked licensed when it
     * is among them, the others not licensed.
     */
    @JvmStatic
    suspend fun queryPurchases(skus: Skus): List<Purchase> = withContext(Dispatchers.IO) {
        val purchases = withClient(App.getContext()) { client -> ownedPurchases(client) }
        for (sku in skus) {
            sku.setIsLicensed(purchases.any { it.purchaseState == Purchase.PurchaseState.PURCHASED && it.products.contains(sku.id) })
        }
        purchases
    }

    /**
     * The details of the request's products that Play has for sale.
     */
    @JvmStatic
    suspend fun queryProductDetails(query: SkusRequest): ProductDetailsQueryResult = withContext(Dispatchers.IO) {
        val skus = query.get() as Skus
        withClient(App.getContext()) { client ->
            val products = skus.skuIds.map {
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(it)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build()
            }
            val params = QueryProductDetailsParams.newBuilder().setProductList(products).build()
            Single.create<ProductDetailsQueryResult> { emitter ->
                client.queryProductDetailsAsync(params) { result, details ->
                    emitter.onSuccess(
                        ProductDetailsQueryResult(
                            result,
                            if (result.responseCode == BillingClient.BillingResponseCode.OK) details else null
                        )
                    )
                }
            }.blockingGet()
        }
    }

    /**
     * Buys the product through Play's purchase flow and emits the acknowledged purchase.
     */
    @JvmStatic
    fun launchPurchase(scope: CoroutineScope, activity: Activity, productId: String): Single<Purchase> =
        singleIn(scope) { BillingManager.purchase(App.getInstance(), activity, productId).blockingGet() }

    /**
     * Consumes the account's purchase of the product, so that it can be bought again, and emits
     * its purchase token. An account that does not own the product gets an error.
     */
    @JvmStatic
    fun consumePurchase(scope: CoroutineScope, context: Context, productId: String): Single<String> =
        singleIn(scope) {
            withClient(context) { client ->
                val purchase = ownedPurchases(client).firstOrNull { it.products.contains(productId) }
                    ?: throw IllegalStateException("No purchase of $productId to consume")
                val params = ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                Single.create<String> { emitter ->
                    client.consumeAsync(params) { result, token ->
                        if (result.responseCode == BillingClient.BillingResponseCode.OK) emitter.onSuccess(token)
                        else emitter.onError(BillingManager.BillingException(result))
                    }
                }.blockingGet()
            }
        }

    private fun <T : Any> singleIn(scope: CoroutineScope, block: suspend () -> T): Single<T> =
        Single.create<T> { emitter ->
            scope.launch(Dispatchers.IO) {
                try {
                    emitter.onSuccess(block())
                } catch (throwable: Throwable) {
                    emitter.tryOnError(throwable)
                }
            }
        }

    private fun <T> withClient(context: Context, request: (BillingClient) -> T): T {
        val client = BillingManager.connect(context) { _, _ -> }.blockingGet()
        try {
            return request(client)
        } finally {
            client.endConnection()
        }
    }

    private fun ownedPurchases(client: BillingClient): List<Purchase> =
        Single.create<List<Purchase>> { emitter ->
            client.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
            ) { result, purchases ->
                if (result.responseCode == BillingClient.BillingResponseCode.OK) emitter.onSuccess(purchases)
                else emitter.onError(BillingManager.BillingException(result))
            }
        }.blockingGet()
}
