/*
 * Read-only holder for a channel's display name and image, with getters only.
 */
package com.fenvolia.assistant.amazon.control.implementations.data;

public class ChannelMetadata {

    private String image;
    private String name;

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }
}
