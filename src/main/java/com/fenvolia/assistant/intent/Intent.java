/*
 * Describes one intent: its name, id, priority, context names, templates, responses, events, user
 * examples and several webhook and fallback flags. The getters for contexts, templates,
 * cortanaCommand, responses, events and userSays replace a null field with an empty instance and
 * store it, so callers can iterate or add to the result without null checks. Changes made through
 * those returned objects stay on the intent. Setters accept null, and the next getter call
 * replaces it again.
 */
package com.fenvolia.assistant.intent;

import com.fenvolia.assistant.intent.usersays.UserSaysList;

public class Intent {
    private String name;
    private String id;
    private CortanaCommand cortanaCommand;
    private String[] contexts;
    private long priority;
    private String[] templates;
    private boolean auto;
    private Responses responses;
    private Events events;
    private boolean webhookForSlotFilling;
    private UserSaysList userSays;
    private boolean webhookUsed;
    private boolean fallbackIntent;

    /**
     * The empty array is stored, so later calls return the same instance.
     */
    public String[] getContexts() {
        if (contexts == null) contexts = new String[]{};
        return contexts;
    }

    public CortanaCommand getCortanaCommand() {
        if (cortanaCommand == null) cortanaCommand = new CortanaCommand();
        return cortanaCommand;
    }

    public Events getEvents() {
        // The stored list is returned, so adding through getEvents().add changes this intent's
        // events.
        if (events == null) events = new Events();
        return events;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getPriority() {
        return priority;
    }

    public Responses getResponses() {
        if (responses == null) responses = new Responses();
        return responses;
    }

    public String[] getTemplates() {
        if (templates == null) templates = new String[]{};
        return templates;
    }

    public UserSaysList getUserSays() {
        if (userSays == null) userSays = new UserSaysList();
        return userSays;
    }

    public boolean isAuto() {
        return auto;
    }

    public boolean isFallbackIntent() {
        return fallbackIntent;
    }

    public boolean isWebhookForSlotFilling() {
        return webhookForSlotFilling;
    }

    public boolean isWebhookUsed() {
        return webhookUsed;
    }

    public void setAuto(boolean auto) {
        this.auto = auto;
    }

    public void setContexts(String[] contexts) {
        this.contexts = contexts;
    }

    public void setCortanaCommand(CortanaCommand cortanaCommand) {
        this.cortanaCommand = cortanaCommand;
    }

    /**
     * Unlike the other setters here, this one returns this so it can be chained.
     */
    public Intent setEvents(Events events) {
        this.events = events;
        return this;
    }

    public void setFallbackIntent(boolean fallbackIntent) {
        this.fallbackIntent = fallbackIntent;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPriority(long priority) {
        this.priority = priority;
    }

    public void setResponses(Responses responses) {
        this.responses = responses;
    }

    public void setTemplates(String[] templates) {
        this.templates = templates;
    }

    public void setUserSays(UserSaysList userSays) {
        this.userSays = userSays;
    }

    public void setWebhookForSlotFilling(boolean webhookForSlotFilling) {
        this.webhookForSlotFilling = webhookForSlotFilling;
    }

    public void setWebhookUsed(boolean webhookUsed) {
        this.webhookUsed = webhookUsed;
    }
}
