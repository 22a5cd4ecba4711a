package com.fenvolia.common.browseforstuff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.fenvolia.common.ViewIds;
import com.fenvolia.common.viewmodel.ModelListAdapter;
import com.fenvolia.join.R;
import com.fenvolia.reactive.ActivityBlankRx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class ActivitySelectImagesTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    @Test
    public void showsTheImagesInAGridAndDoneReturnsTheEditedList() throws Exception {
        // the file browser asks for the list on a background thread and blocks until it comes back
        AtomicReference<SelectedImages> returned = new AtomicReference<>();
        Thread caller = new Thread(() -> returned.set(ActivitySelectImages.companion.fromPaths("/sdcard/a.jpg", "/sdcard/b.jpg")));
        caller.start();
        Intent hostIntent = waitFor(() -> shadowOf(app).getNextStartedActivity());
        ActivityBlankRx host = Robolectric.buildActivity(ActivityBlankRx.class, hostIntent).setup().get();
        ShadowActivity.IntentForResult request = waitFor(() -> shadowOf(host).getNextStartedActivityForResult());

        ActivityController<ActivitySelectImages> controller = Robolectric.buildActivity(ActivitySelectImages.class, request.intent).setup();
        ActivitySelectImages activity = controller.get();
        ShadowLooper.idleMainLooper();
        RecyclerView grid = activity.findViewById(ViewIds.recyclerView);
        assertTrue(grid.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(2, grid.getAdapter().getItemCount());

        // edit: the first image gets another path
        SelectedImage first = (SelectedImage) ((ModelListAdapter) grid.getAdapter()).getItems().get(0);
        ((ModelSelectImages) activity.getViewModel()).updateImagePath(first, "/sdcard/c.jpg");
        activity.findViewById(R.id.buttonDone).performClick();
        waitFor(() -> { ShadowLooper.idleMainLooper(); return activity.isFinishing() ? true : null; });

        shadowOf(host).receiveResult(request.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        caller.join(5000);
        List<String> paths = new ArrayList<>();
        for (SelectedImage image : returned.get()) paths.add(image.getPath());
        assertEquals(List.of("/sdcard/c.jpg", "/sdcard/b.jpg"), paths);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    private static <T> T waitFor(Supplier<T> supplier) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper();
            T value = supplier.get();
            if (value != null) return value;
            Thread.sleep(10);
        }
        T value = supplier.get();
        assertNotNull(value);
        return value;
    }
}
