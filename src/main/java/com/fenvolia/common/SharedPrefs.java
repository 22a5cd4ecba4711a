/*
 * Wraps a context's default SharedPreferences with typed get and set helpers, plus id-based
 * variants that first resolve a string resource into the key. Numbers are stored as strings and
 * parsed back, times as long milliseconds, objects as Gson JSON and string arrays as one joined
 * string, so each key must be read with the matching getter. Each setter commits synchronously.
 * The interval helpers compare a stored start time with the current time, and PrefObject keeps one
 * object per subclass under a derived key.
 */
package com.fenvolia.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.Time;

import java.util.HashSet;
import java.util.Set;

import io.reactivex.Single;
import io.reactivex.functions.Function;

public abstract class SharedPrefs {

    /**
     * Default separator for string arrays. getStringArray passes it to String.split as a regular
     * expression, which matches it literally because it has no metacharacters. Stored elements
     * must not contain it.
     */
    private static String separator = "§§££§";

    public static void setStringById(Context context, int id, String value) {
        setString(context, context.getString(id), value);
    }

    public static String getStringById(Context context, int id) {
        return getString2(context, context.getString(id));
    }

    public static void setBooleanById(Context context, int id, boolean value) {
        setBoolean(context, context.getString(id), value);
    }

    public static boolean getBooleanById(Context context, int id) {
        return getBooleanById(context, id, false);
    }

    public static boolean getBooleanById(Context context, int id, boolean defaultValue) {
        return getBoolean2(context, context.getString(id), defaultValue);
    }

    public static Set getStringSetById(Context context, int id) {
        // Each call passes a fresh empty HashSet as the default, and that set is returned when the
        // key is absent.
        return getStringSetById(context, id, new HashSet<>());
    }

    public static Set getStringSetById(Context context, int id, Set defaultSet) {
        return getStringSet2(context, context.getString(id), defaultSet);
    }

    public static void setStringSetById(Context context, int id, Set value) {
        setStringSet(context, context.getString(id), value);
    }

    public static void setString(Context context, String key, String value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString(key, value);
        // commit writes synchronously on the calling thread; its boolean result is discarded here
        // and in the other setters.
        editor.commit();
    }

    public static void setStringSet(Context context, String key, Set value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.remove(key);
        editor.putStringSet(key, value);
        editor.commit();
    }

    public static void setFloat(Context context, String key, float value) {
        // Saved as text, e.g. 1.5f becomes "1.5", so it must be read with getFloat here, not with
        // SharedPreferences.getFloat.
        setString(context, key, Float.toString(value));
    }

    public static void setBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void setInt(Context context, String key, int value) {
        setString(context, key, Integer.toString(value));
    }

    public static void setTime(Context context, String key, Time time) {
        SharedPreferences.Editor editor = getPrefs(context).edit();

        // Stored as a native long of epoch milliseconds, so getTime reads it with getLong rather
        // than through the string-based getLong2.
        editor.putLong(key, time.toMillis(false));
        editor.commit();
    }

    public static void setNow(Context context, String key) {
        Time now = new Time();
        now.setToNow();
        setTime(context, key, now);
    }

    public static void setLong(Context context, String key, long value) {
        setString(context, key, Long.toString(value));
    }

    public static void setStringArrayWithSeparator(Context context, String key, String[] array, String separator) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        String stringToSave = Util.join(array, separator);
        editor.putString(key, stringToSave);
        editor.commit();
    }

    public static void setStringArray(Context context, String key, String[] array) {
        setStringArrayWithSeparator(context, key, array, separator);
    }


    public static void setObject(Context context, String key, Object object) {
        // The first branch can run only for a null object and stores null, which SharedPreferences
        // treats as removing the key. Everything else becomes Gson JSON.
        if (Util.isNull(object) && object == null) {
            //noinspection All
            setString(context, key, (String)object);
        } else {
            //noinspection All
            setString(context, key, JsonUtils.getGson().toJson(object));
        }
    }

    public static boolean getBoolean3(Context context, String key) {
        return getBoolean2(context, key, false);
    }

    public static String getString2(Context context, String key) {
        return getPrefs(context).getString(key, null);
    }

    public static Set getStringSet2(Context context, String key, Set defValues) {
        return getPrefs(context).getStringSet(key, defValues);
    }

    /**
     * Any exception, such as the ClassCastException thrown when the key holds a non-boolean, falls
     * back to defaultValue.
     */
    public static boolean getBoolean2(Context context, String key, boolean defaultValue) {
        try {
            return getPrefs(context).getBoolean(key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Null when the key was never stored; otherwise as getBoolean2 with a false default.
     */
    public static Boolean getBooleanOrNull(Context context, String key) {
        if (!contains2(context, key)) {
            return null;
        }
        return getBoolean2(context, key, false);
    }

    public static boolean contains2(Context context, String key) {
        return getPrefs(context).contains(key);
    }

    public static float getFloat(Context context, String key, float defaultValue) {
        String value = getPrefs(context).getString(key, null);
        if (value == null || value.equals("")) {
            return defaultValue;
        }
        // Text that does not parse throws NumberFormatException; only null and empty fall back to
        // defaultValue.
        return Float.parseFloat(value);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        // A null context returns defaultValue here, a check the other getters do not make.
        if (context == null)
            return defaultValue;
        String value = getPrefs(context).getString(key, null);
        if (value == null || value.equals("")) {
            return defaultValue;
        }
        return Integer.parseInt(value);
    }

    public static int getIntById(Context context, int keyId, int defaultValue) {
        return getInt(context, context.getString(keyId), defaultValue);
    }

    public static SharedPreferences getPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static long getLong2(Context context, String key, long defaultValue) {
        String value = getPrefs(context).getString(key, null);
        if (value == null || value.equals("")) {
            return defaultValue;
        }
        return Long.parseLong(value);
    }

    public static Time getTime(Context context, String key) {
        // Long.MIN_VALUE marks a missing key. The Time then keeps its constructed value, January 1
        // 1970 in the default time zone, which the interval checks treat as long past.
        long millis = getPrefs(context).getLong(key, Long.MIN_VALUE);
        Time time = new Time();
        if (millis != Long.MIN_VALUE) {
            time.set(millis);
        }
        return time;
    }

    public static Object getObject(Context context, String key, Class clzz) {
        return getObject(context, key, null, clzz);
    }

    public static Object getObject(Context context, String key, Object defaultValue, Class clzz) {
        String stringValue = getString2(context, key);
        if (Util.isEmpty(stringValue))
            return defaultValue;
        return JsonUtils.getGson().fromJson(stringValue, clzz);
    }

    public static String[] getStringArray(Context context, String key) {
        return getStringArray(context, key, separator);
    }

    public static String[] getStringArray(Context context, String key, String separator) {
        String values = getString2(context, key);
        if (values == null || values.equals("")) {
            // Returns early because "".split would give a one-element array holding an empty
            // string.
            return new String[]{};
        }
        // split drops trailing empty strings, so a saved {"a", ""} reads back as {"a"}.
        return values.split(separator);
    }

    public static boolean isSecondsPassed(Context context, String key, int seconds) {
        // resetTimeStart is true, so each call restarts the clock, and the result measures the
        // time since the previous call with this key.
        return isSecondsPassedAndReset(context, key, seconds, true, false);
    }

    public static boolean isSecondsPassedAndReset(Context context, String key, int seconds, boolean resetTimeStart, boolean resetIfPassed) {
        Time timeStart = getTime(context, key);
        // normalize carries the overflow upward. With a stored second of 50 and seconds 30, second
        // becomes 80, which normalizes to the next minute with second 20.
        timeStart.second += seconds;
        timeStart.normalize(false);
        Time now = new Time();
        now.setToNow();
        if (resetTimeStart) {
            // The new start is saved after timeStart was loaded, so this call still compares
            // against the old start.
            setNow(context, key);
        }
        // Strictly after: a current time equal to the deadline does not count as passed.
        boolean isDaysPassed = now.after(timeStart);
        if (resetIfPassed && isDaysPassed) {
            setNow(context, key);
        }
        return isDaysPassed;
    }

    public static boolean isDaysPassed(Context context, String key, int days, boolean resetTimeStart) {
        return isDaysPassedAndReset(context, key, days, resetTimeStart, false);
    }

    public static boolean isDaysPassedAndReset(Context context, String key, int days, boolean resetTimeStart, boolean resetIfPassed) {
        Time timeStart = getTime(context, key);
        // Day overflow normalizes into months and years; Jan 30 plus 3 days becomes Feb 2 in a
        // non-leap year.
        timeStart.monthDay += days;
        timeStart.normalize(false);
        Time now = new Time();
        now.setToNow();
        if (resetTimeStart) {
            setNow(context, key);
        }
        boolean isDaysPassed = now.after(timeStart);
        if (resetIfPassed && isDaysPassed) {
            setNow(context, key);
        }
        return isDaysPassed;
    }

    // Counts calls per key; on every nth call the given result is emitted negated, otherwise false.
    public static Single emitEveryNth(String key, int nth, Single result) {
        // With nth 3 and a fresh key, calls one and two store 1 and 2 and emit false, and call
        // three stores 3 and emits the negated result. An nth of 0 makes the modulo throw
        // ArithmeticException.
        int counter = getInt(App.getInstance(), key, 0);
        setInt(App.getInstance(), key, ++counter);
        if (counter % nth == 0)
            return result.map(new Function() {
                @Override
                public Object apply(Object aBoolean) {
                    return !(Boolean) aBoolean;
                }
            });
        else
            return Single.just(Boolean.FALSE);
    }


    /**
     * Subclasses supply the class and a key suffix. The key is the class name, then "_OBJECTTT",
     * then the suffix, so two subclasses over the same class need distinct suffixes or they share
     * one entry.
     */
    public abstract static class PrefObject<T> {
        protected abstract Class<T> getObjectClass();

        protected abstract String getPrefKeySuffix();

        private String getPrefKey() {
            return getTokenType() + "_OBJECTTT" + getPrefKeySuffix();
        }

        protected String getTokenType() {
            return getObjectClass().getName();
        }

        public T get() {
            // Gson already decodes to getObjectClass, so the cast only retypes the value, and a
            // missing entry yields null.
            return (T) SharedPrefs.getObject(App.getInstance(), getPrefKey(), getObjectClass());
        }

        public void set(T object) {
            SharedPrefs.setObject(App.getInstance(), getPrefKey(), object);
        }
    }


}
