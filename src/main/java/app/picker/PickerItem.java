/*
 * A single picker entry: a key for identity and matching, display text, and an image given as a
 * URI string, a drawable resource or a subclass's createImage, plus an optional small icon. The
 * constructors go through setUri or loadImageResource, and PickerListAdapter reads the text
 * through getFormattedText and binds views through showImage and showIcon.
 */
package app.picker;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.ImageView;

import com.fenvolia.common.App;
import com.fenvolia.common.Util;
import com.fenvolia.common.web.ImageManager;
import com.squareup.picasso.Picasso;

public class PickerItem {
    private String text;
    private String key;
    private String uri;
    private Bitmap image;
    private Bitmap icon;
    private CharSequence formattedText;

    /**
     * Turns the drawable into a bitmap, then resizes it to a square with width on both sides.
     */
    private void loadImageResource(int imageResId, Integer width)
    {
        Drawable drawable = App.getContext().getResources().getDrawable(imageResId);

        this.image = ImageManager.drawableToBitmap(drawable);

        this.image = ImageManager.resize(this.image, width, width);
    }

    /**
     * The string serves as both key and text, and no image is set.
     */
    public PickerItem(String itemString)
    {
        this(itemString, itemString, null);
    }

    /**
     * createImage is called lazily, and a null result is retried on every call.
     */
    public Bitmap getImage()
    {
        if (this.image == null)
        {
            this.image = createImage();
        }
        return this.image;
    }

    public Bitmap getIcon()
    {
        return this.icon;
    }

    protected Bitmap createImage()
    {
        return null;
    }

    public String getKey()
    {
        return this.key;
    }

    public String getUri()
    {
        return this.uri;
    }

    public String getText()
    {
        return this.text;
    }

    /**
     * The text is formatted once and cached, so the html flag of the first call decides the result
     * for all later calls.
     */
    public CharSequence getFormattedText(boolean html)
    {
        if (formattedText == null)
        {
            if (!html)
                formattedText = getText();
            else
                formattedText = Html.fromHtml(getText());
        }
        return formattedText;
    }


    public void setIconResource(int imageResId, Integer size)
    {
        Drawable drawable = App.getContext().getResources().getDrawable(imageResId);
        Bitmap bitmap = ImageManager.drawableToBitmap(drawable);
        bitmap = ImageManager.resize(bitmap, size, size);
        setIcon(bitmap);
    }

    public void setIcon(Bitmap icon)
    {
        this.icon = icon;
    }

    public PickerItem setUri(String uriString)
    {
        if (uriString !=null && uriString.startsWith("/"))
            uriString = "file://" + uriString;
        else if (uriString!= null && uriString.startsWith("android.resource://"))
        {
            try {
                image = ImageManager.getAndroidResourceBitmap(App.getContext(), uriString);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                Util.handleException(App.getContext(), e);
            }
        }
        this.uri = uriString;
        return this;
    }

    public PickerItem(String key, String text, String uri)
    {
        this.key = key;
        this.text = text;
        setUri(uri);
    }

    /**
     * No URI is set on this path, so the image comes only from the resource.
     */
    public PickerItem(String key, String text, int imageResId, Integer width)
    {
        this.key = key;
        this.text = text;
        loadImageResource(imageResId, width);
    }

    /**
     * A null view is ignored. Otherwise the icon bitmap is set with no URI, limited to maxSize.
     */
    public PickerItem showIcon(ImageView icon, int maxSize, Picasso picasso) {
        if (icon == null)
            return this;

        ImageManager.setImageOnView(icon, getIcon(), null, maxSize);

        return this;
    }
    /**
     * Passes both the cached or created bitmap and the URI to ImageManager, which sets them on the
     * view within maxSize.
     */
    public PickerItem showImage(ImageView icon, int maxSize, Picasso picasso) {
        if (icon == null)
            return this;

        ImageManager.setImageOnView(icon, getImage(), getUri(), maxSize);

        return this;
    }
}
