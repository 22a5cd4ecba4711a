package com.fenvolia.common.billing;

/**
 * One in-app product of the app, as listed in the raw resource "skus": its product id, whether it
 * is a support (donation) product, the name part of its purchase icon, and whether it is owned.
 */
public class Sku {
    private String id;
    private boolean isSupport;
    private String iconRes;
    private boolean isLicensed;

    public String getId() {
        return id;
    }

    public boolean isSupport() {
        return isSupport;
    }

    /**
     * Null when the product has no icon of its own.
     */
    public String getIconRes() {
        return iconRes;
    }

    public boolean isLicensed() {
        return isLicensed;
    }

    public void setIsLicensed(boolean licensed) {
        isLicensed = licensed;
    }
}
