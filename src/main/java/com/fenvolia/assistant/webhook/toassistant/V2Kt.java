package com.fenvolia.assistant.webhook.toassistant;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.ValueNode;

import kotlin.jvm.internal.Intrinsics;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fenvolia.assistant.query.Message;
import com.fenvolia.assistant.query.Messages;

import java.util.ArrayList;
import java.util.Iterator;

public final class V2Kt {
    private static final String SYSTEM_INTENT_ACTION_OPTION = "actions.intent.OPTION";

    /**
     * Convert the messages to a rich response: link out chips and suggestion chips fill their own fields,
     * basic cards and simple responses become rich response items
     */
    public static final RichResponse convertToRichResponse(Messages messages) {
        RichResponse res = new RichResponse();
        ArrayList richResArray = new ArrayList();

        Iterator it = messages.iterator();
        while(it.hasNext()) {
            Message m = (Message)it.next();
            String msgType = m.getType();
            if (Intrinsics.areEqual(msgType, "link_out_chip")) {
                // this in v2 becomes a linkOutSuggestion
                LinkOutSuggestion linkOut = new LinkOutSuggestion();
                linkOut.setDestinationName(m.getDestinationName());
                linkOut.setUrl(m.getUrl());
                res.setLinkOutSuggestion(linkOut);
            } else if (Intrinsics.areEqual(msgType, "suggestion_chips")) {
                // suggestion chips have no real change
                res.setSuggestions(m.getSuggestions());
            } else {
                String key = null;
                if (Intrinsics.areEqual(msgType, "basic_card")) {
                    key = "basicCard";
                } else if (Intrinsics.areEqual(msgType, "simple_response")) {
                    key = "simpleResponse";
                }

                if (key == null) {
                    // If there's no proper type 'override' we just skip and move to next message object
                } else {
                    // basically, we take a message and return a rich response item
                    JsonNodeFactory nodeFactory = JsonNodeFactory.instance;
                    ValueNode value = nodeFactory.pojoNode(m);
                    ObjectNode obj = nodeFactory.objectNode();
                    obj.set(key, value);
                    richResArray.add(obj);
                }

            }
        }

        com.fasterxml.jackson.databind.JsonNode[] items = (com.fasterxml.jackson.databind.JsonNode[])richResArray.toArray(new com.fasterxml.jackson.databind.JsonNode[0]);
        res.setItems(items);
        return res;
    }

    /**
     * Wraps the first list or carousel selection message in an OPTION system intent.
     * Returns null if there is no such message or its type has no selection key.
     */
    public static final SystemIntent convertToSystemIntent(Messages messages) {
        SystemIntent res = new SystemIntent();
        Message mSystem = null;
        for (Message message : messages) {
            if (message.hasListSelect() || message.hasCarouselSelect()) {
                mSystem = message;
                break;
            }
        }
        if (mSystem == null) {
            return null;
        } else {
            res.setIntent("actions.intent.OPTION");
            String msgType = mSystem.getType();
            String key = null;
            if (Intrinsics.areEqual(msgType, "list_card")) {
                key = "listSelect";
            } else if (Intrinsics.areEqual(msgType, "carousel_card")) {
                key = "carouselSelect";
            }

            if (key == null) {
                return null;
            } else {
                ObjectMapper mapper = new ObjectMapper();
                mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
                ObjectNode obj = (ObjectNode)mapper.valueToTree(mSystem);
                obj.remove(kotlin.collections.CollectionsKt.listOf(new String[]{"type", "platform", "typeDescription"}));
                JsonNodeFactory nodeFactory = JsonNodeFactory.instance;
                ObjectNode objData = nodeFactory.objectNode();
                objData.put("@type", "type.googleapis.com/google.actions.v2.OptionValueSpec");
                objData.set(key, obj);
                res.setData(objData);
                return res;
            }
        }
    }

    }
