package com.fenvolia.join.sms.peopleapi;

import java.util.ArrayList;

/**
 * A person from the People API connections list (people/me/connections), with the fields asked
 * for in personFields: names, photos and phoneNumbers. Parsed by Gson from the API's JSON.
 */
public class PeopleApiContact {
    private String resourceName;
    private ArrayList<Name> names;
    private ArrayList<Photo> photos;
    private ArrayList<PhoneNumber> phoneNumbers;

    public String getResourceName() {
        return resourceName;
    }

    /**
     * null when the person has no names.
     */
    public ArrayList<Name> getNames() {
        return names;
    }

    /**
     * Never null; empty when the person has no photos.
     */
    public ArrayList<Photo> getPhotos() {
        if (photos == null)
            photos = new ArrayList<>();
        return photos;
    }

    /**
     * Never null; empty when the person has no phone numbers.
     */
    public ArrayList<PhoneNumber> getPhoneNumbers() {
        if (phoneNumbers == null)
            phoneNumbers = new ArrayList<>();
        return phoneNumbers;
    }

    public static class Source {
        private String type;

        public String getType() {
            return type;
        }
    }

    public static class FieldMetadata {
        private Boolean primary;
        private Source source;

        public boolean isPrimary() {
            return primary != null && primary;
        }

        public Source getSource() {
            return source;
        }
    }

    public static class Name {
        private FieldMetadata metadata;
        private String displayName;

        public FieldMetadata getMetadata() {
            return metadata;
        }

        public String getDisplayName() {
            return displayName;
        }
    }

    public static class Photo {
        private FieldMetadata metadata;
        private String url;
        /**
         * True when the photo is the generated default picture, not one set by anyone.
         */
        @com.google.gson.annotations.SerializedName("default")
        private Boolean isDefault;

        public String getUrl() {
            return url;
        }

        public boolean isDefault() {
            return isDefault != null && isDefault;
        }

        /**
         * True for a photo set on the user's own contact entry, false for one that comes from the
         * person's profile (or a default picture).
         */
        public boolean isContact() {
            if (isDefault()) return false;
            return metadata != null && metadata.getSource() != null && "CONTACT".equals(metadata.getSource().getType());
        }
    }

    public static class PhoneNumber {
        private FieldMetadata metadata;
        private String value;
        private String canonicalForm;
        private String type;

        public String getValue() {
            return value;
        }

        public String getType() {
            return type;
        }

        /**
         * The number in E.164 form as the API gives it; the number as entered when the API has
         * no canonical form for it.
         */
        public String getCanonicalForm() {
            return canonicalForm != null ? canonicalForm : value;
        }
    }
}
