/*
 * Shows a data-bound AlertDialog as a Single. Subscribing posts work to the main thread, which
 * inflates the layout, lets the DialogBinder fill and observe the view, and shows the dialog.
 * Pressing OK asks the binder for a result and emits it, while Cancel and dismissal go to
 * DialogRx.emitCancel. Before show, the binder is given the dialog and the OK and Cancel
 * runnables, so it can close the dialog itself through performOk. DialogConfig only carries the
 * activity, layout, title and binder into this flow.
 */
package app.rx;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenvolia.common.App;
import com.fenvolia.reactive.rx.util.DialogRx;

import io.reactivex.Single;

public abstract class BindingDialog extends DialogRx {
   // Inflates the layout on the main thread and emits the binder's result when OK is pressed
   public static Single showBindingDialog(DialogConfig config) {
      // Single.create runs this lambda on each subscription, so every subscriber gets its own
      // dialog.
      return Single.create(emitter -> {
         Activity activity = config.getActivity();
         RxSchedulers.runOnMainThread(() -> {
            // The layout is inflated with no parent and is not attached; its root reaches the
            // dialog through setView below.
            ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity), config.getLayoutId(), null, false);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // onBind runs before the dialog exists, so at this point the binder's dialog field
            // still holds null or the previous dialog.
            config.getBinder().onBind(binding);
            builder.setTitle(config.getTitle());
            builder.setView(binding.getRoot());
            DialogInterface.OnClickListener okListener = (dialogInterface, which) -> {
               try {
                  // Any exception from buildResult, checked or not, becomes onError instead of a
                  // success.
                  Object result = config.getBinder().buildResult(binding);
                  emitter.onSuccess(result);
               } catch (Exception e) {
                  emitter.onError(e);
               }
            };
            builder.setPositiveButton("Ok", okListener);
            DialogInterface.OnClickListener cancelListener = (dialogInterface, which) -> DialogRx.emitCancel(emitter);
            builder.setNegativeButton("Cancel", cancelListener);
            AlertDialog dialog = builder.create();
            // Fires on every dismissal, including after OK or Cancel, so emitCancel can run
            // after the emitter already has a result.
            dialog.setOnDismissListener(dialogInterface -> DialogRx.emitCancel(emitter));
            // setDialog and onDialogCreated both run before show, and onDialogShown runs only
            // after the window appears.
            config.getBinder().setDialog(dialog);
            config.getBinder().onDialogCreated(binding, dialog);
            dialog.setOnShowListener(dialogInterface -> config.getBinder().onDialogShown(binding, dialog));
            DialogConfig.DialogBinder.bindActions(config.getBinder(), () -> {
               // Calling the listener directly does not go through the button, so the dialog is
               // dismissed here explicitly. The cancel runnable does not dismiss.
               okListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
               dialog.dismiss();
            }, () -> cancelListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE));
            dialog.show();
         });
      });
   }

   public static class DialogConfig {
      private Activity activity;
      private int layoutId;
      private String title;
      private DialogBinder binder;

      public DialogConfig(Activity activity, int layoutId, String title, DialogBinder binder) {
         this.activity = activity;
         this.layoutId = layoutId;
         this.title = title;
         this.binder = binder;
      }

      public Activity getActivity() {
         return this.activity;
      }

      public int getLayoutId() {
         return this.layoutId;
      }

      public DialogBinder getBinder() {
         return this.binder;
      }

      public String getTitle() {
         return this.title;
      }

      /**
       * Holds per-dialog state (the dialog and the actions) that each showBindingDialog call
       * overwrites, so a binder shared by two open dialogs acts on the latest one.
       */
      public abstract static class DialogBinder<TBinding extends ViewDataBinding> {
         private InputMethodManager inputMethodManager;
         private AlertDialog dialog;
         private Runnable okAction;
         private Runnable cancelAction;

         static void bindActions(DialogBinder binder, Runnable okAction, Runnable cancelAction) {
            binder.storeActions(okAction, cancelAction);
         }

         private InputMethodManager getInputMethodManager() {
            if (this.inputMethodManager == null) {
               // Fetched once per binder from the App context and then reused.
               this.inputMethodManager = (InputMethodManager)App.getContext().getSystemService("input_method");
            }
            return this.inputMethodManager;
         }

         private void storeActions(Runnable okAction, Runnable cancelAction) {
            this.okAction = okAction;
            this.cancelAction = cancelAction;
         }

         public void onDialogShown(TBinding binding, AlertDialog dialog) {
         }

         public void onDialogCreated(TBinding binding, AlertDialog dialog) {
         }

         protected void hideKeyboard(TBinding binding) {
            this.getInputMethodManager().hideSoftInputFromWindow(binding.getRoot().getWindowToken(), 0);
         }

         public void setDialog(AlertDialog dialog) {
            this.dialog = dialog;
         }

         public void onBind(TBinding binding) {
         }

         protected void showKeyboard() {
            // toggleSoftInput flips the keyboard, so calling this while the keyboard is already
            // showing can hide it.
            this.getInputMethodManager().toggleSoftInput(2, 0);
         }

         // Acts as if the OK button was pressed
         public void performOk() {
            Runnable okAction = this.okAction;
            // okAction is set only by bindActions, so before the dialog is built this is a no-op.
            if (okAction == null) {
               return;
            }
            okAction.run();
         }

         /**
          * The returned object is emitted as the Single's success value, and throwing here turns
          * into an error.
          */
         public abstract Object buildResult(TBinding binding);
      }
   }
}
