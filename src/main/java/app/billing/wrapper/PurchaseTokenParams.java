/*
 * Holds one purchase token, which BillingCoroutines.consumePurchase hands to the billing client.
 * It is built with newBuilder, setPurchaseToken, then build. build throws IllegalArgumentException
 * for a null token; otherwise it creates an instance and stores the token through the static
 * setter.
 */
package app.billing.wrapper;

public final class PurchaseTokenParams {

    public static final class PurchaseTokenParamsBuilder {

        private String purchaseToken;

        PurchaseTokenParamsBuilder() {
        }

        public PurchaseTokenParams build() {
            if (purchaseToken == null) throw new IllegalArgumentException("Purchase token must be set");
            PurchaseTokenParams params = new PurchaseTokenParams();
            PurchaseTokenParams.setPurchaseToken(params, purchaseToken);
            return params;
        }

        public PurchaseTokenParamsBuilder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }
    }

    private String purchaseToken;

    PurchaseTokenParams() {
    }

    public static PurchaseTokenParamsBuilder newBuilder() {
        return new PurchaseTokenParamsBuilder();
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    /**
     * Package-private and static so the builder can fill the private field. The field stays
     * writable to any code in this package, even after build.
     */
    static void setPurchaseToken(PurchaseTokenParams params, String purchaseToken) {
        params.purchaseToken = purchaseToken;
    }
}
