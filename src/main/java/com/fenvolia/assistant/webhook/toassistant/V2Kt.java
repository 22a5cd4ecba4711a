package com.fenvolia.assistant.webhook.toassistant;

import json.node.m_2;
import json.node.q_2;
import json.node.t_2;

import collectionsutil.k_2;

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
        RichResponse res = new RichResponse(null, null, null, 7, null);
        ArrayList richResArray = new ArrayList();

        Iterator it = messages.iterator();
        while(it.hasNext()) {
            Message m = (Message)it.next();
            String msgType = m.getType();
            if (k_2.a(msgType, "link_out_chip")) {
                // this in v2 becomes a linkOutSuggestion
                LinkOutSuggestion linkOut = new LinkOutSuggestion();
                linkOut.setDestinationName(m.getDestinationName());
                linkOut.setUrl(m.getUrl());
                res.setLinkOutSuggestion(linkOut);
            } else if (k_2.a(msgType, "suggestion_chips")) {
                // suggestion chips have no real change
                res.setSuggestions(m.getSuggestions());
            } else {
                String key = null;
                if (k_2.a(msgType, "basic_card")) {
                    key = "basicCard";
                } else if (k_2.a(msgType, "simple_response")) {
                    key = "simpleResponse";
                }

                if (key == null) {
                    // If there's no proper type 'override' we just skip and move to next message object
                } else {
                    // basically, we take a message and return a rich response item
                    m_2 nodeFactory = m_2.f;
                    t_2 value = nodeFactory.l(m);
                    q_2 obj = nodeFactory.k();
                    obj.n(key, value);
                    richResArray.add(obj);
                }

            }
        }

        O0.k_2[] items = (O0.k_2[])richResArray.toArray(new O0.k_2[0]);
        res.setItems(items);
        return res;
    }

    /**
     * Wraps the first list or carousel selection message in an OPTION system intent.
     * Returns null if there is no such message or its type has no selection key.
     */
    public static final SystemIntent convertToSystemIntent(Messages messages) {
        SystemIntent res = new SystemIntent(null, null, 3, null);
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
            if (k_2.a(msgType, "list_card")) {
                key = "listSelect";
            } else if (k_2.a(msgType, "carousel_card")) {
                key = "carouselSelect";
            }

            if (key == null) {
                return null;
            } else {
                ObjectMapper mapper = new ObjectMapper();
                mapper.A(JsonInclude.Include.NON_NULL);
                q_2 obj = (q_2)mapper.B(mSystem);
                obj.l(Q3.m_2.l(new String[]{"type", "platform", "typeDescription"}));
                m_2 nodeFactory = m_2.f;
                q_2 objData = nodeFactory.k();
                objData.k("@type", "type.googleapis.com/google.actions.v2.OptionValueSpec");
                objData.n(key, obj);
                res.setData(objData);
                return res;
            }
        }
    }

    }
