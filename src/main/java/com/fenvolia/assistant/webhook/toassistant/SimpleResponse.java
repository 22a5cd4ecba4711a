package com.fenvolia.assistant.webhook.toassistant;

/**
 * A spoken answer with the text shown for it; ssml is the speech in SSML form.
 */
public class SimpleResponse {
    private String textToSpeech;
    private String ssml;
    private String displayText;

    public String getDisplayText() {
        return displayText;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public void setSsml(String ssml) {
        this.ssml = ssml;
    }

    public void setTextToSpeech(String textToSpeech) {
        this.textToSpeech = textToSpeech;
    }
}
