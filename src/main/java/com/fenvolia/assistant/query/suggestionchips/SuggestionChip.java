package com.fenvolia.assistant.query.suggestionchips;

/**
 * One suggestion chip; its title is the text shown and sent back when tapped.
 */
public class SuggestionChip {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
