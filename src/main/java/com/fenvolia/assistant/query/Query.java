/*
 * Holds one assistant query: its text as a string array, language code, session id, timezone, a
 * lazily created Contexts holder and a reset flag. Language codes pass through a shared
 * replacement map both when set and when read, so "pt-PT" is stored and returned as "pt". The
 * three setQuery overloads treat empty or null input differently, so callers may get an empty
 * array or null from getQuery.
 */
package com.fenvolia.assistant.query;

import com.fenvolia.assistant.Contexts;

import java.util.ArrayList;
import java.util.HashMap;

public class Query {
    public static final String SESSIONID = "SESSIONID";
    private Contexts contexts;
    private String[] query;
    private String lang = "en";
    private static HashMap<String, String> replacementsLanguage;
    private String sessionId;
    private Boolean resetContexts;
    /**
     * The synchronized static getter builds the shared map only once, on first use, so concurrent
     * first calls do not race to create it.
     */
    private static synchronized HashMap<String, String> getReplacementsLanguage() {
        if(replacementsLanguage==null) {
            replacementsLanguage = new HashMap<>();
            replacementsLanguage.put("pt-PT", "pt");
        }
        return replacementsLanguage;
    }

    private String timezone;

    public Query(String query) {
        setQuery(query);
    }

    public Query() {
    }

    private boolean isEmpty(String value) {
        return value == null || "".equals(value);
    }

    public Query(String[] query) {
        setQuery(query);
    }
    public Query(ArrayList<String> query) {
        setQuery(query);
    }

    public Contexts getContexts() {
        // Creates an empty Contexts on first access so callers never receive null.
        if (contexts == null) {
            contexts = new Contexts();
        }
        return contexts;
    }

    public String getLang() {
        // For example, a stored "pt-PT" comes back as "pt"; codes not in the map are returned
        // unchanged.
        String replacement = getReplacementsLanguage().get(lang);
        if(replacement!=null)
            return replacement;
        return lang;
    }

    public String[] getQuery() {
        return query;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getTimezone() {
        return timezone;
    }

    public boolean isResetContexts() {
        // The boxed flag stays null until setResetContexts is called, and an unset flag reads as
        // false.
        if(resetContexts==null)
            return false;
        return resetContexts;
    }

    public void setContexts(Contexts contexts) {
        this.contexts = contexts;
    }

    public void setLang(String lang) {
        String replacement = getReplacementsLanguage().get(lang);
        if(replacement!=null) {
            this.lang = replacement;
        } else if(lang!=null){
            this.lang = lang;
        }
    }

    public void setQuery(String query) {
        // Null or "" becomes an empty array, never null; any other string becomes a one-element
        // array.
        if (!isEmpty(query)) {
            this.query = new String[]{query};
        } else {
            this.query = new String[0];
        }
    }

    /**
     * Returns this so calls can be chained.
     */
    public Query setResetContexts(boolean resetContexts) {
        this.resetContexts = resetContexts;
        return this;
    }

    public  Query setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setQuery(String[] query) {
        // The array is stored as given, with no copy, and null is allowed.
        this.query = query;
    }

    public void setQuery(ArrayList<String> query) {
        // A null list gives a null query, unlike setQuery(String), which turns empty input into an
        // empty array.
        if(query == null) {
            this.query = null;
            return;
        }

        this.query = query.toArray(new String[query.size()]);
    }
}
