package ui.binding;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.EditText;
import androidx.test.core.app.ApplicationProvider;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // a plain application: this view helper needs none of the app's start
public class TextViewObservablesTest {
    @Test
    public void emitsCurrentTextThenEachEditUntilDisposed() {
        EditText view = new EditText(ApplicationProvider.getApplicationContext());
        view.setText("a");
        List<String> seen = new ArrayList<>();
        Disposable d = TextViewObservables.observeText(view).subscribe(t -> seen.add(t.toString()));
        view.setText("ab");
        d.dispose();
        view.setText("abc");
        assertEquals(List.of("a", "ab"), seen);
    }
}
