/*
 * Holds one row's container, image and label views as public fields, so callers use them directly
 * instead of looking them up by id. A subclass supplies all three once, in its constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

public abstract class AvatarRowBinding extends ViewDataBinding {
  public final LinearLayout avatarContainer;

  public final AppCompatImageView avatarImage;

  public final TextView avatarLabel;

  /**
   * Hands the component, root and observed-field count to the base class first, then stores each
   * view as given, without any null check.
   */
  protected AvatarRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout avatarContainer, AppCompatImageView avatarImage, TextView avatarLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarContainer = avatarContainer;
    this.avatarImage = avatarImage;
    this.avatarLabel = avatarLabel;
  }
}
