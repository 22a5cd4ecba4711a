/*
 * Pairs a BillingResult with the purchases list from the queryPurchasesAwait callback in
 * BillingCoroutines; only the list has a getter. equals compares both fields with null-safe
 * checks, and toString prints both.
 */
package app.billing.wrapper;

import com.android.billingclient.api.BillingResult;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class PurchasesResult {

    private final BillingResult billingResult;
    private final List purchasesList;

    public PurchasesResult(BillingResult billingResult, List purchasesList) {
        this.billingResult = billingResult;
        this.purchasesList = purchasesList;

    }

    public final List getPurchasesList() {
        return this.purchasesList;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PurchasesResult)) {
            return false;
        }
        PurchasesResult purchasesResult = (PurchasesResult) obj;
        if (!Intrinsics.areEqual(this.billingResult, purchasesResult.billingResult)) {
            return false;
        }
        return Intrinsics.areEqual(this.purchasesList, purchasesResult.purchasesList);
    }

    public int hashCode() {
        // Both fields must be non-null here, or this throws NullPointerException. For example,
        // hashes 2 and 7 give 2*31 + 7 = 69.
        return (this.billingResult.hashCode() * 31) + this.purchasesList.hashCode();
    }

    public String toString() {
        return "PurchasesResult(billingResult=" + this.billingResult + ", purchasesList=" + this.purchasesList + ')';
    }
}
