package com.fenvolia.accessibility.util;

/**
 * Values shared by the automated input: how a screen element is found.
 */
public final class ConstantsAutoInput {
    private ConstantsAutoInput() {
    }

    /**
     * How an element is looked for; the string value is the field type code stored with an
     * element (AutoInputElement maps the codes back).
     */
    public enum ElementField {
        Text("0"),
        Id("1"),
        Focus("2"),
        List("3"),
        Area("4"),
        Point("5");

        private final String stringValue;

        ElementField(String stringValue) {
            this.stringValue = stringValue;
        }

        public final String getStringValue() {
            return this.stringValue;
        }
    }
}
