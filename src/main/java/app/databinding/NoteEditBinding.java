package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

/**
 * Exposes a note's container and its title and body edit fields as public fields, assigned once
 * when constructed.
 */
public abstract class NoteEditBinding extends ViewDataBinding {
  public final LinearLayout noteContainer;

  public final EditText titleEdit;

  public final EditText bodyEdit;

  /**
   * Initialises the base class, then stores the container and both edit texts unchanged.
   */
  protected NoteEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout noteContainer, EditText titleEdit, EditText bodyEdit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.noteContainer = noteContainer;
    this.titleEdit = titleEdit;
    this.bodyEdit = bodyEdit;
  }
}
