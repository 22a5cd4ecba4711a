package replacement.screen;

import android.graphics.PixelFormat;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowImageReader;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the frames that the display server puts into an image reader's surface (Robolectric's own image
 * reader gives images without pixels): a frame shown on the surface is an RGBA image of the screen's size, all
 * black (nothing draws the screen here), announced to the reader's listener on its handler (at once, or when one
 * is set).
 */
@Implements(ImageReader.class)
public class ShadowScreenImageReader extends ShadowImageReader {
    private static final Map<Surface, ImageReader> READERS = Collections.synchronizedMap(new WeakHashMap<>());
    @RealObject
    private ImageReader reader;
    private ImageReader.OnImageAvailableListener listener;
    private Handler handler;
    private Image frame;

    static void showScreen(Surface surface, int width, int height) {
        ImageReader reader = READERS.get(surface);
        if (reader == null) return;
        ShadowScreenImageReader shadow = org.robolectric.shadow.api.Shadow.extract(reader);
        ByteBuffer pixels = ByteBuffer.allocate(width * height * 4);
        for (int i = 3; i < pixels.capacity(); i += 4) pixels.put(i, (byte) 0xFF);
        shadow.frame = new Frame(width, height, pixels);
        shadow.announceFrame();
    }

    private void announceFrame() {
        if (listener != null && frame != null) handler.post(() -> listener.onImageAvailable(reader));
    }

    @Override
    @Implementation
    protected Surface nativeGetSurface() {
        Surface surface = super.nativeGetSurface();
        READERS.put(surface, reader);
        return surface;
    }

    @Implementation
    protected void setOnImageAvailableListener(ImageReader.OnImageAvailableListener listener, Handler handler) {
        this.listener = listener;
        this.handler = handler != null ? handler : new Handler(Looper.getMainLooper());
        announceFrame();
    }

    @Implementation
    protected Image acquireLatestImage() {
        Image latest = frame;
        frame = null;
        return latest;
    }

    private static final class Frame extends Image {
        private final int width;
        private final int height;
        private final long timestamp = System.nanoTime();
        private final Plane[] planes;

        Frame(int width, int height, ByteBuffer pixels) {
            this.width = width;
            this.height = height;
            planes = new Plane[]{new Plane() {
                @Override
                public int getRowStride() {
                    return width * 4;
                }

                @Override
                public int getPixelStride() {
                    return 4;
                }

                @Override
                public ByteBuffer getBuffer() {
                    return pixels;
                }
            }};
        }

        @Override
        public int getFormat() {
            return PixelFormat.RGBA_8888;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public long getTimestamp() {
            return timestamp;
        }

        @Override
        public int getTransform() {
            return 0;
        }

        @Override
        public int getScalingMode() {
            return 0;
        }

        @Override
        public Plane[] getPlanes() {
            return planes;
        }

        @Override
        public void close() {
        }
    }
}
