package com.fenvolia.assistant.amazon.control;

/**
 * Header of a smart home directive; namespace (for example "Alexa.PowerController") and name
 * (for example "TurnOn") say what is asked.
 */
public class HeaderSmartHome {
    private String namespace;
    private String name;
    private String payloadVersion;
    private String messageId;
    private String correlationToken;

    public String getName() {
        return name;
    }

    public String getNamespace() {
        return namespace;
    }
}
