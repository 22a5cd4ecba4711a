/*
 * Takes a screenshot through MediaProjection. It asks the user for capture permission and mirrors
 * the real display into an ImageReader through a virtual display. It then saves the first frame as
 * a PNG and can also pull colors, one pixel or a file comparison from it. captureScreenshot leads
 * through tryCapture and runCapture, which sleep first and then block on a ScreenshotTask wrapping
 * a ScreenshotCapture until the image listener sets the result. The projection is stopped after
 * each capture, which also releases the display and reader.
 */
package app.automation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.fenvolia.common.App;
import com.fenvolia.common.CallbackFuture;
import com.fenvolia.common.MainThreadPoster;
import com.fenvolia.common.PermissionState;
import com.fenvolia.common.TaskArgs;
import com.fenvolia.common.UriUtil;
import com.fenvolia.common.Util;
import com.fenvolia.common.LatchedTask;
import com.fenvolia.common.web.ImageManager;
import com.fenvolia.common8.NotificationInfo;

import util.function.Transformer;

import androidx.palette.graphics.Palette;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Date;

/**
 * A CallbackFuture whose result is the ScreenshotResult set by the ScreenshotCapture it wraps.
 */
public class ScreenshotTask extends CallbackFuture {

    public ScreenshotTask(ScreenshotCapture callback) {
        super(callback);
    }

    /**
     * Default options: no file path, pixel, crop or compare file, and no color extraction. The
     * integer is stored as the capture's timeout.
     */
    private static ScreenshotArgs createArgs(Context context, Integer settingsRetryDelay, MediaProjection projection) {
        return new ScreenshotArgs(context, null, null, false, false, null, null, projection, settingsRetryDelay);
    }

    /**
     * Prompts the user and turns the granted result into a projection. Returns null if the prompt
     * is declined or yields no data.
     */
    public static MediaProjection getProjection(Context context) {
        return createProjection(context, requestCaptureIntent(context));
    }

    public static MediaProjection createProjection(Context context, Intent intent) {
        MediaProjectionManager mProjectionManager;
        mProjectionManager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);

        // A missing service or a declined prompt (null intent) ends here without a notification.
        if (mProjectionManager == null) return null;
        if (intent == null) return null;
        MediaProjection projection = mProjectionManager.getMediaProjection(Activity.RESULT_OK, intent);
        // The notification asks the user to accept the capture prompt.
        if (projection == null) {
            new NotificationInfo(context).setTitle("Screenshot Error").setText("Please accept the prompt to capture your screen to be able to take a screenshot").setId("noscreenshoterror").notifyAutomaticType();
            return null;
        }
        return projection;
    }

    /**
     * Starts the system capture prompt with request code 123 and a 30000 wait, returning its
     * result data.
     */
    public static Intent requestCaptureIntent(Context context) {
        MediaProjectionManager mProjectionManager;
        mProjectionManager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        if (mProjectionManager == null) return null;
        // The permission data is only handed back when the user accepted the prompt
        return (Intent) Util.startActivityForResult(context, 123, 30000, mProjectionManager.createScreenCaptureIntent(), (data, resultCode) -> {
            if (((Integer) resultCode).intValue() != Activity.RESULT_OK) return null;
            return (Intent) data;
        });
    }

    public static ScreenshotResult captureScreenshot(Context context) {
        return captureWithTimeout(context, null);
    }

    public static ScreenshotResult captureWithTimeout(Context context, Integer timeout) {
        return tryCapture(context, timeout, mediaProjection -> createArgs(context, timeout, (MediaProjection) mediaProjection));
    }

    /**
     * A null timeout becomes 1000 before the sleep.
     */
    public static ScreenshotResult runCapture(Context context, Integer timeout, ScreenshotArgs args, MediaProjection projection) {
        try {
            if (timeout == null) timeout = 1000;
            // Without a projection there is nothing to capture, so null is returned rather than an
            // error.
            if (projection == null) return null;

            Util.sleep(timeout);

            // The wait for the capture result is bounded by 30000, whatever the timeout argument
            // is.
            args.setTimeOutMillis(30000);
            // Blocks until processImage sets a result or the wait fails; a failure reaches the
            // catch below.
            ScreenshotResult screenshotResult = (ScreenshotResult) new ScreenshotTask(new ScreenshotTask.ScreenshotCapture(args)).getWithExceptions();
            // Stopping the projection fires the onStop callback registered in startCapture, which
            // releases the virtual display, surface and reader.
            projection.stop();
            return screenshotResult;
        } catch (Throwable e) {
            // The projection is stopped on failure too, and the original throwable is then
            // rethrown unchanged.
            if (projection != null) projection.stop();
            throw sneakyThrow(e);
        }
    }

    /**
     * The transformer receives the projection and must return ScreenshotArgs. If it throws, or
     * returns another type, default args are used so the capture still runs.
     */
    public static ScreenshotResult tryCapture(Context context, Integer timeout, Transformer screenshotArgsCreator) {
        // A new projection is requested on every call.
        MediaProjection projection = getProjection(context);
        ScreenshotArgs args;
        try {
            args = (ScreenshotArgs) screenshotArgsCreator.call(projection);
        } catch (Throwable e) {
            args = createArgs(context, timeout, projection);
        }
        return runCapture(context, timeout, args, projection);
    }

    /**
     * Tries to unlock first. If unlocking was not granted, it waits one second and then captures
     * anyway.
     */
    public static ScreenshotResult captureWhenUnlocked(Context context) {
        PermissionState unlockResult = GestureActions.unlockScreen(context);
        if (!unlockResult.isGranted()) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return captureScreenshot(context);
    }

    // Rethrows a checked throwable without having to declare it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * A LatchedTask that sets up the virtual display when started and completes from the image
     * listener. Its fields carry the frame count, the output path and the extracted colors from
     * startCapture to processImage.
     */
    public static class ScreenshotCapture extends LatchedTask {

        /**
         * Fallback file used when the args carry no file path.
         */
        public static final String SCREENSHOT_PATH = UriUtil.getStoragePath(App.getContext()) + "/Screenshots/screencapture.png";
        /**
         * Counts saved frames. Once it is above 0, processImage returns early, so later frames are
         * ignored.
         */
        int captureCount = 0;
        private String filePath;
        /**
         * Color fields hold "#RRGGBB" strings and stay null when that extraction was not
         * requested.
         */
        private String dominantColor;
        private String pixelColor;
        private VirtualDisplay virtualDisplay;
        private String vibrantColor;
        private String darkVibrantColor;
        private String lightVibrantColor;
        private String mutedColor;
        private String darkMutedColor;
        private String lightMutedColor;
        private WindowManager windowManager;

        public ScreenshotCapture(ScreenshotArgs args) {
            super(args);
        }

        private String getDefaultPath() {
            return SCREENSHOT_PATH;
        }

        /**
         * Drops alpha and pads to six hex digits. For example, 0xFF336699 gives "#336699" and
         * 0x000000FF gives "#0000FF".
         */
        private String toHexColor(int color) {
            return String.format("#%06X", 0xFFFFFF & color);
        }

        /**
         * Looked up once from the args' context and reused.
         */
        private synchronized WindowManager getWindowManager() {
            if (windowManager == null) {
                windowManager = (WindowManager) ((ScreenshotArgs) getArgs()).context.getSystemService(Context.WINDOW_SERVICE);
            }
            return windowManager;
        }

        /**
         * Runs on the main-thread handler for each frame. It turns the frame into a bitmap,
         * applies the crop and extractions, writes the PNG and publishes the result.
         */
        private void processImage(final int width, final int height, ScreenshotArgs args, ImageReader mImageReader) {
            // Only the first available frame is saved
            if (captureCount > 0) return;
            FileOutputStream fos = null;
            Bitmap bitmap = null;
            Image image = null;
            boolean same = false;
            try {
                // acquireLatestImage skips older queued frames. Null means no frame is ready, and
                // returning leaves the capture waiting for the next callback.
                image = mImageReader.acquireLatestImage();
                if (image == null) {
                    same = false;
                    return;
                }

                Image.Plane[] planes = image.getPlanes();
                ByteBuffer buffer = planes[0].getBuffer();
                int pixelStride = planes[0].getPixelStride();
                int rowStride = planes[0].getRowStride();
                // Rows can be wider than the image. For example, width 1080 with pixelStride 4 and
                // rowStride 4352 gives 32 bytes of padding, so the buffer is read into a
                // 1088-pixel-wide bitmap.
                int rowPadding = rowStride - pixelStride * width;


                // create bitmap
                bitmap = Bitmap.createBitmap(width +
                        rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
                bitmap.copyPixelsFromBuffer(buffer);
                // Cutting back to width and height drops the padding columns.
                Bitmap finalBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);
                // cropRect is "x,y,w,h" as split by Util.splitValues. A wrong count or any part
                // that parses to -1 keeps the full frame. A rectangle outside the frame throws
                // IllegalArgumentException, which is swallowed, so the full frame is kept then
                // too.
                if (ScreenshotArgs.getCropRect(args) != null) {
                    String strCoordinates = ScreenshotArgs.getCropRect(args);
                    String[] parts = Util.splitValues(strCoordinates).toArray(new String[0]);
                    if (parts.length == 4) {
                        int x = Util.parseInt(parts[0], -1);
                        int y = Util.parseInt(parts[1], -1);
                        int w = Util.parseInt(parts[2], -1);
                        int h = Util.parseInt(parts[3], -1);
                        if (x != -1 && y != -1 && w != -1 && h != -1) {
                            try {
                                finalBitmap = Bitmap.createBitmap(bitmap, x, y, w, h);
                            } catch (IllegalArgumentException e) {
                            }
                        }
                    }
                }

                if (args.collectDominant) {
                    // Colors come from finalBitmap, so they reflect the crop when one was applied.
                    dominantColor = toHexColor(ImageManager.getDominantColor(finalBitmap));
                }
                if (ScreenshotArgs.isPaletteEnabled(args)) {
                    Palette palette = Palette.from(finalBitmap).generate();
                    // Returned for swatches the palette lacks. toHexColor strips its alpha, so a
                    // missing swatch reads "#000000".
                    int defaultColor = Color.argb(1, 0, 0, 0);
                    vibrantColor = toHexColor(palette.getVibrantColor(defaultColor));
                    darkVibrantColor = toHexColor(palette.getDarkVibrantColor(defaultColor));
                    lightVibrantColor = toHexColor(palette.getLightVibrantColor(defaultColor));
                    mutedColor = toHexColor(palette.getMutedColor(defaultColor));
                    darkMutedColor = toHexColor(palette.getDarkMutedColor(defaultColor));
                    lightMutedColor = toHexColor(palette.getLightMutedColor(defaultColor));
                }
                if (ScreenshotArgs.getComparePath(args) != null) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    Bitmap mutableBitmap = BitmapFactory.decodeFile(ScreenshotArgs.getComparePath(args), options);
                    // same is true only when the compare file decodes and matches finalBitmap in
                    // size, config and pixels.
                    same = mutableBitmap != null && mutableBitmap.sameAs(finalBitmap);
                }
                // pixelPoint is "x,y" in finalBitmap coordinates, so it is relative to the crop.
                // Points outside the bitmap leave pixelColor null.
                if (args.pixelPoint != null) {
                    String strCoordinates = args.pixelPoint;
                    String[] parts = Util.splitValues(strCoordinates).toArray(new String[0]);
                    if (parts.length == 2) {
                        int x = Util.parseInt(parts[0], -1);
                        int y = Util.parseInt(parts[1], -1);
                        if (x != -1 && y != -1) {
                            try {
                                pixelColor = toHexColor(finalBitmap.getPixel(x, y));
                            } catch (IllegalArgumentException e) {
                            }
                        }
                    }
                }
                // filePath was resolved in startCapture, which runs before any frame arrives.
                final File file = new File(filePath);
                fos = new FileOutputStream(file);
                // PNG is lossless, so the quality value 100 does not change the output.
                finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                finalBitmap.recycle();
                // Counted only after the write succeeds. An exception anywhere above leaves it at
                // 0, so no result is set and the next frame is tried.
                captureCount++;

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The stream, bitmap and image are released whether or not the frame was saved.
                // Closing the Image frees a slot in the reader, which holds at most 2 frames.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                    }
                }
                if (bitmap != null) {
                    bitmap.recycle();
                }
                if (image != null) {
                    image.close();
                }
                // Only a frame that was saved sets the result; the capture waits for the next
                // frame otherwise.
                if (captureCount > 0) setResult(new ScreenshotResult(filePath, pixelColor, dominantColor, same, vibrantColor, darkVibrantColor, lightVibrantColor, mutedColor, darkMutedColor, lightMutedColor));
            }
        }

        /**
         * Resolves the output path and sizes an ImageReader to the display's real pixel size. It
         * then mirrors the screen into that reader; the result arrives later through processImage.
         */
        protected boolean startCapture(final ScreenshotArgs args) {
            filePath = args.filePath;
            if (filePath == null) {
                filePath = getDefaultPath();
            }
            // For example, "shot" becomes "shot.png", while a path already ending in ".png" is
            // kept.
            if (!filePath.endsWith(".png")) filePath += ".png";
            File file = new File(filePath);
            File parentDir = file.getParentFile();
            if (!parentDir.exists()) {
                parentDir.mkdirs();
            }

            DisplayMetrics metrics = args.context.getResources().getDisplayMetrics();
            int mDensity = metrics.densityDpi;
            Display mDisplay = getWindowManager().getDefaultDisplay();

            final Point size = new Point();
            // getRealSize includes the system bars, so the capture covers the whole screen.
            mDisplay.getRealSize(size);

            int mWidth = size.x;
            int mHeight = size.y;
            // RGBA_8888 gives the 4-byte pixels that processImage copies into an ARGB_8888 bitmap.
            final ImageReader mImageReader = ImageReader.newInstance(mWidth, mHeight, PixelFormat.RGBA_8888, 2);
            Handler handler;
            // The handler posts to the main thread, so frame callbacks run there one at a time.
            handler = new MainThreadPoster().getHandler();
            final Surface imageSurface = mImageReader.getSurface();
            // Registered before the virtual display is created, so stopping the projection later
            // releases the display, surface and reader in one place.
            args.projection.registerCallback(new MediaProjection.Callback() {
                @Override
                public void onStop() {
                    super.onStop();
                    if (virtualDisplay != null) {
                        virtualDisplay.release();
                        virtualDisplay = null;
                    }
                    if (imageSurface != null) imageSurface.release();
                    mImageReader.close();
                }
            }, null);

            // Frames rendered to this display land on the reader's surface at the real size and
            // density.
            virtualDisplay = args.projection.createVirtualDisplay("test",
                    mWidth, mHeight, mDensity, DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY | DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC, imageSurface, null, handler);
            // A null timeout gives 0; otherwise it is the current time plus the timeout.
            final long timeOutTime = ScreenshotArgs.getTimeout(args) == null ? 0 : new Date().getTime() + ScreenshotArgs.getTimeout(args);
            mImageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
                @Override
                public void onImageAvailable(ImageReader imageReader) {
                    processImage(mWidth, mHeight, args, imageReader);
                }
            }, handler);
            // Returning true reports that capture was started; the result itself comes from
            // processImage.
            return true;
        }

        @Override
        protected boolean doOnStart(TaskArgs args) {
            return startCapture((ScreenshotArgs) args);
        }
    }

    /**
     * Options for one capture: where to save, which point to sample, which colors to extract, an
     * optional "x,y,w,h" crop and compare file, plus the projection and timeout.
     */
    public static class ScreenshotArgs extends TaskArgs {
        public Context context;
        public String filePath;
        public String pixelPoint;
        public boolean collectDominant;
        private boolean collectPalette;
        /**
         * Package-private so startCapture can read it directly.
         */
        MediaProjection projection;
        private Integer timeout;
        private String cropRect;
        private String comparePath;

        public ScreenshotArgs(Context context, String filePath, String pixelPoint, boolean collectDominant, boolean collectPalette, String cropRect, String comparePath, MediaProjection projection, Integer timeout) {
            this.context = context;
            this.filePath = filePath;
            this.pixelPoint = pixelPoint;
            this.collectDominant = collectDominant;
            this.collectPalette = collectPalette;
            this.cropRect = cropRect;
            this.comparePath = comparePath;
            this.projection = projection;
            this.timeout = timeout;
        }

        /**
         * These static accessors let ScreenshotCapture read the private options.
         */
        static String getCropRect(ScreenshotArgs args) {
            return args.cropRect;
        }

        static boolean isPaletteEnabled(ScreenshotArgs args) {
            return args.collectPalette;
        }

        static String getComparePath(ScreenshotArgs args) {
            return args.comparePath;
        }

        static Integer getTimeout(ScreenshotArgs args) {
            return args.timeout;
        }
    }

}
