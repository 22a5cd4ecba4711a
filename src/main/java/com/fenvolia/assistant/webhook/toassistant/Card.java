/*
 * Immutable card whose values are set only by the constructor, in the order title, subtitle, image
 * URI; changing a value needs a new Card.
 */
package com.fenvolia.assistant.webhook.toassistant;

public final class Card {
    private final String imageUri;
    private final String subtitle;
    private final String title;

    public final String getImageUri() {
        return this.imageUri;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    public final String getTitle() {
        return this.title;
    }

    public Card(String title, String subtitle, String imageUri) {
        this.title = title;
        this.subtitle = subtitle;
        this.imageUri = imageUri;
    }

}
