/*
 * Maps layout resources to their binding classes. getLayoutId turns a layout tag string into a
 * layout id. getDataBinder then turns that id and the view into a binding by calling the matching
 * class's bind. convertBrIdToString turns a variable id into its name. An unknown tag gives 0, and
 * an unknown id gives null, rather than an exception.
 */
package android.databinding;

import android.view.View;

class DataBinderMapper {
    final static int TARGET_MIN_SDK = 16;
    public DataBinderMapper() {
    }

    /**
     * Dispatches on the layout id, and each case hands the view to the matching class's bind. The
     * bind methods shown in the common package throw a RuntimeException when the view's tag is not
     * their layout tag string. For example, R.layout.control_selected_image yields a
     * ControlSelectedImageBinding.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        switch(layoutId) {
            case com.fenvolia.join.R.layout.activity_adapter_binding:
                return com.fenvolia.common.databinding.ActivityAdapterBindingBinding.bind(view, bindingComponent);
            case com.fenvolia.join.R.layout.activity_select_images:
                return com.fenvolia.common.databinding.ActivitySelectImagesBinding.bind(view, bindingComponent);
            case com.fenvolia.join.R.layout.control_bottom_sheet_option_with_binding:
                return com.fenvolia.common.databinding.ControlBottomSheetOptionWithBindingBinding.bind(view, bindingComponent);
            case com.fenvolia.join.R.layout.control_selected_image:
                return com.fenvolia.common.databinding.ControlSelectedImageBinding.bind(view, bindingComponent);
            case com.fenvolia.join.R.layout.activity_list:
                return com.fenvolia.reactive.databinding.ActivityListBinding.bind(view, bindingComponent);
            case com.fenvolia.join.R.layout.activity_sms_notification:
                return com.fenvolia.join.databinding.ActivitySmsNotificationBinding.bind(view, bindingComponent);
            case com.fenvolia.join.R.layout.activity_themes:
                return com.fenvolia.join.databinding.ActivityThemesBinding.bind(view, bindingComponent);
            case com.fenvolia.join.R.layout.control_theme:
                return com.fenvolia.join.databinding.ControlThemeBinding.bind(view, bindingComponent);
        }
        // Any id that is not listed falls through to null, so callers must check the result.
        return null;
    }

    /**
     * Returns null for any views and any id; only the single-view form above maps layouts to
     * bindings.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    /**
     * Tags run the other way from getDataBinder: "layout/control_theme_0" gives
     * R.layout.control_theme.
     */
    int getLayoutId(String tag) {
        // A null tag is answered before the switch, because switching on a null String throws a
        // NullPointerException.
        if (tag == null) {
            return 0;
        }
        switch(tag) {
            case "layout/activity_adapter_binding_0":
                return com.fenvolia.join.R.layout.activity_adapter_binding;
            case "layout/control_selected_image_0":
                return com.fenvolia.join.R.layout.control_selected_image;
            case "layout/control_theme_0":
                return com.fenvolia.join.R.layout.control_theme;
            case "layout/activity_select_images_0":
                return com.fenvolia.join.R.layout.activity_select_images;
            case "layout/activity_themes_0":
                return com.fenvolia.join.R.layout.activity_themes;
            case "layout/activity_list_0":
                return com.fenvolia.join.R.layout.activity_list;
            case "layout/activity_sms_notification_0":
                return com.fenvolia.join.R.layout.activity_sms_notification;
            case "layout/control_bottom_sheet_option_with_binding_0":
                return com.fenvolia.join.R.layout.control_bottom_sheet_option_with_binding;
        }
        // Unrecognised tags also give 0; Android resource ids are never 0, so getDataBinder finds
        // no case for it and returns null.
        return 0;
    }

    String convertBrIdToString(int id) {
        // The bounds check stops out-of-range ids from throwing ArrayIndexOutOfBoundsException.
        // With one key, id 0 returns "_all", while id 1 or -1 returns null.
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        return InnerBrLookup.sKeys[id];
    }

    /**
     * Holds variable names indexed by variable id; "_all" at index 0 is its only entry.
     */
    private static class InnerBrLookup {
        static String[] sKeys = new String[]{
            "_all"};
    }
}
