package com.fenvolia.assistant.amazon;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Properties of a capability: the names of the states it supports, such as "powerState".
 */
public class Properties implements Serializable {
    private ArrayList<Supported> supported = new ArrayList<>();

    /**
     * One supported entry per given name, in the given order.
     */
    public static Properties get(String... names) {
        Properties properties = new Properties();
        if (names != null) {
            for (String name : names) {
                properties.supported.add(new Supported(name));
            }
        }
        return properties;
    }

    public static class Supported implements Serializable {
        private String name;

        public Supported(String name) {
            this.name = name;
        }
    }
}
