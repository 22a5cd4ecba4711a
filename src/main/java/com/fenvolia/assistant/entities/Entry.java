/*
 * Holds an entity value and its synonyms. setValueAndSynonims cleans raw strings and stores the
 * value as the first synonym, so getValueAndSynonims only copies the synonym array; getPreview
 * builds a display string from the value and its other synonyms.
 */
package com.fenvolia.assistant.entities;

import com.fenvolia.assistant.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Entry {
    private String value;
    private String[] synonyms;

    /**
     * Returns "" when the value is empty or there are no synonyms; otherwise non-empty synonyms
     * other than the value are joined without a separator, e.g. value "tv" with
     * ["tv","telly","box"] gives "tv (tellybox)", and with only ["tv"] gives "tv".
     */
    public String getPreview() {
        String value = this.value;
        if (Util.isEmpty(value)) return "";
        String[] synonyms = this.synonyms;
        if (synonyms == null || synonyms.length == 0) return "";

        StringBuilder synonymsString = new StringBuilder();
        boolean hasSynonyms = false;
        for (String synonym : synonyms) {
            if (Util.isEmpty(synonym) || synonym.equals(value)) continue;
            synonymsString.append(synonym);
            hasSynonyms = true;
        }
        if (hasSynonyms) {
            synonymsString.insert(0, "(");
            value += " " + synonymsString.append(")").toString();
        }
        return value;
    }


    public String[] getSynonyms() {
        // Lazily replaces null with an empty array, so callers never receive null.
        if (synonyms == null) synonyms = new String[0];
        return synonyms;
    }

    public String getValue() {
        return value;
    }

    public String[] getValueAndSynonims() {
        List<String> synonims = new ArrayList<String>();
        synonims.addAll(Arrays.asList(getSynonyms()));
        return synonims.toArray(new String[synonims.size()]);
    }

    public void setSynonyms(String[] synonyms) {
        this.synonyms = synonyms;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setValueAndSynonims(String[] valueAndSynonims) {
        if (valueAndSynonims == null || valueAndSynonims.length == 0) {
            setValue(null);
            setSynonyms(new String[0]);
            return;
        }
        // Example: ["(TV)", " telly ", ""] sets value "TV" and synonyms ["TV", "telly"]; the empty
        // entry cleans to null and is dropped, while duplicates among the rest are kept.
        String value = fixEntityValue(valueAndSynonims[0]);
        setValue(value);
        List<String> synonims = new ArrayList<String>();
        if (valueAndSynonims.length > 1) {
            String[] synonimsOnly = Arrays.copyOfRange(valueAndSynonims, 1, valueAndSynonims.length);
            for (int i = 0; i < synonimsOnly.length; i++) {
                String mValue = fixEntityValue(synonimsOnly[i]);
                if (mValue != null) synonims.add(mValue);
            }
        }
        if (value != null && !synonims.contains(value)) {
            //Only add value if it's not already going to be added
            synonims.add(0, value);
        }

        String[] synonimsArray = synonims.toArray(new String[synonims.size()]);
        setSynonyms(synonimsArray);
    }

    private String fixEntityValue(String value) {
        // Strips parentheses, backslashes and three listed non-ASCII characters, then trims; null
        // is returned if the input or the result is empty, which callers use to drop the entry.
        if (isEmpty(value)) return null;
        String fixedValue = remove(value, "(", ")", "\\", "\u00c2", "\u00bd", "\u00b7");
        fixedValue = fixedValue.trim();
        if (isEmpty(fixedValue)) return null;
        return fixedValue;
    }

    public static boolean isEmpty(String value) {
        return value == null || value.equals("");
    }

    public static String remove(String fullString, String... removeStrings) {
        String result = fullString;
        for (String currentRemove : removeStrings) {
            result = result.replace(currentRemove, "");
        }

        return result;
    }

}
