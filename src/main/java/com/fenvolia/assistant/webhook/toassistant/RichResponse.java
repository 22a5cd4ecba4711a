/*
 * Rich response made of raw JSON items, an optional link-out suggestion and suggestion chips; all
 * three fields are mutable and may be null.
 */
package com.fenvolia.assistant.webhook.toassistant;

import com.fasterxml.jackson.databind.JsonNode;

import com.fenvolia.assistant.query.suggestionchips.SuggestionChips;

public final class RichResponse {
    private JsonNode[] items;
    private LinkOutSuggestion linkOutSuggestion;
    private SuggestionChips suggestions;

    public final JsonNode[] getItems() {
        return this.items;
    }

    public final LinkOutSuggestion getLinkOutSuggestion() {
        return this.linkOutSuggestion;
    }

    public final SuggestionChips getSuggestions() {
        return this.suggestions;
    }

    public final void setItems(JsonNode[] items) {
        this.items = items;
    }

    public final void setLinkOutSuggestion(LinkOutSuggestion linkOutSuggestion) {
        this.linkOutSuggestion = linkOutSuggestion;
    }

    public final void setSuggestions(SuggestionChips suggestions) {
        this.suggestions = suggestions;
    }

    /**
     * Argument order is suggestions, link-out, items. setItems and this constructor store the
     * array reference as given, so later edits to that array change this response.
     */
    public RichResponse(SuggestionChips suggestions, LinkOutSuggestion linkOutSuggestion, JsonNode[] items) {
        this.suggestions = suggestions;
        this.linkOutSuggestion = linkOutSuggestion;
        this.items = items;
    }

    /**
     * Leaves all three fields null; ResponseToAssistant fills its rich response through
     * V2Kt.convertToRichResponse.
     */
    public RichResponse() {
        this((SuggestionChips) null, (LinkOutSuggestion) null, (JsonNode[]) null);
    }
}
