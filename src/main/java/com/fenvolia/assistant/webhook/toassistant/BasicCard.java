package com.fenvolia.assistant.webhook.toassistant;

/**
 * A basic card: title, subtitle, formatted text, an image and its buttons.
 */
public class BasicCard {
    private String title;
    private String subtitle;
    private String formattedText;
    private Image image;
    private Buttons buttons;

    public void setButtons(Buttons buttons) {
        this.buttons = buttons;
    }

    public void setFormattedText(String formattedText) {
        this.formattedText = formattedText;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
