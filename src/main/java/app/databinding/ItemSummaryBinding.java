package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Gives callers an item's header and body layouts, an action button and four text views as fields.
 * Each field is set once in the constructor and never reassigned.
 */
public abstract class ItemSummaryBinding extends ViewDataBinding {
  public final RelativeLayout headerLayout;

  public final Button actionButton;

  public final LinearLayout bodyLayout;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView priceText;

  public final TextView dateText;

  /**
   * The base class is initialised first; the seven views are then stored exactly as passed, with
   * headerLayout expected to be the binding's root view.
   */
  protected ItemSummaryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout headerLayout, Button actionButton, LinearLayout bodyLayout, TextView titleText,
      TextView subtitleText, TextView priceText, TextView dateText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerLayout = headerLayout;
    this.actionButton = actionButton;
    this.bodyLayout = bodyLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.priceText = priceText;
    this.dateText = dateText;
  }
}
