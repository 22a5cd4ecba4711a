package app.databinding;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gives callers the screen's toolbar, filter radio group, result list, empty-state text and inner
 * constraint layout as public fields. A subclass passes them in once, and they stay fixed after
 * construction.
 */
public abstract class HomeScreenBinding extends ViewDataBinding {
  public final ConstraintLayout screenLayout;

  public final Toolbar appBar;

  public final RadioGroup filterGroup;

  public final RecyclerView resultList;

  public final TextView emptyText;

  /**
   * The base class gets the component, root and observed-field count before any view field is
   * assigned; each view is stored as passed.
   */
  protected HomeScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout screenLayout, Toolbar appBar, RadioGroup filterGroup,
      RecyclerView resultList, TextView emptyText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.screenLayout = screenLayout;
    this.appBar = appBar;
    this.filterGroup = filterGroup;
    this.resultList = resultList;
    this.emptyText = emptyText;
  }
}
