package com.fenvolia.assistant.amazon;

import com.fenvolia.assistant.Util;

import java.io.Serializable;

public abstract class SmartHomeDevice implements Serializable {
    private String description;
    private String endpointId;
    private String friendlyName;
    private String manufacturerName = "AutoVoice";
    private String version = "1.0";
    private String[] displayCategories = new String[]{"OTHER"};

    /**
     * Every non-alphanumeric character becomes an underscore: "living room-1" becomes
     * "living_room_1".
     */
    public static String fixEndpointID(String str) {
        return str == null ? str : str.replaceAll("[^a-zA-Z0-9]", "_");
    }

    public SmartHomeDevice setManufacturerName(String manufacturerName) {
        return this;
    }

    public SmartHomeDevice setVersion(String version) {
        return this;
    }

    public void fixEndpointID() {
        String str = this.endpointId;
        if (str != null) {
            this.endpointId = fixEndpointID(str);
        }
    }

    public String getDescription() {
        return this.description;
    }

    /**
     * Null is replaced by an empty array and stored, so setDisplayCategory(null) later reads back
     * as empty.
     */
    public String[] getDisplayCategories() {
        if (this.displayCategories == null) {
            this.displayCategories = new String[0];
        }
        return this.displayCategories;
    }

    public String getEndpointId() {
        return endpointId;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public String getManufacturerName() {
        return manufacturerName;
    }

    public String getVersion() {
        return version;
    }

    public SmartHomeDevice setDescription(CharSequence charSequence) {
        if (charSequence == null) {
            description = null;
            return this;
        }
        description = charSequence.toString();
        return this;
    }

    /**
     * Only null or "" is replaced; a whitespace-only description is kept.
     */
    public void setDescriptionIfEmpty() {
        if (Util.isNotEmpty(this.description)) {
            return;
        }
        this.description = "AutoVoice Virtual Smart Home Device";
    }

    public void setDisplayCategories(String[] displayCategories) {
        this.displayCategories = displayCategories;
    }

    public void setDisplayCategory(String category) {
        this.displayCategories = category != null ? new String[]{category} : null;
    }

    /**
     * Normalizes the id and fills the default description. Null clears the id and leaves the
     * description unchanged.
     */
    public SmartHomeDevice setEndpointId(CharSequence charSequence) {
        if (charSequence == null) {
            this.endpointId = null;
            return this;
        }
        this.endpointId = charSequence.toString();
        fixEndpointID();
        setDescriptionIfEmpty();
        return this;
    }

    public SmartHomeDevice setFriendlyName(CharSequence charSequence) {
        if (charSequence == null) {
            this.friendlyName = null;
            return this;
        }
        this.friendlyName = charSequence.toString();
        return this;
    }

    /**
     * Equality and hash use only endpointId; a device without one throws NullPointerException
     * here.
     */
    @Override
    public int hashCode() {
        return getEndpointId().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof SmartHomeDevice)) {
            return false;
        }
        if (!((SmartHomeDevice) obj).getEndpointId().equals(getEndpointId())) {
            return false;
        }
        return true;
    }
}
