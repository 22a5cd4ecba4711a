/*
 * Builds the data for an IFTTT Maker trigger from a finished NLP result, and extracts a readable
 * error from an IFTTT reply string. getIftttValues runs a fixed series of guards, and the first
 * one that fails returns an IFTTTValues built from its reason text. When every guard passes, it
 * returns values taken from the result's parameters plus a trigger URL made from the action and
 * the key. getErrorFromResult is applied separately to the reply text.
 */
package com.fenvolia.assistant.ifttt;

import com.fenvolia.assistant.StringFromObjectGetter;
import com.fenvolia.assistant.query.NLPResultRoot;

import java.io.IOException;

public class Util {
    public static final String MESSAGE_PREFIX = "\"message\":\"";
    public static final String ERROR_DETAILS_PREFIX = "\"errorDetails\":\"";

    /**
     * Returns everything from just after the first occurrence of the prefix up to the last double
     * quote in the whole string. For example, {"message":"Bad key"} yields Bad key. Callers check
     * that the prefix is present first.
     */
    private static String getError(String resultString, String errorPrefix) {
        int startIndex = resultString.indexOf(errorPrefix) + errorPrefix.length();
        int endIndex = resultString.lastIndexOf("\"");
        return resultString.substring(startIndex, endIndex);
    }

    public static String getErrorFromResult(String resultString) {
        if (resultString == null) return null;
        // A reply containing "Congratulations" counts as success and gives null. A "message" field
        // is preferred over "errorDetails". A reply with neither prefix is returned whole as the
        // error.
        if (resultString.contains("Congratulations")) return null;
        if (resultString.contains(MESSAGE_PREFIX)) {
            return getError(resultString, MESSAGE_PREFIX);
        }
        if (resultString.contains(ERROR_DETAILS_PREFIX)) {
            return getError(resultString, ERROR_DETAILS_PREFIX);
        }
        return resultString;
    }

    public static IFTTTValues getIftttValues(NLPResultRoot nlpIftttResult, String iftttApiKey, StringFromObjectGetter stringFromObjectGetterToString) throws IOException {
        // The guards run in this order, so the first failing check decides which reason is
        // reported.
        if (iftttApiKey == null || "".equals(iftttApiKey)) {
            return new IFTTTValues("No IFTTT Key present");
        }

        if (nlpIftttResult == null || nlpIftttResult.getResult() == null) {
            return new IFTTTValues("No NLP result");
        }

        if (!nlpIftttResult.isSuccess()) {
            return new IFTTTValues("Result is not success");
        }

        if (!nlpIftttResult.isFinished()) {
            return new IFTTTValues("Result not finished");
        }

        if (nlpIftttResult.isDefaultFallbackIntent()) {
            return new IFTTTValues("Ignoring fallback intent");
        }

        String action = nlpIftttResult.getResult().getAction();

        if (action == null || "".equals(action)) {
            return new IFTTTValues("No result action");
        }

        IFTTTValues ifttValues = new IFTTTValues();
        ifttValues.setValues(com.fenvolia.assistant.Util.getValueList(nlpIftttResult.getResult().getParameters(), stringFromObjectGetterToString));
        // The action name goes into the path before the key, unencoded, so its characters appear
        // in the URL exactly as the NLP result gave them.
        ifttValues.setUrl("https://maker.ifttt.com/trigger/" + action + "/with/key/" + iftttApiKey);
        return ifttValues;
    }
}
