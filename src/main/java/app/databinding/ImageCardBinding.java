package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Holds two images and three text views of a card as public fields. A subclass assigns them once
 * through the constructor.
 */
public abstract class ImageCardBinding extends ViewDataBinding {
  public final ImageView leftImage;

  public final ImageView rightImage;

  public final TextView captionText;

  public final TextView footerText;

  public final TextView badgeText;

  /**
   * Stores the five views in parameter order after the base class has been initialised with the
   * component, root and observed-field count.
   */
  protected ImageCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView leftImage, ImageView rightImage, TextView captionText, TextView footerText,
      TextView badgeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftImage = leftImage;
    this.rightImage = rightImage;
    this.captionText = captionText;
    this.footerText = footerText;
    this.badgeText = badgeText;
  }
}
