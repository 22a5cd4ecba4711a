/*
 * Adds display descriptions on top of the query Message, mapping type codes such as "0" or
 * "basic_card" to readable labels, plus a speech accessor typed as a string array.
 */
package com.fenvolia.assistant.intent;

import java.util.HashMap;

public class Message extends com.fenvolia.assistant.query.Message {
    /**
     * Filled on first use by getTypeDescriptions, which is synchronized so the map is built once
     * under concurrent calls.
     */
    private static HashMap<String, String> typeDescriptions;

    private static String getTypeDescription(String type) {
        String typeDescription = getTypeDescriptions().get(type);
        // A type missing from the map, including null, is shown as "Unknown".
        return typeDescription == null ? "Unknown" : typeDescription;
    }

    public static synchronized HashMap<String, String> getTypeDescriptions() {
        if (typeDescriptions == null) {
            typeDescriptions = new HashMap<>();
            typeDescriptions.put("0", "Basic Response");
            typeDescriptions.put("simple_response", "Simple Response");
            typeDescriptions.put("basic_card", "Basic Card");
            typeDescriptions.put("list_card", "List Response");
            typeDescriptions.put("carousel_card", "Carousel Response");
            typeDescriptions.put("suggestion_chips", "Suggestion Chips");
            typeDescriptions.put("link_out_chip", "Link Out Suggestion");
        }
        return typeDescriptions;
    }

    /**
     * Sets the speech mode flag on this message, and the flag stays set after the call. The result
     * of getSpeech is then cast to String[], so a ClassCastException follows if it holds anything
     * else.
     */
    public String[] getSpeechWithOptionAsStringArray(boolean asStringArrayForSpeech) {
        setUseStringArrayAsSpeech(asStringArrayForSpeech);
        return (String[]) getSpeech();
    }

    public String getTypeDescription() {
        return getTypeDescription(getType());
    }
}
