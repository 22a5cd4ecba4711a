/*
 * Builds the reply sent back to the assistant and keeps mirrored fields in step: setting speech
 * also sets displayText and fulfillmentText, and setting data also sets payload.
 * setFromQueryResult fills a reply from a query Result. It picks the speech, rebuilds the Google
 * data, and converts the fulfillment messages into JSON messages, a rich response and a system
 * intent.
 */
package com.fenvolia.assistant.webhook.toassistant;

import com.fasterxml.jackson.databind.JsonNode;

import com.google.protobuf.InvalidProtocolBufferException;
import com.fenvolia.assistant.Contexts;
import com.fenvolia.assistant.Util;
import com.fenvolia.assistant.query.Fulfillment;
import com.fenvolia.assistant.query.Messages;
import com.fenvolia.assistant.query.Result;
import com.fenvolia.assistant.v2.ConvertToV2Kt;

@SuppressWarnings("unused")
public class ResponseToAssistant {
    /**
     * Null and "" count as empty; whitespace counts as text.
     */
    public static boolean isEmpty(String string) {
        return string == null || "".equals(string);
    }

    public static boolean isNotEmpty(String string) {
        return !isEmpty(string);
    }

    private Contexts contextOut;
    private Data data;
    private String displayText;
    private JsonNode[] fulfillmentMessages;
    private String fulfillmentText;
    private Messages messages;
    private Data payload;
    private String source;
    private String speech;
    private String userId;

    public Contexts getContextOut() {
        return contextOut;
    }

    /**
     * Creates a Data on first read without setting payload, which stays null until setData runs.
     */
    public Data getData() {
        if (data == null) {
            data = new Data();
        }
        return data;
    }

    public String getDisplayText() {
        return displayText;
    }

    public JsonNode[] getFulfillmentMessages() {
        return fulfillmentMessages;
    }

    public String getFulfillmentText() {
        return fulfillmentText;
    }

    public Messages getMessages() {
        return messages;
    }

    public Data getPayload() {
        return payload;
    }

    public String getSource() {
        return source;
    }

    public String getSpeech() {
        return speech;
    }

    public String getUserId() {
        return userId;
    }

    public void setContextOut(Contexts contextOut) {
        this.contextOut = contextOut;
    }

    /**
     * Payload gets the same object, so later edits made through getData also show in payload.
     */
    public ResponseToAssistant setData(Data data) {
        this.data = data;
        this.setPayload(data);
        return this;
    }

    /**
     * Replaces any existing data, which drops an earlier rich response or system intent; the
     * speech is marked as SSML.
     */
    public ResponseToAssistant setDataShortcut(boolean expectUserResponse) {
        Data data = new Data();
        Google google = new Google();
        google.setIs_ssml(true);
        google.setExpectUserResponse(expectUserResponse);
        data.setGoogle(google);
        return setData(data);
    }

    public ResponseToAssistant setDisplayText(String displayText) {
        this.displayText = displayText;
        this.setFulfillmentText(displayText);
        return this;
    }

    public ResponseToAssistant setFromQueryResult(Result result) throws InvalidProtocolBufferException {
        return setFromQueryResult(result, null, null, null, null);
    }

    public void setFulfillmentMessages(JsonNode[] fulfillmentMessages) {
        this.fulfillmentMessages = fulfillmentMessages;
    }

    public void setFulfillmentText(String fulfillmentText) {
        this.fulfillmentText = fulfillmentText;
    }

    /**
     * Writes into the current Google object, so calling setDataShortcut afterwards discards these
     * results.
     */
    public void setMessages(Messages messages, String source) throws InvalidProtocolBufferException {
        this.messages = messages;
        setFulfillmentMessages(ConvertToV2Kt.getJsonObject(ConvertToV2Kt.getConverted(messages)));
        getData().getGoogle().setRichResponse(V2Kt.convertToRichResponse(messages));
        getData().getGoogle().setSystemIntent(V2Kt.convertToSystemIntent(messages));
    }

    public void setPayload(Data payload) {
        this.payload = payload;
    }

    public ResponseToAssistant setSource(String source) {
        this.source = source;
        return this;
    }

    /**
     * Chains into setDisplayText, which in turn sets fulfillmentText, so one call fills all three
     * text fields.
     */
    public ResponseToAssistant setSpeech(String speech) {
        this.speech = speech;
        this.setDisplayText(speech);
        return this;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Speech is the argument if non-empty, else the fulfillment's speech, else the fallback text.
     * A null clearConversation takes result.isActionIncomplete(). Example: speech null,
     * fulfillment speech "" and fallback "Done" give "Done".
     */
    public ResponseToAssistant setFromQueryResult(Result result, String speech, Boolean clearConversation, String displaySpeechIfMessagesAreEmptyAndNoSimpleResponse, String source) throws InvalidProtocolBufferException {
        if (clearConversation == null)
            clearConversation = result.isActionIncomplete();

        Fulfillment fulfillment = result.getFulfillment();
        if (isEmpty(speech))
        {
            speech = fulfillment.getSpeech();
        }
        if (isEmpty(speech) && isNotEmpty(displaySpeechIfMessagesAreEmptyAndNoSimpleResponse))
            speech = displaySpeechIfMessagesAreEmptyAndNoSimpleResponse;
        // Must come before setMessages, because it replaces the data that setMessages then writes
        // into.
        this.setSpeech(speech, clearConversation);
        Messages messages = fulfillment.getMessages();
        setMessages(messages, source);
        // Leaves a simple response that carries the speech. It adds one when none exists, or
        // replaces the existing ones when the one returned by getSimpleResponse has empty display
        // text.
        if (!messages.getMessagesHandler().hasSimpleResponse()) {
            messages.addSimpleResponse(speech, speech);
        } else {
            if (Util.isEmpty(messages.getMessagesHandler().getSimpleResponse().getDisplayText())) {
                messages.removeSimpleResponses();
                messages.addSimpleResponse(speech, speech);
            }
        }
        // Converts again so that the outputs include the simple response just added or replaced.
        setMessages(messages, source);

        return this;
    }

    /**
     * The flag ends up as the Google part's expectUserResponse.
     */
    public ResponseToAssistant setSpeech(String text, boolean clearConversation) {
        setSpeech(text);
        setDataShortcut(clearConversation);
        return this;
    }
}
