/*
 * Holds one intent response: an action name, affected contexts, messages, parameters and a flag
 * for resetting contexts. The getters for contexts, messages and parameters create an empty object
 * on first use and keep it. Callers can therefore add to the returned object without null checks.
 */
package com.fenvolia.assistant.intent;

public class Response {
    private String action;
    private AffectedContexts affectedContexts;
    private Messages messages;
    private Parameters parameters;
    private boolean resetContexts;

    public String getAction() {
        return action;
    }

    /**
     * Setting null through the matching setter makes the next call here create a fresh empty
     * instance.
     */
    public AffectedContexts getAffectedContexts() {
        if (affectedContexts == null) affectedContexts = new AffectedContexts();
        return affectedContexts;
    }

    public Messages getMessages() {
        if (messages == null) messages = new Messages();
        return messages;
    }

    public Parameters getParameters() {
        if (parameters == null) parameters = new Parameters();
        return parameters;
    }

    public boolean isResetContexts() {
        return resetContexts;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAffectedContexts(AffectedContexts affectedContexts) {
        this.affectedContexts = affectedContexts;
    }

    public void setMessages(Messages messages) {
        this.messages = messages;
    }

    public void setParameters(Parameters parameters) {
        this.parameters = parameters;
    }

    public void setResetContexts(boolean resetContexts) {
        this.resetContexts = resetContexts;
    }
}
