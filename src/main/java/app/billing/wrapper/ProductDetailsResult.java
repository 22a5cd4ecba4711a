/*
 * Pairs a BillingResult with a product details list. BillingCoroutines.queryProductDetailsAwait
 * builds it from the list returned by a(). equals compares both fields with null-safe checks,
 * hashCode combines them, and toString prints both.
 */
package app.billing.wrapper;

import com.android.billingclient.api.BillingResult;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ProductDetailsResult {

    private final BillingResult billingResult;
    private final List productDetailsList;
    public ProductDetailsResult(BillingResult billingResult, List productDetailsList) {
        this.billingResult = billingResult;
        this.productDetailsList = productDetailsList;
    }

    public final BillingResult getBillingResult() {
        return this.billingResult;
    }

    public final List getProductDetailsList() {
        return this.productDetailsList;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProductDetailsResult)) {
            return false;
        }
        ProductDetailsResult productDetailsResult = (ProductDetailsResult) obj;
        if (!Intrinsics.areEqual(this.billingResult, productDetailsResult.billingResult)) {
            return false;
        }
        return Intrinsics.areEqual(this.productDetailsList, productDetailsResult.productDetailsList);
    }

    public int hashCode() {
        // A null list adds 0, so a billingResult hash of 5 gives 5*31 = 155. With a list hash of 2
        // the result would be 157. A null billingResult throws NullPointerException.
        return (this.billingResult.hashCode() * 31) + 0 + (this.productDetailsList == null ? 0 : this.productDetailsList.hashCode());
    }

    public String toString() {
        return "ProductDetailsResult(billingResult=" + this.billingResult + ", productDetailsList=" + this.productDetailsList + ')';
    }
}
