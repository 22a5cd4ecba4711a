package com.fenvolia.assistant.webhook.toassistant;

/**
 * A card button: its title and the URL it opens.
 */
public class Button {
    private String title;
    private OpenUrlAction openUrlAction;

    public OpenUrlAction getOpenUrlAction() {
        return openUrlAction;
    }

    public String getTitle() {
        return title;
    }

    public void setOpenUrlAction(OpenUrlAction openUrlAction) {
        this.openUrlAction = openUrlAction;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
