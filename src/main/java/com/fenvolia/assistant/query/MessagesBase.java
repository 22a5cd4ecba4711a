/*
 * Static helpers that search or edit a list of Message objects by their type string, with
 * constants naming each type. Most finders return the first message of a type, or a BasicCard,
 * LinkOutSuggestion or SimpleResponse copied from it, and null when nothing matches.
 * getMessageOfType finds, replaces or creates a message, building new ones through a
 * MessageFactory and stamping them with setupNewMessage. removeMessagesOfType deletes messages by
 * type. MessagesHandler calls these helpers with its own list.
 */
package com.fenvolia.assistant.query;

import com.fenvolia.assistant.query.select.list.ListItems;
import com.fenvolia.assistant.query.suggestionchips.SuggestionChips;
import com.fenvolia.assistant.webhook.toassistant.BasicCard;
import com.fenvolia.assistant.webhook.toassistant.LinkOutSuggestion;
import com.fenvolia.assistant.webhook.toassistant.SimpleResponse;

import java.util.ArrayList;

public abstract class MessagesBase {
    public static final String TYPE_BASIC_RESPONSE = "0";
    public static final String TYPE_SIMPLE_RESPONSE = "simple_response";
    public static final String TYPE_BASIC_CARD = "basic_card";
    public static final String TYPE_SUGGESTION_CHIPS = "suggestion_chips";
    public static final String TYPE_CAROUSEL_CARD = "carousel_card";
    public static final String TYPE_LIST_CARD = "list_card";
    public static final String TYPE_LINK_OUT_CHIP = "link_out_chip";

    /**
     * Copies buttons, title, formatted text, subtitle and image from the first basic card into a
     * new BasicCard. getButtons creates an empty button list on that message if it had none.
     */
    public static BasicCard getBasicCard(ArrayList<? extends Message> messages) {
        for (Message message : messages) {
            if (message.getType().equals(TYPE_BASIC_CARD)) {
                BasicCard basicCard = new BasicCard();
                basicCard.setButtons(message.getButtons());
                basicCard.setTitle(message.getTitle());
                basicCard.setFormattedText(message.getFormattedText());
                basicCard.setSubtitle(message.getSubtitle());
                basicCard.setImage(message.getImage());
                return basicCard;
            }
        }
        return null;
    }

    /**
     * Returns the speech of the first type "0" message as an array, or null when there is none.
     */
    public static String[] getBasicResponse(ArrayList<? extends Message> messages) {
        for (Message message : messages) {
            if (message.getType().equals(TYPE_BASIC_RESPONSE))
                return message.getSpeechAsStringArray();
        }
        return null;
    }

    /**
     * Null when there is no carousel message; otherwise its items, which Message.getItems creates
     * if they are unset.
     */
    public static ListItems getCarouselListItems(ArrayList<? extends Message> messages) {
        Message carouselMessage = getCarouselMessage(messages);
        if (carouselMessage == null) return null;
        return carouselMessage.getItems();
    }

    public static Message getCarouselMessage(ArrayList<? extends Message> messages) {
        Message carouselMessage = null;
        for (Message message : messages) {
            if (message.getType().equals(TYPE_CAROUSEL_CARD)) {
                carouselMessage = message;
                break;
            }
        }
        return carouselMessage;
    }

    public static LinkOutSuggestion getLinkOutSuggestion(ArrayList<? extends Message> messages) {
        for (Message message : messages) {
            if (message.getType().equals(TYPE_LINK_OUT_CHIP)) {
                LinkOutSuggestion linkOutSuggestion = new LinkOutSuggestion();
                linkOutSuggestion.setDestinationName(message.getDestinationName());
                linkOutSuggestion.setUrl(message.getUrl());
                return linkOutSuggestion;
            }
        }
        return null;
    }

    public static ListItems getListItems(ArrayList<? extends Message> messages) {
        Message listMessage = getListMessage(messages);
        if (listMessage == null) return null;
        return listMessage.getItems();
    }

    public static Message getListMessage(ArrayList<? extends Message> messages) {
        Message listMessage = null;
        for (Message message : messages) {
            if (message.getType().equals(TYPE_LIST_CARD)) {
                listMessage = message;
                break;
            }
        }
        return listMessage;
    }

    /**
     * A list card takes precedence: the carousel is returned only when no list card exists.
     */
    public static Message getListOrCarouselMessage(ArrayList<? extends Message> messages) {
        Message listMessage = getListMessage(messages);
        if (listMessage != null) return listMessage;
        return getCarouselMessage(messages);
    }

    /**
     * When a matching message exists and makeNew is false, that message is returned as it is, with
     * its items cleared first if clearItems is set. When makeNew is true, the first match is
     * removed: messageIndex counts only the non-matching messages before it, so it equals the
     * match's position. A new message from the factory is then appended if addIfNotExists is set.
     * With no match, a new message is created and appended only when addIfNotExists is set;
     * otherwise it is returned detached.
     */
    public static <T extends Message> Message getMessageOfType(String type, boolean addIfNotExists, boolean makeNew, boolean clearItems, ArrayList<T> messages, MessageFactory messageFactory) {
        Message messageToReturn = null;
        int messageIndex = 0;
        for (Message message : messages) {
            if (!type.equals(message.getType())) {
                messageIndex++;
                continue;
            }
            if (clearItems) message.getItems().clear();
            messageToReturn = message;
            if (makeNew) {
                break;
            } else {
                return message;
            }
        }
        if (makeNew && messageToReturn != null) {
            messages.remove(messageIndex);
        }
        messageToReturn = messageFactory.get();
        setupNewMessage(type, messageToReturn);
        if (addIfNotExists) {
            ((ArrayList) messages).add(messageToReturn);
        }
        return messageToReturn;
    }

    /**
     * Builds a SimpleResponse from the first simple response message. Its ssml is taken from
     * text-to-speech, and its display text falls back to that speech.
     */
    public static SimpleResponse getSimpleResponse(ArrayList<? extends Message> messages) {
        for (Message message : messages) {
            if (message.getType().equals(TYPE_SIMPLE_RESPONSE)) {
                SimpleResponse simpleResponse = new SimpleResponse();
                simpleResponse.setTextToSpeech(message.getTextToSpeech());
                simpleResponse.setSsml(message.getTextToSpeech());
                simpleResponse.setDisplayText(message.getDisplayText());
                return simpleResponse;
            }
        }
        return null;
    }

    public static ListItems getSimpleResponseItems(ArrayList<? extends Message> messages) {
        for (Message message : messages) {
            if (message.getType().equals(TYPE_SIMPLE_RESPONSE)) {
                return message.getItems();
            }
        }
        return null;
    }

    public static SuggestionChips getSuggestions(ArrayList<? extends Message> messages) {
        for (Message message : messages) {
            if (message.getType().equals(TYPE_SUGGESTION_CHIPS)) {
                return message.getSuggestions();
            }
        }
        return null;
    }

    /**
     * With replace true, nothing is removed. List and carousel cards count as one kind, so
     * removing "list_card" from [list_card, simple_response, carousel_card] leaves
     * [simple_response].
     */
    public static void removeMessagesOfType(boolean replace, String type, ArrayList<? extends Message> messages) {
        if (replace) return;
        String[] ignoreTypes = {type};
        if (TYPE_LIST_CARD.equals(type) || TYPE_CAROUSEL_CARD.equals(type)) {
            ignoreTypes = new String[]{TYPE_LIST_CARD, TYPE_CAROUSEL_CARD};
        }
        for (String typeToIgnore : ignoreTypes) {
            for (int i = 0; i < messages.size(); i++) {
                Message messageFromList = messages.get(i);
                String messageFromListType = messageFromList.getType();
                if (typeToIgnore.equals(messageFromListType)) {
                    // Stepping i back after a removal re-checks the element that shifted into this
                    // index, so adjacent matches are not skipped.
                    messages.remove(i);
                    i--;
                }
            }
        }
    }

    /**
     * Every type except "0" gets platform "google"; the type is set in both cases and the same
     * instance is returned.
     */
    public static <T extends Message> T setupNewMessage(String type, T newMessage) {
        if (!TYPE_BASIC_RESPONSE.equals(type))
            newMessage.setPlatform("google");
        newMessage.setType(type);
        return newMessage;
    }


    /**
     * Supplies new Message instances, so callers can create subclasses of Message.
     */
    public static abstract class MessageFactory {
        public abstract Message get();
    }
}
