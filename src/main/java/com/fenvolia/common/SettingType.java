/*
 * Enumerates the three Android settings tables, global, secure and system, each bundling lambdas
 * that read, write and delete a string setting by key through the platform Settings API. Callers
 * fetch these functions through the getters and invoke them with a String key and value. Deleting
 * writes a null value for the key. getAll hands the type to SettingsLoader to list that table's
 * settings.
 */
package com.fenvolia.common;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import android.content.Context;
import android.provider.Settings;

import java.util.HashSet;
import java.util.List;

public enum SettingType {
    /**
     * Writes and deletes use AndroidUtils.getContentResolver2 for every table; only the Global
     * getter uses it too, while the Secure and System getters use the app context's resolver.
     */
    Global("global",
            Settings.Global.class,
            key -> Settings.Global.getString(AndroidUtils.getContentResolver2(), (String) key),
            (key, value) -> Settings.Global.putString(AndroidUtils.getContentResolver2(), (String) key, (String) value),
            key -> Settings.Global.putString(AndroidUtils.getContentResolver2(), (String) key, null),
            HashSet::new),
    Secure("secure",
            Settings.Secure.class,
            key -> Settings.Secure.getString(AndroidUtils.getAppContext().getContentResolver(), (String) key),
            (key, value) -> Settings.Secure.putString(AndroidUtils.getContentResolver2(), (String) key, (String) value),
            key -> Settings.Secure.putString(AndroidUtils.getContentResolver2(), (String) key, null),
            HashSet::new
            ),
    System("system",
            Settings.System.class,
            key -> Settings.System.getString(AndroidUtils.getAppContext().getContentResolver(), (String) key),
            (key, value) -> Settings.System.putString(AndroidUtils.getContentResolver2(), (String) key, (String) value),
            key -> Settings.System.putString(AndroidUtils.getContentResolver2(), (String) key, null),
            HashSet::new
            );


    private final String tableName;
    private final Class<?> settingsClass;
    /**
     * The Kotlin function types are raw, so arguments arrive as Object; the lambdas cast key and
     * value to String and throw ClassCastException on other types.
     */
    private final Function1 getter;
    private final Function2 setter;
    private final Function1 deleter;
    /**
     * Every constant supplies a new empty HashSet here.
     */
    private final Function0 manualKeys;

    public final Function1 getDeleter() {
        return deleter;
    }

    public final Function1 getGetter() {
        return getter;
    }

    public final Function0 getManualKeys() {
        return manualKeys;
    }

    public final Function2 getSetter() {
        return setter;
    }

    public final Class<?> getSettingsClass() {
        return settingsClass;
    }

    public final String getTableName() {
        return tableName;
    }

    SettingType(String tableName, Class<?> settingsClass, Function1 getter, Function2 setter, Function1 deleter, Function0 manualKeys) {
        this.tableName = tableName;
        this.settingsClass = settingsClass;
        this.getter = getter;
        this.setter = setter;
        this.deleter = deleter;
        this.manualKeys = manualKeys;
    }


    public final List<SettingWithType> getAll(Context context) {
        return SettingsLoader.getSettings(context, this);
    }
}
