package com.fenvolia.common;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class SettingsLoader {

    public static List<SettingWithType> getSettings(Context context, SettingType type) {
        return querySettings(context, type);
    }

    private static List<SettingWithType> querySettings(Context context, SettingType type) {
        Uri uri = AndroidUtils.parseUri("content://settings/" + type.getTableName());
        if (uri!=null) {
            // Integer.MAX_VALUE is passed as the last argument, with null for the other query
            // arguments.
            Iterable<HashMap<String, Object>> settingsRaw = (Iterable) AndroidUtils.getRowsAsMaps(context, uri, null, null, null, Integer.MAX_VALUE);
            // collectionSizeOrDefault uses the real size when the rows form a Collection, and 10
            // otherwise, as the initial capacity.
            List<Setting> settings = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(settingsRaw, 10));
            for (HashMap<String, Object> hashMapItem : settingsRaw) {
                // The round trip through JSON lets Gson fill Setting's fields from the columns
                // whose names match.
                String json = JsonKt.toJsonString(hashMapItem);
                settings.add(JsonUtils.getGson().fromJson(json, Setting.class));
            }
            List<SettingWithType> settingsWithType = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(settings, 10));
            for (Setting settingStart : settings) {
                settingsWithType.add(new SettingWithType(type, settingStart));
            }
            return settingsWithType;
        }
        else
            return CollectionsKt.emptyList();
    }

}
