/*
 * Holds the entries of a list dialog as PickerItems, along with how they are drawn: an image size
 * in pixels, a text size, an optional parsed text color and a flag for whether the list can be
 * filtered. Callers can add items to an empty list, copy an existing collection, or build items
 * from parallel key, title and icon arrays. They then read the display settings through the
 * getters.
 */
package com.fenvolia.common.dialogs.list;

import app.picker.PickerItem;

import androidx.annotation.Keep;

import com.fenvolia.common.App;
import com.fenvolia.common.DpConverter;
import com.fenvolia.common.Util;

import java.util.ArrayList;
import java.util.Collection;

@Keep
public class DialogListItems extends ArrayList<PickerItem> {
    private int imageSize;
    private int textSize;
    private Integer textColor;
    private boolean canBeFiltered;
    public DialogListItems() {
        this(null, null);
    }

    /**
     * A null argument falls back to a default: 50 dp converted to pixels through the app context
     * for the image, and 16 for the text. The parameters are reassigned before being stored, so
     * neither field ends up holding a null-derived value.
     */
    private void init(Integer imageSize, Integer textSize) {
        imageSize = imageSize == null ? DpConverter.dpToPx(App.getContext(), 50): imageSize;
        textSize = textSize == null ? 16 : textSize;
        this.imageSize = imageSize;
        this.textSize = textSize;
    }

    public boolean canBeFiltered() {
        return canBeFiltered;
    }

    public int getImageSize() {
        return imageSize;
    }

    public Integer getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public DialogListItems setCanBeFiltered(boolean canBeFiltered) {
        this.canBeFiltered = canBeFiltered;
        return this;
    }

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public DialogListItems(Collection<? extends PickerItem> items) {
        super(items);
        init(null, null);
    }

    public DialogListItems(Integer imageSize, Integer textSize) {
        init(imageSize, textSize);
    }

    /**
     * Sizes are stored exactly as given, bypassing init's defaults, and the color string is parsed
     * only when one is passed.
     */
    public DialogListItems(String[] keys, String[] titles, String[] iconUrls, int imageSize, String textColor, int textSize) {
        this.imageSize = imageSize;
        this.textSize = textSize;
        if (textColor != null) {
            this.textColor = Util.parseColor(textColor);
        }
        // The keys decide how many items are made; shorter title or icon arrays leave the missing
        // entries null. For example, three keys with two titles give a third item with a null
        // title.
        if (keys == null || keys.length == 0) return;
        if (titles == null) titles = new String[0];
        if (iconUrls == null) iconUrls = new String[0];
        for (int i = 0, keysLength = keys.length; i < keysLength; i++) {
            String key = keys[i];
            String title = i < titles.length ? titles[i] : null;
            String iconUrl = i < iconUrls.length ? iconUrls[i] : null;
            add(new PickerItem(key, title, iconUrl));
        }
    }
}
