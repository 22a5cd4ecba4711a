/*
 * Holds one purchase token and is built in three steps: newBuilder, setPurchaseToken, then build.
 * build creates the instance and stores the token through the package-private static setter.
 */
package app.billing.wrapper;

public final class ConsumeParams {

    public static final class ConsumeParamsBuilder {

        private String purchaseToken;

        ConsumeParamsBuilder() {
        }

        public ConsumeParams build() {
            // Only null is rejected here; no other check is made on the token.
            if (purchaseToken == null) throw new IllegalArgumentException("Purchase token must be set");
            ConsumeParams params = new ConsumeParams();
            ConsumeParams.setPurchaseToken(params, purchaseToken);
            return params;
        }

        public ConsumeParamsBuilder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }
    }

    private String purchaseToken;

    /**
     * Package-private, so code outside this package can only get instances through the builder.
     */
    ConsumeParams() {
    }

    public static ConsumeParamsBuilder newBuilder() {
        return new ConsumeParamsBuilder();
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    static void setPurchaseToken(ConsumeParams params, String purchaseToken) {
        params.purchaseToken = purchaseToken;
    }
}
