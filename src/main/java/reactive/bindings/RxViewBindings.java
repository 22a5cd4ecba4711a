/*
 * Exposes text, checked-state and click streams for Android views, each passed through the same
 * handleErrors step, which flat-maps every item into a one-item inner Observable carrying
 * DialogRx's error consumer.
 */
package reactive.bindings;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.fenvolia.reactive.rx.util.DialogRx;

import kotlin.jvm.functions.Function1;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import com.jakewharton.rxbinding2.view.RxView;

import ui.binding.CompoundButtonObservables;
import ui.binding.TextViewObservables;

public abstract class RxViewBindings {
   public static final Observable textChanges(EditText text) {
      return handleErrors(TextViewObservables.observeText(text));
   }

   public static final Observable checkedChanges(CompoundButton button) {
      return handleErrors(CompoundButtonObservables.observeChecked(button));
   }

   public static final Observable clicks(View view) {
      return handleErrors(RxView.clicks(view));
   }

   private static final Observable handleErrors(Observable $this$handleErrors) {
      final Function1 mapper = RxViewBindings::handleErrors$lambda$1;
      // Each value is rewrapped with Observable.just, so items pass through unchanged and in
      // order; a failure of the source view stream itself reaches the subscriber as a normal error
      // through flatMap.
      Observable handled = $this$handleErrors.flatMap((value) -> {
         return handleErrors$lambda$2(mapper, value);
      });
      return handled;
   }

   private static final ObservableSource handleErrors$lambda$1(Object original) {
      return Observable.just(original).doOnError(DialogRx.errorConsumer());
   }

   private static final ObservableSource handleErrors$lambda$2(Function1 $tmp0, Object p0) {
      return (ObservableSource)$tmp0.invoke(p0);
   }
}
