package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds three text inputs and their three wrapping input layouts as public fields for a sign-in
 * style form. Every field is assigned exactly once, in the constructor.
 */
public abstract class LoginFormBinding extends ViewDataBinding {
  public final TextInputEditText userInput;

  public final TextInputEditText passInput;

  public final TextInputEditText confirmInput;

  public final TextInputLayout userLayout;

  public final TextInputLayout passLayout;

  public final TextInputLayout confirmLayout;

  /**
   * Stores the three edit texts and then the three layouts after the base class is initialised; no
   * pairing between them is checked here.
   */
  protected LoginFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputEditText userInput, TextInputEditText passInput, TextInputEditText confirmInput,
      TextInputLayout userLayout, TextInputLayout passLayout, TextInputLayout confirmLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.userInput = userInput;
    this.passInput = passInput;
    this.confirmInput = confirmInput;
    this.userLayout = userLayout;
    this.passLayout = passLayout;
    this.confirmLayout = confirmLayout;
  }
}
