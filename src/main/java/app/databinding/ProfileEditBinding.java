/*
 * Holds the 16 views of a profile editing form as public fields: save, cancel and help buttons,
 * five text inputs, four input layouts, a form layout, a toolbar and two switches. A subclass
 * assigns all of them once through the constructor. The base class is initialised before any field
 * is stored, and no field is reassigned later.
 */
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
 * The fields come in groups: buttons, TextInputEditTexts, the help ImageButton, the form
 * LinearLayout, the Toolbar, two Switches and four TextInputLayouts.
 */
public abstract class ProfileEditBinding extends ViewDataBinding {
  public final Button saveButton;

  public final Button cancelButton;

  public final TextInputEditText firstNameInput;

  public final TextInputEditText lastNameInput;

  public final TextInputEditText phoneInput;

  public final TextInputEditText addressInput;

  public final TextInputEditText cityInput;

  public final ImageButton helpButton;

  public final LinearLayout formLayout;

  public final Toolbar toolbar;

  public final Switch emailSwitch;

  public final Switch pushSwitch;

  public final TextInputLayout firstNameLayout;

  public final TextInputLayout lastNameLayout;

  public final TextInputLayout phoneLayout;

  public final TextInputLayout addressLayout;

  /**
   * Takes the component, root and observed-field count first, then the 16 views in the same order
   * as the fields below.
   */
  protected ProfileEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button saveButton, Button cancelButton, TextInputEditText firstNameInput,
      TextInputEditText lastNameInput, TextInputEditText phoneInput, TextInputEditText addressInput,
      TextInputEditText cityInput, ImageButton helpButton, LinearLayout formLayout,
      Toolbar toolbar, Switch emailSwitch, Switch pushSwitch, TextInputLayout firstNameLayout,
      TextInputLayout lastNameLayout, TextInputLayout phoneLayout,
      TextInputLayout addressLayout) {
    // The base class must finish initialising before any view field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.saveButton = saveButton;
    this.cancelButton = cancelButton;
    this.firstNameInput = firstNameInput;
    this.lastNameInput = lastNameInput;
    this.phoneInput = phoneInput;
    this.addressInput = addressInput;
    this.cityInput = cityInput;
    this.helpButton = helpButton;
    this.formLayout = formLayout;
    this.toolbar = toolbar;
    this.emailSwitch = emailSwitch;
    this.pushSwitch = pushSwitch;
    this.firstNameLayout = firstNameLayout;
    this.lastNameLayout = lastNameLayout;
    this.phoneLayout = phoneLayout;
    this.addressLayout = addressLayout;
  }
}
