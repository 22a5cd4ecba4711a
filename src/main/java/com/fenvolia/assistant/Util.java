package com.fenvolia.assistant;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class Util {
    public static final SimpleDateFormat TIMEZONE_FORMAT = new SimpleDateFormat("Z");

    public static String fixName(String str) {
        // Spaces become hyphens before other characters are stripped, so "my name!" becomes
        // "my-name".
        return str == null ? null : str.replace(" ", "-").replaceAll("[^A-Za-z0-9_-]", "");
    }

    /**
     * Never returns null: null input gives an empty array. A String is wrapped without the getter.
     * ArrayList elements, and any other object, go through the getter.
     */
    public static String[] getArrayFromStringOrArray(Object obj, StringFromObjectGetter getter) {
        String[] array;
        if (obj instanceof String[]) {
            array = (String[]) obj;
        } else if (obj != null) {
            if (obj instanceof String) {
                array = new String[]{String.valueOf((String) obj)};
            } else if (obj instanceof ArrayList) {
                ArrayList list = new ArrayList();
                Iterator it = ((ArrayList) obj).iterator();
                while (it.hasNext()) {
                    list.add(getter.get(it.next()));
                }
                array = new String[list.size()];
                array = (String[]) list.toArray(array);
            } else {
                array = new String[]{getter.get(obj)};
            }
        } else {
            array = null;
        }
        if (array == null) {
            array = new String[0];
        }
        return array;
    }

    public static ArrayList<String> getValueList(ResultParameters parameters, final StringFromObjectGetter getter) {
        return getValueList(null, parameters, getter);
    }

    public static boolean isEmpty(String str) {
        return str == null || "".equals(str);
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static ArrayList<String> getValueList(ArrayList<String> keys, ResultParameters parameters, final StringFromObjectGetter getter) {
        // Keys sort case-sensitively, uppercase before lowercase. When keys is given, it gets them
        // in the same order, so indexes line up with values.
        ArrayList<String> sortedKeySet = new ArrayList(parameters.keySet());
        Collections.sort(sortedKeySet, new Comparator<String>() {
            @Override
            public int compare(String first, String second) {
                return first.compareTo(second);
            }
        });
        ArrayList<String> values = new ArrayList();
        Iterator<String> it = sortedKeySet.iterator();
        String key;
        String value;
        while (it.hasNext()) {
            key = it.next();
            if (keys != null) {
                keys.add(key);
            }
            value = parameters.getString(key, "=:=", getter);
            // Null becomes "" so every key still has one entry in values.
            if (value == null) {
                value = "";
            }
            values.add(value);
        }
        return values;
    }
}
