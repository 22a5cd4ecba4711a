package app.review;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.google.android.play.core.review.ReviewException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

@RunWith(RobolectricTestRunner.class)
public class ReviewApiTest {

    @Test
    public void withoutPlayStoreTheRequestFailsBackToTheCaller() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Throwable failure = null;
        try {
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> ReviewApi.INSTANCE.request(activity, continuation));
        } catch (Throwable e) {
            failure = e;
        }
        assertEquals(ReviewException.class, failure.getClass());
    }
}
