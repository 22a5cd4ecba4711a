/*
 * Helper that adds a fixed sample card to a reply's fulfillment messages.
 */
package com.fenvolia.assistant.webhook.toassistant;

import kotlin.collections.ArraysKt;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ValueNode;
import com.fasterxml.jackson.databind.util.RawValue;

import java.util.List;

public final class ToAssistantHelperKt {
    // Appends a sample basic card to the response's fulfillment messages.
    public static final void setBasicCard(ResponseToAssistant $this$basicCard) {
        String fakeCard = "{\n        \"card\": {\n            \"title\": \"card title\",\n            \"subtitle\": \"card text\",\n            \"imageUri\": \"https://assistant.google.com/static/images/molecule/Molecule-Formation-stop.png\",\n            \"buttons\": [\n                {\n                    \"text\": \"button text\",\n                    \"postback\": \"https://assistant.google.com/\"\n                }\n            ]\n        }\n    }";
        // The text is wrapped as a raw value node, so Jackson writes it out verbatim without
        // parsing or checking it.
        ValueNode card = JsonNodeFactory.instance.rawValueNode(new RawValue(fakeCard));

        JsonNode[] fulfillmentMessages = $this$basicCard.getFulfillmentMessages();
        // A null array counts as empty. The mutable list copy allows one element to be appended,
        // and the new array then replaces the old one, so existing messages keep their order and
        // the card comes last.
        List currentMessages = ArraysKt.toMutableList(fulfillmentMessages != null ? fulfillmentMessages : new JsonNode[0]);
        currentMessages.add(card);
        $this$basicCard.setFulfillmentMessages((JsonNode[]) currentMessages.toArray(new JsonNode[0]));
    }
}
