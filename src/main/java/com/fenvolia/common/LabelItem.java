/*
 * Mutable pair of name and alias. toString and notifyUser use the name, and getNormalizedName
 * turns the name into a string through AppIconHandler.appIconUri. When no name has been set,
 * toString returns null.
 */
package com.fenvolia.common;

import app.picker.AppIconHandler;

public class LabelItem {
    private String alias;
    private String name;

    public String getNormalizedName() {
        return AppIconHandler.appIconUri(getName()).toString();
    }

    public String getAlias() {
        return this.alias;
    }

    public String getName() {
        return this.name;
    }

    public void notifyUser() {
        Util.notifyUser(App.getContext(), getName());
    }

    public void setAlias(String str) {
        this.alias = str;
    }

    public void setName(String str) {
        this.name = str;
    }

    @Override
    public String toString() {
        return getName();
    }
}
