package com.fenvolia.assistant.query.select;

/**
 * Key that identifies a selectable option and the synonyms that also select it.
 */
public class OptionInfo {
    private String key;
    private String[] synonyms;

    public String getKey() {
        return key;
    }

    public String[] getSynonyms() {
        return synonyms;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setSynonyms(String[] synonyms) {
        this.synonyms = synonyms;
    }
}
