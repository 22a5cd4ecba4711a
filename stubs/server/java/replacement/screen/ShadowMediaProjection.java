package replacement.screen;

import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the display server behind a media projection: a virtual display made from it shows the screen
 * once on the given surface (its image reader gets one frame). No display object is made.
 */
@Implements(MediaProjection.class)
public class ShadowMediaProjection {
    @Implementation
    protected VirtualDisplay createVirtualDisplay(String name, int width, int height, int dpi, int flags, Surface surface,
                                                  VirtualDisplay.Callback callback, Handler handler) {
        ShadowScreenImageReader.showScreen(surface, width, height);
        return null;
    }
}
