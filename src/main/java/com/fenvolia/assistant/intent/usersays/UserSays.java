package com.fenvolia.assistant.intent.usersays;

/**
 * One example of what a user says for an intent, split into parts (plain text or parameter
 * values).
 */
public class UserSays {
    private String id;
    private Datas data;
    private boolean isTemplate;
    private int count;
}
