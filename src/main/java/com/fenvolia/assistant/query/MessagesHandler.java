/*
 * Binds one message list to the static helpers in MessagesBase, so callers can query and edit it
 * without passing the list each time. The list is held by reference, so every edit made here
 * changes the caller's list. Subclasses decide what a new message is by implementing
 * getNewMessage, which getMessageOfType uses through a MessageFactory.
 */
package com.fenvolia.assistant.query;

import com.fenvolia.assistant.query.select.list.ListItems;
import com.fenvolia.assistant.query.suggestionchips.SuggestionChips;
import com.fenvolia.assistant.webhook.toassistant.BasicCard;
import com.fenvolia.assistant.webhook.toassistant.LinkOutSuggestion;
import com.fenvolia.assistant.webhook.toassistant.SimpleResponse;

import java.util.ArrayList;

public abstract class MessagesHandler {
    private ArrayList<? extends Message> messages;

    public MessagesHandler(ArrayList<? extends Message> messages) {
        this.messages = messages;
    }

    public BasicCard getBasicCard() {
        return MessagesBase.getBasicCard(messages);
    }

    public String[] getBasicResponse() {
        return MessagesBase.getBasicResponse(messages);
    }

    public ListItems getCarouselListItems() {
        return MessagesBase.getCarouselListItems(messages);
    }

    public Message getCarouselMessage() {
        return MessagesBase.getCarouselMessage(messages);
    }

    public LinkOutSuggestion getLinkOutSuggestion() {
        return MessagesBase.getLinkOutSuggestion(messages);
    }

    public ListItems getListItems() {
        return MessagesBase.getListItems(messages);
    }

    public Message getListMessage() {
        return MessagesBase.getListMessage(messages);
    }

    public Message getListOrCarouselMessage() {
        return MessagesBase.getListOrCarouselMessage(messages);
    }

    /**
     * See MessagesBase.getMessageOfType for how the flags combine. New messages come from
     * getNewMessage and are stamped by setupNewMessage.
     */
    public Message getMessageOfType(String type, boolean addIfNotExists, boolean makeNew, boolean clearItems) {
        return MessagesBase.getMessageOfType(type, addIfNotExists, makeNew, clearItems, messages, new MessagesBase.MessageFactory() {
            @Override
            public Message get() {
                return getNewMessage();
            }
        });
    }

    public SimpleResponse getSimpleResponse() {
        return MessagesBase.getSimpleResponse(messages);
    }

    public ListItems getSimpleResponseItems() {
        return MessagesBase.getSimpleResponseItems(messages);
    }

    public SuggestionChips getSuggestions() {
        return MessagesBase.getSuggestions(messages);
    }

    /**
     * True when the list holds at least one simple_response message; it builds and discards a
     * SimpleResponse to find out.
     */
    public boolean hasSimpleResponse() {
        return hasSimpleResponse(messages);
    }

    private boolean hasSimpleResponse(ArrayList<? extends Message> messages) {
        return MessagesBase.getSimpleResponse(messages) != null;
    }

    /**
     * Called each time getMessageOfType needs a new message.
     */
    protected abstract Message getNewMessage();

    public void removeMessagesOfType(String type) {
        // Passes replace as false, because a true value makes MessagesBase remove nothing.
        removeMessagesOfType(false, type);
    }

    public void removeMessagesOfType(boolean replace, String type) {
        MessagesBase.removeMessagesOfType(replace, type, messages);
    }

}
