package com.fenvolia.assistant.webhook.toassistant;

import collectionsutil.ArrayHelpers;

import json.FulfillmentMessage;
import json.node.JsonNodeParser;
import json.node.ValueNode;
import json.source.StringSource;

import java.util.List;

public final class ToAssistantHelperKt {
    // Appends a sample basic card to the response's fulfillment messages.
    public static final void setBasicCard(ResponseToAssistant $this$basicCard) {
        String fakeCard = "{\n        \"card\": {\n            \"title\": \"card title\",\n            \"subtitle\": \"card text\",\n            \"imageUri\": \"https://assistant.google.com/static/images/molecule/Molecule-Formation-stop.png\",\n            \"buttons\": [\n                {\n                    \"text\": \"button text\",\n                    \"postback\": \"https://assistant.google.com/\"\n                }\n            ]\n        }\n    }";
        // The embedded JSON is parsed again on every call.
        ValueNode card = JsonNodeParser.parser.parse(new StringSource(fakeCard));

        FulfillmentMessage[] fulfillmentMessages = $this$basicCard.getFulfillmentMessages();
        // A null message array is treated as empty, so the card becomes the only message.
        List currentMessages = ArrayHelpers.asMutableList(fulfillmentMessages != null ? fulfillmentMessages : new FulfillmentMessage[0]);
        currentMessages.add(card);
        // Builds a new array that replaces the response's previous one; the old array is not
        // modified.
        $this$basicCard.setFulfillmentMessages((FulfillmentMessage[]) currentMessages.toArray(new FulfillmentMessage[0]));
    }
}
