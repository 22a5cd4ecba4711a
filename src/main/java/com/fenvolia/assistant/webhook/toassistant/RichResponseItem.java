package com.fenvolia.assistant.webhook.toassistant;

/**
 * One item of a rich response; only one of its parts is set.
 */
public class RichResponseItem {
    private SimpleResponse simpleResponse;
    private BasicCard basicCard;
    private StructuredResponse structuredResponse;
}
