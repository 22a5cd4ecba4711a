/*
 * Plain data holder for the matched intent's id and name, plus flags for whether a webhook was
 * used and whether one was used for slot filling. Each field has a getter and a setter; strings
 * stay null and flags stay false until set.
 */
package com.fenvolia.assistant.query;

public class Metadata {
    private String intentId;
    private String intentName;
    private boolean webhookForSlotFillingUsed;
    private boolean webhookUsed;

    public String getIntentId() {
        return intentId;
    }

    public String getIntentName() {
        return intentName;
    }

    public boolean isWebhookForSlotFillingUsed() {
        return webhookForSlotFillingUsed;
    }

    public boolean isWebhookUsed() {
        return webhookUsed;
    }

    public void setIntentId(String intentId) {
        this.intentId = intentId;
    }

    public void setIntentName(String intentName) {
        this.intentName = intentName;
    }

    public void setWebhookForSlotFillingUsed(boolean webhookForSlotFillingUsed) {
        this.webhookForSlotFillingUsed = webhookForSlotFillingUsed;
    }

    public void setWebhookUsed(boolean webhookUsed) {
        this.webhookUsed = webhookUsed;
    }
}
