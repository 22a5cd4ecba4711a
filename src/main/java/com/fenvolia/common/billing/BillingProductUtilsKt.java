package com.fenvolia.common.billing;

import com.android.billingclient.api.f_2;

import java.util.List;

public abstract class BillingProductUtilsKt {
    public static final String getOfferToken(f_2 product) {
        return findOfferToken(product);
    }

    /**
     * Uses the one-time purchase value when present; otherwise falls back to the first pricing
     * phase's value. Returns null for a null product or when neither exists.
     */
    public static final String findOfferToken(f_2 product) {
        String oneTimeValue;
        f_2.c_2 firstPricingPhase;
        f_2.b_2 oneTimeDetails = product != null ? product.b() : null;
        if (oneTimeDetails != null && (oneTimeValue = oneTimeDetails.a()) != null) {
            return oneTimeValue;
        }
        if (product == null || (firstPricingPhase = findFirstPricingPhase(product)) == null) {
            return null;
        }
        return firstPricingPhase.a();
    }

    /**
     * Returns null when the offers, the first offer's pricing phases or its phase list are
     * missing.
     */
    private static final f_2.c_2 findFirstPricingPhase(f_2 product) {
        f_2.d_2 pricingPhases;
        List phaseList;
        List offers;
        f_2.e_2 firstOffer = (product == null || (offers = product.f()) == null) ? null : (f_2.e_2) Q3.m_2.H(offers);
        if (firstOffer == null || (pricingPhases = firstOffer.b()) == null || (phaseList = pricingPhases.a()) == null) {
            return null;
        }
        return (f_2.c_2) Q3.m_2.H(phaseList);
    }
}
