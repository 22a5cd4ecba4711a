package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Exposes a settings form's three buttons, two text inputs, close button, content layout, toolbar,
 * two switches and one input layout as public fields. Each is assigned once in the constructor,
 * after the base class is set up.
 */
public abstract class SettingsFormBinding extends ViewDataBinding {
  public final Button primaryButton;

  public final Button secondaryButton;

  public final Button tertiaryButton;

  public final TextInputEditText nameInput;

  public final TextInputEditText emailInput;

  public final ImageButton closeButton;

  public final LinearLayout contentLayout;

  public final Toolbar toolbar;

  public final Switch notifySwitch;

  public final Switch darkModeSwitch;

  public final TextInputLayout passwordLayout;

  /**
   * Receives the eleven views in field order, following the component, root and observed-field
   * count.
   */
  protected SettingsFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button primaryButton, Button secondaryButton, Button tertiaryButton,
      TextInputEditText nameInput, TextInputEditText emailInput, ImageButton closeButton,
      LinearLayout contentLayout, Toolbar toolbar, Switch notifySwitch, Switch darkModeSwitch,
      TextInputLayout passwordLayout) {
    // The base constructor runs first; the views are then stored without any checks.
    super(_bindingComponent, _root, _localFieldCount);
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.tertiaryButton = tertiaryButton;
    this.nameInput = nameInput;
    this.emailInput = emailInput;
    this.closeButton = closeButton;
    this.contentLayout = contentLayout;
    this.toolbar = toolbar;
    this.notifySwitch = notifySwitch;
    this.darkModeSwitch = darkModeSwitch;
    this.passwordLayout = passwordLayout;
  }
}
