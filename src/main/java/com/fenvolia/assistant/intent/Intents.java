/*
 * A list of Intent objects that also defines "any", the data type Parameter falls back to when
 * none is set.
 */
package com.fenvolia.assistant.intent;

import java.util.ArrayList;

public class Intents extends ArrayList<Intent> {
    public static final String DATA_TYPE_ANY = "any";
}
