package com.fenvolia.common;

import a4.a_2;
import a4.l_2;
import a4.p_2;

import android.content.Context;
import android.provider.Settings;

import java.util.HashSet;
import java.util.List;

/**
 * Each constant ties an Android settings table name and its Settings class to lambdas that read,
 * write and delete one key. Keys and values are cast to String, so anything else throws
 * ClassCastException.
 */
public enum SettingType {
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
    private final l_2 getter;
    private final p_2 setter;
    private final l_2 deleter;
    private final a_2 manualKeys;

    public final l_2 getDeleter() {
        return deleter;
    }

    public final l_2 getGetter() {
        return getter;
    }

    public final a_2 getManualKeys() {
        return manualKeys;
    }

    public final p_2 getSetter() {
        return setter;
    }

    public final Class<?> getSettingsClass() {
        return settingsClass;
    }

    public final String getTableName() {
        return tableName;
    }

    SettingType(String tableName, Class<?> settingsClass, l_2 getter, p_2 setter, l_2 deleter, a_2 manualKeys) {
        this.tableName = tableName;
        this.settingsClass = settingsClass;
        this.getter = getter;
        this.setter = setter;
        this.deleter = deleter;
        this.manualKeys = manualKeys;
    }


    /**
     * The list is built by SettingsLoader for this table.
     */
    public final List<SettingWithType> getAll(Context context) {
        return SettingsLoader.getSettings(context, this);
    }
}
