/*
 * List of replies that can be merged into one reply.
 */
package com.fenvolia.assistant.webhook.toassistant;

import java.util.ArrayList;

public class ResponsesToAssistant extends ArrayList<ResponseToAssistant> {

    /**
     * An empty list gives a fixed "no pending results" reply. Otherwise each speech is followed by
     * ". ", so "A" and "B" give "A. B. ", and a null speech is appended as "null". The merged
     * reply's display text is this joined speech, and it expects no user response.
     */
    public ResponseToAssistant getSingleResponse() {
        if (this.size() == 0) {
            return new ResponseToAssistant()
                    .setDataShortcut(false)
                    .setSpeech("No pending results for you right now.")
                    .setSource("Pending Results");
        }
        StringBuilder allSpeeches = new StringBuilder();
        for (ResponseToAssistant responseToAssistant : this) {
            allSpeeches.append(responseToAssistant.getSpeech()).append(". ");
            String displayText = responseToAssistant.getDisplayText();
            String singleDisplayText = displayText + ". ";
        }
        ResponseToAssistant mergedResponseToAssistant = new ResponseToAssistant();
        mergedResponseToAssistant.setSpeech(allSpeeches.toString());
        mergedResponseToAssistant.setDataShortcut(false);
        return mergedResponseToAssistant;
    }
}
