package app.databinding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Exposes a list's footer button and its RecyclerView as public fields, set once at construction.
 */
public abstract class ListHeaderBinding extends ViewDataBinding {
  public final Button footerButton;

  public final RecyclerView itemList;

  /**
   * Calls the base constructor, then stores the button and list as given.
   */
  protected ListHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button footerButton, RecyclerView itemList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.footerButton = footerButton;
    this.itemList = itemList;
  }
}
