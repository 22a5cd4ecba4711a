/*
 * Binds a list of pushes to RecyclerView rows. It turns each push's contents into a bitmask view
 * type, builds a row of matching controls for each distinct mask, and fills those controls with
 * the push at bind time. Because the controls are chosen when the holder is created, a recycled
 * holder is only reused for pushes with the same combination of content. Controls can read the
 * push they act on through ViewHolder.getSelectedPush.
 */
package com.fenvolia.join.device.push;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvolia.common.Util;
import com.fenvolia.join.drive.Push;
import com.fenvolia.join.drive.Pushes;
import com.fenvolia.join.util.FileOpener;
import com.fenvolia.support.lists.ItemAdapter;

public class PushAdapter extends ItemAdapter {
    /**
     * Each type is a distinct power of two, so adding them in getItemViewType works like OR-ing
     * bits, and every combination gets its own view type.
     */
    private static final int TYPE_TEXT = 1;
    private static final int TYPE_URL = 2;
    private static final int TYPE_CLIPBOARD = 4;
    private static final int TYPE_FILES = 8;
    private static final int TYPE_IMAGE = 16;
    private static final int TYPE_WALLPAPER = 32;
    private static final int TYPE_SMS = 64;
    private static final int TYPE_FIND = 128;
    private static final int TYPE_LOCATION = 256;

    public PushAdapter(Activity context, Pushes items, RecyclerView recyclerView) {
        super(context, items, recyclerView);
    }

    private boolean isOfType(int viewType, int type) {
        return Util.hasFlag(viewType, type);
    }

    @Override
    protected int getItemLayout() {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        Push item = (Push) getItem(position);
        // Example: a push with text, a URL and both SMS number and body gives 1 + 2 + 64 = 67. A
        // push with none of the checked fields gives 0.
        int type = 0;

        if (Util.isNotEmpty(item.getText()))
            type += TYPE_TEXT;

        if (Util.isNotEmpty(item.getUrl()))
            type += TYPE_URL;

        if (Util.isNotEmpty(item.getClipboard()))
            type += TYPE_CLIPBOARD;

        String[] files = item.getFiles();
        // Only the first file is tested. If it is an image, the whole push counts as an image
        // push; otherwise it counts as a file push, never both.
        if (files != null && files.length > 0) {
            if (new FileOpener(item.getFiles()[0]).isImage())
                type += TYPE_IMAGE;
            else
                type += TYPE_FILES;
        }
        if (Util.isNotEmpty(item.getWallpaper()))
            type += TYPE_WALLPAPER;

        // SMS needs both the number and the body to be non-empty.
        if (Util.isNotEmpty(item.getSmsnumber()) && Util.isNotEmpty(item.getSmstext()))
            type += TYPE_SMS;

        if (item.getFind())
            type += TYPE_FIND;

        if (item.isLocation())
            type += TYPE_LOCATION;

        return type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ControlPushes controlPush = new ControlPushes(getContext());
        ViewHolder viewHolder = new ViewHolder(controlPush);

        boolean isTextControl = isOfType(viewType, TYPE_TEXT);
        boolean isUrlControl = isOfType(viewType, TYPE_URL);
        boolean isClipboardControl = isOfType(viewType, TYPE_CLIPBOARD);
        boolean isFileControl = isOfType(viewType, TYPE_FILES);
        boolean isImageControl = isOfType(viewType, TYPE_IMAGE);
        boolean isWallpaperControl = isOfType(viewType, TYPE_WALLPAPER);
        boolean isSmsControl = isOfType(viewType, TYPE_SMS);
        boolean isFindControl = isOfType(viewType, TYPE_FIND);
        boolean isLocationControl = isOfType(viewType, TYPE_LOCATION);

        // The plain text control is skipped when a URL, clipboard, file, image or wallpaper
        // control will be present; SMS, find and location do not suppress it. For the example 67,
        // this yields only the URL and SMS controls.
        if (isTextControl && !isUrlControl && !isClipboardControl && !isFileControl && !isImageControl && !isWallpaperControl) {
            controlPush.addControlPush(new ControlPushText(getContext(), viewHolder));
        }
        if (isUrlControl) {
            controlPush.addControlPush(new ControlPushUrl(getContext(), viewHolder));
        }
        if (isClipboardControl) {
            controlPush.addControlPush(new ControlPushClipboard(getContext(), viewHolder));
        }
        if (isFileControl) {
            controlPush.addControlPush(new ControlPushFile(getContext(), viewHolder));
        }
        if (isImageControl) {
            controlPush.addControlPush(new ControlPushImage(getContext(), viewHolder));
        }
        if (isWallpaperControl) {
            controlPush.addControlPush(new ControlPushWallpaper(getContext(), viewHolder));
        }
        if (isSmsControl) {
            controlPush.addControlPush(new ControlPushSms(getContext(), viewHolder));
        }
        if (isFindControl) {
            controlPush.addControlPush(new ControlPushFind(getContext(), viewHolder));
        }
        if (isLocationControl) {
            controlPush.addControlPush(new ControlPushLocation(getContext(), viewHolder));
        }
        return viewHolder;
    }

    protected void populateItem(ViewHolder viewHolder, final Push item) {
        // Hands the push to every control created for this holder's view type, in creation order.
        viewHolder.controlPushes.populateControls(item);
    }

    @Override
    protected ViewHolder getNewViewHolder(View v) {
        return null;
    }

    @Override
    protected void populateItem(RecyclerView.ViewHolder viewHolder, Object item) {
        populateItem((ViewHolder) viewHolder, (Push) item);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ControlPushes controlPushes;

        public ViewHolder(ControlPushes controlPushes) {
            super(controlPushes);
            this.controlPushes = controlPushes;
        }

        /**
         * Casts whatever item the base adapter reports as selected for this holder; callers such
         * as ControlPushUrl's button handle a null result.
         */
        public Push getSelectedPush() {
            return (Push) getSelectedItem(this);
        }
    }
}
