/*
 * Carries one product type string set through ProductTypeParamsBuilder. build throws
 * IllegalArgumentException when the type was never set or was set to null. Otherwise it passes the
 * builder to the constructor.
 */
package app.billing.wrapper;

public final class ProductTypeParams {

    public static class ProductTypeParamsBuilder {

        private String productType;

        ProductTypeParamsBuilder() {
        }

        public ProductTypeParams build() {
            if (productType == null) throw new IllegalArgumentException("Product type must be set");
            return new ProductTypeParams(this);
        }

        public ProductTypeParamsBuilder setProductType(String productType) {
            this.productType = productType;
            return this;
        }
    }

    private final String productType;

    public static ProductTypeParamsBuilder newBuilder() {
        return new ProductTypeParamsBuilder();
    }

    /**
     * Reads the builder's private field directly, which a nested class allows. Because the string
     * is copied into a final field, later builder changes don't affect this instance.
     */
    ProductTypeParams(ProductTypeParamsBuilder builder) {
        this.productType = builder.productType;
    }

    public final String getProductType() {
        return this.productType;
    }
}
