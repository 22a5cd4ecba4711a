/*
 * Holds an event name plus up to three text values, and turns the values into UTF-8 JSON bytes
 * with Gson. The constructor rejects a null or empty event, copies the first three varargs into
 * the lazily created payload, and only when none of them is non-empty does it split values out of
 * the event text on the separator "=:=". getValuesString writes the non-empty values back out with
 * that same separator.
 */
package com.fenvolia.ifttt;

import com.google.gson.Gson;
import com.fenvolia.assistant.Util;
import com.fenvolia.join.exception.ExceptionInvalidPush;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

public class IFTTTMessage {
    public static final String UTF_8 = "UTF-8";
    public static class IFTTTPayload {
        private String value1;
        private String value2;
        private String value3;


        public String getValue1() {
            return value1;
        }

        public String getValue2() {
            return value2;
        }

        public String getValue3() {
            return value3;
        }

        /**
         * Puts sep only between elements, so {"a","b"} gives "a=:=b" and an empty array gives an
         * empty string.
         */
        private static String join(String[] array, String sep){
            StringBuilder builder = new StringBuilder();
            for (int i = 0, length = array.length; i < length; i++) {
                if(i > 0) builder.append(sep);

                builder.append(array[i]);
            }

            return builder.toString();
        }

        /**
         * Collects value1 to value3 in order and keeps only those Util.isNotEmpty accepts, so gaps
         * collapse: value1 "a", value2 null and value3 "c" give {"a","c"}.
         */
        public String[] getValues(){
            final ArrayList<String> result = new ArrayList<>();

            Adder adder = new Adder() {
                @Override
                public void addIfNotEmpty(String toAdd) {
                    if(Util.isNotEmpty(toAdd))
                        result.add(toAdd);
                }
            };

            adder.addIfNotEmpty(getValue1());
            adder.addIfNotEmpty(getValue2());
            adder.addIfNotEmpty(getValue3());
            return result.toArray(new String[result.size()]);
        }

        public String getValuesString(){
            // With the values above this returns "a=:=c".
            return join(getValues(), "=:=");
        }

        public IFTTTPayload setValue1(String value1) {
            this.value1 = value1;
            return this;
        }

        /**
         * Index is zero-based: 0 to 2 select value1 to value3, and any other index leaves the
         * payload unchanged.
         */
        public void setValue(String value, int index) {
            switch (index){
                case 0:
                    setValue1(value);
                    break;
                case 1:
                    setValue2(value);
                    break;
                case 2:
                    setValue3(value);
                    break;
            }
        }

        public IFTTTPayload setValue2(String value2) {
            this.value2 = value2;
            return this;
        }

        public IFTTTPayload setValue3(String value3) {
            this.value3 = value3;
            return this;
        }

        private interface Adder {
            void addIfNotEmpty(String toAdd);
        }
    }

    private IFTTTPayload payload;
    private String event;

    /**
     * Arguments are stored first because setValuesFromEvent does nothing once any value is
     * non-empty.
     */
    public IFTTTMessage(String event, String... values) throws ExceptionInvalidPush {
        this.event = event;
        // A null or empty event throws ExceptionInvalidPush before the payload is touched.
        if (this.event ==null || "".equals(this.event)) throwNoTextError();
        setAllValues(values);
        setValuesFromEvent();
    }

    public String getEvent() {
        return event;
    }

    private String getPayloadJson() {
        return new Gson().toJson(getPayload());
    }

    /**
     * Creates the payload on first access, so this getter never returns null, even after
     * setPayload(null).
     */
    public IFTTTPayload getPayload() {
        if (payload == null) payload = new IFTTTPayload();
        return payload;
    }

    /**
     * If encoding fails, the stack trace is printed and an empty array is returned instead of an
     * exception.
     */
    public byte[] getPayloadJsonBytes() {
        try {
            return getPayloadJson().getBytes(UTF_8);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return new byte[0];
        }
    }

    /**
     * Only null and "" count as empty, so a string of spaces is a value here.
     */
    private boolean isNotEmpty(String value){
        return value != null && !"".equals(value);
    }

    public boolean hasAnyValue(){
        IFTTTPayload payload = getPayload();
        return isNotEmpty(payload.getValue1()) || isNotEmpty(payload.getValue2())|| isNotEmpty(payload.getValue3());
    }

    /**
     * Only the first three entries are used; extra entries are ignored and missing ones leave
     * their slot as it was.
     */
    private void setAllValues(String[] values) {
        setValue(values,0);
        setValue(values,1);
        setValue(values,2);
    }

    /**
     * A null array, or one too short for index, is skipped without error.
     */
    private void setValue(String[] values, int index){
        if(values != null && values.length > index) {
            getPayload().setValue(values[index],index);
        }
    }

    private void setValuesFromEvent() {
        // Explicit values win, so the event text is parsed only when all three slots are empty.
        if(hasAnyValue()) return;
        if(!this.event.contains("=:=")) return;
        // The list is copied into an ArrayList because the list from Arrays.asList is fixed-size,
        // and remove(0) on it would throw UnsupportedOperationException.
        ArrayList<String> values = new ArrayList<>(Arrays.asList(this.event.split("=:=")));
        // String.split drops trailing empty strings, so "Door=:=" yields one element and the event
        // is left as it was.
        if(values.size() < 2) return;
        // Example: "Door=:=open=:=now" leaves event "Door", value1 "open" and value2 "now".
        this.event = values.get(0);
        values.remove(0);
        setAllValues(values.toArray(new String[values.size()]));
    }

    public static void throwNoTextError() throws ExceptionInvalidPush {
        throw new ExceptionInvalidPush("IFTTT Pushes have to include the text parameter");
    }

    /**
     * Returns this for chaining; a null set here is replaced by a fresh payload on the next
     * getPayload call.
     */
    public IFTTTMessage setPayload(IFTTTPayload payload) {
        this.payload = payload;
        return this;
    }
}
