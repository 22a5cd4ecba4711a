/*
 * Turns an inflated view and its layout resource id into the matching generated ViewDataBinding
 * for ten layouts. getDataBinder first translates the id through layoutIds into a local constant
 * from 1 to 10. It then requires the view's tag to equal the exact "layout/<name>_0" string for
 * that constant before it builds the binding class named in the switch. Unknown ids give null.
 * collectDependencies names three more mappers: one from the data-binding base adapters library
 * and two from other packages.
 */
package com.fenvolia.join;

import app.databinding.ItemSummaryBindingImpl;
import app.databinding.ListHeaderBindingImpl;
import app.databinding.HomeScreenBindingImpl;
import app.databinding.LoginFormBindingImpl;
import app.databinding.AvatarRowBindingImpl;
import app.databinding.ImageCardBindingImpl;
import app.databinding.IconBindingImpl;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local keys start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 must mean
     * "not one of these layouts".
     */
    private static final int LAYOUT_ACTIVITYSHORTCUTBUILTINCOMMAND = 1;

    private static final int LAYOUT_ACTIVITYSHORTCUTCUSTOMCOMMAND = 2;

    private static final int LAYOUT_ACTIVITYSMSNOTIFICATION = 3;

    private static final int LAYOUT_ACTIVITYSTOREDCOMMANDS = 4;

    private static final int LAYOUT_ACTIVITYTHEMES = 5;

    private static final int LAYOUT_CONTROLCUSTOMCOMMANDPROMPT = 6;

    private static final int LAYOUT_CONTROLSTOREDCOMMAND = 7;

    private static final int LAYOUT_CONTROLSTOREDCOMMANDACTION = 8;

    private static final int LAYOUT_CONTROLTHEME = 9;

    private static final int LAYOUT_DIALOGNEWDIRECTCOMMANDDEVICE = 10;

    /**
     * Initial capacity 10 matches the ten ids put in the static block.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(10);

    static {
        // Filled once when the class loads, before any getDataBinder call can read it; each raw id
        // maps to exactly one local constant.
        layoutIds.put(2131492907, LAYOUT_ACTIVITYSHORTCUTBUILTINCOMMAND);
        layoutIds.put(2131492908, LAYOUT_ACTIVITYSHORTCUTCUSTOMCOMMAND);
        layoutIds.put(2131492912, LAYOUT_ACTIVITYSMSNOTIFICATION);
        layoutIds.put(2131492913, LAYOUT_ACTIVITYSTOREDCOMMANDS);
        layoutIds.put(2131492914, LAYOUT_ACTIVITYTHEMES);
        layoutIds.put(2131492934, LAYOUT_CONTROLCUSTOMCOMMANDPROMPT);
        layoutIds.put(2131492950, LAYOUT_CONTROLSTOREDCOMMAND);
        layoutIds.put(2131492951, LAYOUT_CONTROLSTOREDCOMMANDACTION);
        layoutIds.put(2131492955, LAYOUT_CONTROLTHEME);
        layoutIds.put(2131492979, LAYOUT_DIALOGNEWDIRECTCOMMANDDEVICE);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 3 matches the three mappers added, and the list is rebuilt on every call.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.fenvolia.common.DataBinderMapperImpl());
        result.add(new com.fenvolia.reactive.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Ids absent from the table come back as 0 and fall through to the null return.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A known id with no tag cannot be checked against the expected string, so it fails
            // with a RuntimeException rather than returning null.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_ACTIVITYSHORTCUTBUILTINCOMMAND: {
                    // The tag must match exactly; any other tag value reaches the
                    // IllegalArgumentException below, which names the layout and the tag received.
                    if("layout/activity_shortcut_builtin_command_0".equals(tag)) {
                        return new app.databinding.SettingsFormBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_shortcut_builtin_command is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYSHORTCUTCUSTOMCOMMAND: {
                    if("layout/activity_shortcut_custom_command_0".equals(tag)) {
                        return new app.databinding.ProfileEditBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_shortcut_custom_command is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYSMSNOTIFICATION: {
                    if("layout/activity_sms_notification_0".equals(tag)) {
                        return new ItemSummaryBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_sms_notification is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYSTOREDCOMMANDS: {
                    if("layout/activity_stored_commands_0".equals(tag)) {
                        return new ListHeaderBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_stored_commands is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYTHEMES: {
                    if("layout/activity_themes_0".equals(tag)) {
                        return new HomeScreenBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_themes is invalid. Received: " + tag);
                }
                case  LAYOUT_CONTROLCUSTOMCOMMANDPROMPT: {
                    if("layout/control_custom_command_prompt_0".equals(tag)) {
                        return new LoginFormBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for control_custom_command_prompt is invalid. Received: " + tag);
                }
                case  LAYOUT_CONTROLSTOREDCOMMAND: {
                    if("layout/control_stored_command_0".equals(tag)) {
                        return new ImageCardBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for control_stored_command is invalid. Received: " + tag);
                }
                case  LAYOUT_CONTROLSTOREDCOMMANDACTION: {
                    if("layout/control_stored_command_action_0".equals(tag)) {
                        return new AvatarRowBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for control_stored_command_action is invalid. Received: " + tag);
                }
                case  LAYOUT_CONTROLTHEME: {
                    if("layout/control_theme_0".equals(tag)) {
                        return new IconBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for control_theme is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGNEWDIRECTCOMMANDDEVICE: {
                    if("layout/dialog_new_direct_command_device_0".equals(tag)) {
                        return new app.databinding.NoteEditBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_new_direct_command_device is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for ids not in layoutIds, since every known id either returns a binding or
        // throws.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
        // A null or empty array gives null before any lookup.
        if(view == null || view.length == 0) {
            return null;
        }
        // For known ids only the first view's tag is checked, and a missing tag throws; otherwise
        // this overload returns null in every case.
        if(layoutIds.get(layoutId) > 0) {
            final Object tag = view[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }
}
