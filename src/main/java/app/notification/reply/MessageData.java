/*
 * Holds one message from a messaging-style notification. Text and sender are fixed, while the
 * bitmap, a thumbnail string and a content URI are each computed through Kotlin lazy on first
 * access and then cached. The thumbnail is built from getBitmap, so both share a single image
 * load.
 */
package app.notification.reply;

import kotlin.Lazy;
import kotlin.LazyKt;

import android.graphics.Bitmap;

import com.fenvolia.common.AndroidUtils;
import com.fenvolia.common.web.ImageManagerKt;
import com.fenvolia.join.localnetwork.httprequesthandlers.HttpRequestHandlerContentProvider;

public final class MessageData {
    private final String text;
    private final String sender;
    private final Lazy thumbnail;
    private final String uri;
    private final String type;
    private final Lazy bitmap;
    private final Lazy contentUri;

    public final String getText() {
        return text;
    }

    public final String getSender() {
        return sender;
    }

    public MessageData(String text, String sender, String uri, String type, boolean unknownContentType) {
        this.text = text;
        this.sender = sender;
        this.uri = uri;
        this.type = type;
        // Loading is wrapped in tryOrNull with a null fallback.
        this.bitmap = LazyKt.lazy(() -> createBitmap(MessageData.this));
        this.thumbnail = LazyKt.lazy(() -> createThumbnail(this));
        this.contentUri = LazyKt.lazy(() -> createContentUri(this, unknownContentType));
    }

    private static final Bitmap createBitmap(MessageData messageData) {
        return (Bitmap) AndroidUtils.tryOrNull(null, () -> loadBitmap(messageData));
    }

    private static final Bitmap loadBitmap(MessageData messageData) {
        return ImageManagerKt.getBitmap(messageData.uri);
    }

    public final Bitmap getBitmap() {
        return (Bitmap) this.bitmap.getValue();
    }

    /**
     * Scales the bitmap to 30 by 30, encodes it as PNG and then as a string. A null at any step
     * makes the thumbnail null.
     */
    private static final String createThumbnail(MessageData messageData) {
        Bitmap bitmap;
        byte[] pngBytes;
        String encodeBytes;
        bitmap = messageData.getBitmap();
        return (bitmap == null || (bitmap = ImageManagerKt.bitmapResizeNonNull(bitmap, 30, 30)) == null || (pngBytes = AndroidUtils.toPngBytes(bitmap)) == null || (encodeBytes = AndroidUtils.encodeBytes(pngBytes)) == null) ? null : encodeBytes;
    }

    /**
     * Builds the server path with the content provider's companion from the raw uri and the
     * unknownContentType flag captured by the constructor.
     */
    private static final String createContentUri(MessageData messageData, boolean unknownContentType) {
        return HttpRequestHandlerContentProvider.Companion.getContentUriServerPath(messageData.uri, unknownContentType);
    }

    public final String getContentUri() {
        return (String) this.contentUri.getValue();
    }

    /**
     * Kotlin default-argument constructor: when bit 16 of defaultsMask is set, unknownContentType
     * is replaced by false, and the marker is ignored. getMessages passes 16, so its messages
     * always use false.
     */
    public MessageData(String text, String sender, String uri, String type, boolean unknownContentType, int defaultsMask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this(text, sender, uri, type, (defaultsMask & 16) != 0 ? false : unknownContentType);
    }
}
