/*
 * List of SKUs that also records whether the query that filled it succeeded, with helpers to
 * collect the IDs and to read or overwrite each item's license flag.
 */
package com.fenvolia.support.iap;

import com.fenvolia.common.billing.Sku;

import java.util.ArrayList;

public class Skus extends ArrayList<Sku> {
    /**
     * Stays false until setIsSuccess is called, whatever the list contains.
     */
    private boolean isSuccess;

    /**
     * Builds a new list of IDs in list order, so an empty Skus gives an empty list.
     */
    public ArrayList<String> getSkuIds(){
        ArrayList<String> skus = new ArrayList<>();
        for (Sku sku : this){
            skus.add(sku.getId());
        }
        return skus;
    }

    public Skus setAllNotLicensed() {
        return setAllLicenses(false);
    }

    public Skus setAllLicensed() {
        return setAllLicenses(true);
    }

    /**
     * Returns this same list so that calls can be chained after marking.
     */
    private Skus setAllLicenses(boolean licensed) {
        for (Sku sku : this){
            sku.setIsLicensed(licensed);
        }
        return this;
    }

    /**
     * Stops at the first licensed item and returns false for an empty list.
     */
    public boolean isAnyLicensed(){
        for (Sku sku : this) {
            if (sku.isLicensed()) return true;
        }
        return false;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean success) {
        isSuccess = success;
    }
}
