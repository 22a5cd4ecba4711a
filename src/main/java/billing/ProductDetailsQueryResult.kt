package billing

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails

/**
 * Google Play's answer to a product details query: its result code and, when it succeeded, the
 * details of the products that Play knows.
 */
class ProductDetailsQueryResult(
    val billingResult: BillingResult,
    val productDetailsList: List<ProductDetails>?
)
