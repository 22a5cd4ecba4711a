/*
 * A list of typed settings that can report which settings changed value against an older snapshot.
 * The Object-typed overrides of contains, indexOf, lastIndexOf and remove answer false or -1 for
 * arguments that are not a SettingWithType. Otherwise they delegate to the typed overloads, which
 * call ArrayList.
 */
package com.fenvolia.common;

import androidx.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

@Keep
public final class SettingsWithType extends ArrayList<SettingWithType> {
    public boolean contains(SettingWithType settingWithType) {
        return super.contains(settingWithType);
    }

    /**
     * For each entry, scans old linearly for the first entry with the same name and the same type.
     * A match whose value differs by Intrinsics.areEqual, a null-safe equals, yields a
     * SettingWithChange of the old entry and the new one. Entries absent from either list are not
     * reported. Example: old {brightness=100} against new {brightness=120} gives one change,
     * against new {brightness=100} none. Cost grows with the product of the two sizes.
     */
    public final List<SettingWithChange> getDifferences(SettingsWithType old) {
        Intrinsics.checkNotNullParameter(old, "old");
        ArrayList<SettingWithChange> changes = new ArrayList<>();
        for (SettingWithType settingWithType : this) {
            Setting setting = settingWithType.getSetting();
            Iterator<SettingWithType> it = old.iterator();
            SettingWithType settingWithTypeInOld = null;
            while (true) {
                if (!it.hasNext()) {
                    settingWithTypeInOld = null;
                    break;
                }
                SettingWithType next = it.next();
                if (Intrinsics.areEqual(next.getSetting().getName(), setting.getName())) {
                    if(next.getType() == settingWithType.getType()) {
                        settingWithTypeInOld = next;
                        break;
                    }
                }
            }
            SettingWithChange item = null;
            SettingWithType settingWithTypeInOld2 = settingWithTypeInOld;
            if (settingWithTypeInOld2 != null && !Intrinsics.areEqual(settingWithTypeInOld2.getSetting().getValue(), setting.getValue())) {
                item = new SettingWithChange(settingWithTypeInOld2, settingWithType);
            }
            if (item != null) {
                changes.add(item);
            }
        }
        return changes;
    }

    public int getSize() {
        return super.size();
    }

    public int indexOf(SettingWithType settingWithType) {
        return super.indexOf(settingWithType);
    }

    public int lastIndexOf(SettingWithType settingWithType) {
        return super.lastIndexOf(settingWithType);
    }

    public boolean remove(SettingWithType settingWithType) {
        return super.remove(settingWithType);
    }

    public final SettingWithType removeItemAt(int i2) {
        return removeAt(i2);
    }

    public SettingWithType removeAt(int i2) {
        return super.remove(i2);
    }

    @Override
    public final int size() {
        return getSize();
    }

    public SettingsWithType() {
    }

    public SettingsWithType(Collection<SettingWithType> c) {
        // super(c) runs before the null check, so a null collection already fails inside the
        // ArrayList constructor.
        super(c);
        Intrinsics.checkNotNullParameter(c, "c");
    }

    @Override
    public final boolean contains(Object obj) {
        if (!(obj instanceof SettingWithType)) {
            return false;
        }
        return this.contains((SettingWithType) obj);
    }

    @Override
    public final int indexOf(Object obj) {
        if (!(obj instanceof SettingWithType)) {
            return -1;
        }
        return this.indexOf((SettingWithType) obj);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof SettingWithType)) {
            return -1;
        }
        return lastIndexOf((SettingWithType) obj);
    }

    @Override
    public final boolean remove(Object obj) {
        if (!(obj instanceof SettingWithType)) {
            return false;
        }
        return remove((SettingWithType) obj);
    }
}
