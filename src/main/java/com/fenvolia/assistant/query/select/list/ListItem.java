package com.fenvolia.assistant.query.select.list;

import com.fenvolia.assistant.query.select.Item;
import com.fenvolia.assistant.webhook.toassistant.Image;

/**
 * An entry of a list or carousel card (option info, title, description, image), also used for
 * the display and speech texts of a simple response.
 */
public class ListItem extends Item {
    private String description;
    private Image image;
    private String displayText;
    private String textToSpeech;

    public String getDescription() {
        return description;
    }

    public String getDisplayText() {
        return displayText;
    }

    public Image getImage() {
        return image;
    }

    public String getTextToSpeech() {
        return textToSpeech;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public void setTextToSpeech(String textToSpeech) {
        this.textToSpeech = textToSpeech;
    }
}
