/*
 * Maps layout ids to their generated binding classes. A static table turns each BindingIds value
 * into a small internal constant from 1 to 5. getDataBinder looks the id up, checks that the root
 * view's tag names the expected layout, and constructs the matching binding. An unknown id gives
 * null, a missing tag throws RuntimeException, and a wrong tag throws IllegalArgumentException.
 * collectDependencies adds the base adapters mapper alongside this one.
 */
package com.fenvolia.common;

import com.fenvolia.common.databinding.ActivityAdapterBindingBinding;
import com.fenvolia.common.databinding.ActivitySelectImagesBinding;
import com.fenvolia.common.databinding.ControlBottomSheetOptionWithBindingBinding;
import com.fenvolia.common.databinding.ControlSelectedImageBinding;
import com.fenvolia.common.databinding.DialogAdConsentBinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  private static final int LAYOUT_ACTIVITYADAPTERBINDING = 1;

  private static final int LAYOUT_ACTIVITYSELECTIMAGES = 2;

  private static final int LAYOUT_CONTROLBOTTOMSHEETOPTIONWITHBINDING = 3;

  private static final int LAYOUT_CONTROLSELECTEDIMAGE = 4;

  private static final int LAYOUT_DIALOGADCONSENT = 5;

  /**
   * Initial capacity 5, one entry per layout below.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(5);

  static {
    layoutIds.put(BindingIds.activity_adapter_binding, LAYOUT_ACTIVITYADAPTERBINDING);
    layoutIds.put(BindingIds.activity_select_images, LAYOUT_ACTIVITYSELECTIMAGES);
    layoutIds.put(BindingIds.control_bottom_sheet_option_with_binding, LAYOUT_CONTROLBOTTOMSHEETOPTIONWITHBINDING);
    layoutIds.put(BindingIds.control_selected_image, LAYOUT_CONTROLSELECTEDIMAGE);
    layoutIds.put(BindingIds.dialog_ad_consent, LAYOUT_DIALOGADCONSENT);
  }

  /**
	 * {@inheritDoc}
	 */
  @Override()
  public List collectDependencies() {
    final ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
	 * {@inheritDoc}
	 */
  @Override()
  public ViewDataBinding getDataBinder(final DataBindingComponent component, final View view, final int layoutId) {
    // SparseIntArray.get returns 0 for an id that is not in the table, which is why the constants
    // start at 1 and the check is > 0.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // Views built from these layouts are expected to carry a tag, so a missing tag is treated
        // as an error.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYADAPTERBINDING: {
          // Example: a view inflated from activity_select_images carries the tag
          // "layout/activity_select_images_0" and gets an ActivitySelectImagesBinding through the
          // matching case.
          if("layout/activity_adapter_binding_0".equals(tag)) {
            return new ActivityAdapterBindingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_adapter_binding is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSELECTIMAGES: {
          if("layout/activity_select_images_0".equals(tag)) {
            return new ActivitySelectImagesBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_select_images is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTROLBOTTOMSHEETOPTIONWITHBINDING: {
          if("layout/control_bottom_sheet_option_with_binding_0".equals(tag)) {
            return new ControlBottomSheetOptionWithBindingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for control_bottom_sheet_option_with_binding is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTROLSELECTEDIMAGE: {
          if("layout/control_selected_image_0".equals(tag)) {
            return new ControlSelectedImageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for control_selected_image is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGADCONSENT: {
          if("layout/dialog_ad_consent_0".equals(tag)) {
            return new DialogAdConsentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_ad_consent is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
	 * {@inheritDoc}
	 */
  @Override()
  public ViewDataBinding getDataBinder(final DataBindingComponent component, final View[] views, final int layoutId) {
    // A null or empty array gives null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. After that no binding is built for any id, so a
      // known id whose first view has a tag still returns null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
