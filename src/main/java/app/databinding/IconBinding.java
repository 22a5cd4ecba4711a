package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

/**
 * Exposes a single image view as a field, stored once when a subclass constructs the binding.
 */
public abstract class IconBinding extends ViewDataBinding {
  public final AppCompatImageView iconImage;

  protected IconBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView iconImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconImage = iconImage;
  }
}
