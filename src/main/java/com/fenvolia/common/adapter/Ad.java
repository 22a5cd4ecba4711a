package com.fenvolia.common.adapter;

import com.google.gson.annotations.SerializedName;

/**
 * One app in the sample apps list: name, description, package and icon URL.
 */
public class Ad {
    private String name;
    private String desc;
    @SerializedName("package")
    private String packageName;
    private String icon;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * The app's store page.
     */
    public String getUrl() {
        return "https://play.google.com/store/apps/details?id=" + packageName;
    }
}
