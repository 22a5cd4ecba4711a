/*
 * Pairs a BillingResult with a purchase token and gives field-wise equals, hashCode and toString.
 * BillingCoroutines.consumePurchaseWithResult creates it from the client's consume callback.
 */
package app.billing.wrapper;

import com.android.billingclient.api.BillingResult;

import kotlin.jvm.internal.Intrinsics;

public final class ConsumeResult {

    private final BillingResult billingResult;
    private final String purchaseToken;

    public ConsumeResult(BillingResult billingResult, String purchaseToken) {
        this.billingResult = billingResult;
        this.purchaseToken = purchaseToken;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ConsumeResult)) {
            return false;
        }
        ConsumeResult consumeResult = (ConsumeResult) obj;
        // Intrinsics.areEqual treats two nulls as equal; otherwise it calls equals on the first
        // value.
        if (!Intrinsics.areEqual(this.billingResult, consumeResult.billingResult)) {
            return false;
        }
        return Intrinsics.areEqual(this.purchaseToken, consumeResult.purchaseToken);
    }

    public int hashCode() {
        // billingResult must be non-null here, or this throws NullPointerException. A null token
        // adds 0, so a billingResult hash of 4 gives 4*31 + 0 = 124.
        int hashCode = this.billingResult.hashCode() * 31;
        String str = this.purchaseToken;
        return hashCode + (str == null ? 0 : str.hashCode());
    }

    public String toString() {
        return "ConsumeResult(billingResult=" + this.billingResult + ", purchaseToken=" + this.purchaseToken + ')';
    }
}
