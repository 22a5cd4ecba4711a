/*
 * Pulls a display price string out of a Play Billing product. It prefers the one-time purchase
 * price and falls back to the first pricing phase of the first subscription offer; a null anywhere
 * along that chain yields null.
 */
package com.fenvolia.common.billing;

import com.android.billingclient.api.ProductDetails;

import java.util.List;

public abstract class BillingProductUtilsKt {
    /**
     * Delegates to findOfferToken, so the value returned is a formatted price string.
     */
    public static final String getOfferToken(ProductDetails product) {
        return findOfferToken(product);
    }

    public static final String findOfferToken(ProductDetails product) {
        String oneTimeValue;
        ProductDetails.PricingPhase firstPricingPhase;
        ProductDetails.OneTimePurchaseOfferDetails oneTimeDetails = product != null ? product.getOneTimePurchaseOfferDetails() : null;
        if (oneTimeDetails != null && (oneTimeValue = oneTimeDetails.getFormattedPrice()) != null) {
            return oneTimeValue;
        }
        // Reached when there is no one-time offer or its price is null; a subscription-only
        // product then reports whichever pricing phase is listed first.
        if (product == null || (firstPricingPhase = findFirstPricingPhase(product)) == null) {
            return null;
        }
        return firstPricingPhase.getFormattedPrice();
    }

    private static final ProductDetails.PricingPhase findFirstPricingPhase(ProductDetails product) {
        ProductDetails.PricingPhases pricingPhases;
        List phaseList;
        List offers;
        // Only the first subscription offer is examined; an empty offer list gives null through
        // firstOrNull instead of throwing.
        ProductDetails.SubscriptionOfferDetails firstOffer = (product == null || (offers = product.getSubscriptionOfferDetails()) == null) ? null : (ProductDetails.SubscriptionOfferDetails) kotlin.collections.CollectionsKt.firstOrNull(offers);
        if (firstOffer == null || (pricingPhases = firstOffer.getPricingPhases()) == null || (phaseList = pricingPhases.getPricingPhaseList()) == null) {
            return null;
        }
        return (ProductDetails.PricingPhase) kotlin.collections.CollectionsKt.firstOrNull(phaseList);
    }
}
