/*
 * List of messages with helpers that add a simple response at the front and remove simple
 * responses through a MessagesHandler over this same list. Subclasses can override getNewMessage
 * to change the Message instances these helpers create.
 */
package com.fenvolia.assistant.query;

import java.util.ArrayList;
import java.util.Collection;

public class Messages extends ArrayList<Message> {
    MessagesHandler messagesHandler = null;

    public Messages() {
        super();
    }


    public Message addSimpleResponse(String speech) {
        return addSimpleResponse(speech, speech);
    }

    /**
     * Returns the messagesHandler field when it is set; otherwise returns a new handler over this
     * list whose getNewMessage delegates here.
     */
    public synchronized MessagesHandler getMessagesHandler() {
        if (messagesHandler != null) return messagesHandler;
        return new MessagesHandler(this) {
            @Override
            protected Message getNewMessage() {
                return Messages.this.getNewMessage();
            }
        };
    }

    protected Message getNewMessage() {
        return new Message();
    }

    public void removeSimpleResponses() {
        getMessagesHandler().removeMessagesOfType(MessagesBase.TYPE_SIMPLE_RESPONSE);
    }

    public Message addSimpleResponse(String textToDisplay, String speech) {
        Message simpleResponse = getNewMessage();
        simpleResponse.setType("simple_response");
        simpleResponse.setTextToSpeech(speech);
        simpleResponse.setDisplayText(textToDisplay);
        simpleResponse.setSsml(speech);
        simpleResponse.setPlatform("google");
        // Inserting at index 0 puts the simple response ahead of every existing message.
        add(0, simpleResponse);
        return simpleResponse;
    }

    public Messages(Collection<? extends com.fenvolia.assistant.intent.Message> collection) {
        super(collection);
    }
}
