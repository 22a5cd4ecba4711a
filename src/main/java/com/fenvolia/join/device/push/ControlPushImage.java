/*
 * Card for a pushed image, built on ControlPushFile, so the file reference, Open and share behave
 * the same. The constructor sizes the image view to a square as wide as the screen.
 * populateControl loads the file into it with Picasso after the base has set the file. An extra
 * button downloads the image and sets it as the wallpaper.
 */
package com.fenvolia.join.device.push;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenvolia.common.DpConverter;
import com.fenvolia.common.Util;
import com.fenvolia.join.R;
import com.fenvolia.join.drive.Push;
import com.fenvolia.join.drive.v2.DownloadArgs;
import com.fenvolia.join.drive.v2.DriveFiles2;
import com.fenvolia.join.drive.v2.QueryInfoUrl;
import com.fenvolia.join.util.Join;
import com.squareup.picasso.Picasso;

import java.text.MessageFormat;

import app.rx.RxSchedulers;

public class ControlPushImage extends ControlPushFile {
    ImageView imageView;
    int width = 0;

    public ControlPushImage(Activity activity, PushAdapter.ViewHolder viewHolder) {
        super(activity, viewHolder);
        // init has already inflated listitem_push_image during super, so the image view exists
        // here.
        imageView = findViewById(R.id.imageView);
        width = DpConverter.getScreenWidth(activity);
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(width, width));
    }

    @Override
    protected String getCustomTitle(Push push) {
        return Join.getInstance().getString(R.string.title_push_image);
    }

    @Override
    protected void addButtons(ButtonConfigs configs, PushAdapter.ViewHolder viewHolder) {
        super.addButtons(configs, viewHolder);
        configs.add(new ButtonConfig(Join.getInstance().getString(R.string.title_push_image_set_wallpaper), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs on an IO thread because the download below blocks with blockingGet. file is
                // read at click time, so it holds the last populated push.
                RxSchedulers.runOnIo(() -> {
                    try {
                        Util.showToast(Join.getInstance(), Join.getInstance().getString(R.string.text_wallpaper_set_loading));
                        Bitmap bitmap = new DriveFiles2().getBitmap(new DownloadArgs(new QueryInfoUrl(file))).blockingGet();
                        WallpaperManager manager = WallpaperManager.getInstance(Join.getInstance());
                        manager.setBitmap(bitmap);
                        Util.showToast(Join.getInstance(), Join.getInstance().getString(R.string.text_wallpaper_set));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Util.showError(Join.getInstance(), MessageFormat.format(Join.getInstance().getString(R.string.error_file_open), e.toString()));
                    }
                });
            }
        }));
    }

    @Override
    protected int getControlResId() {
        return R.layout.listitem_push_image;
    }

    @Override
    public void populateControl(Push push) {
        super.populateControl(push);
        // Runs after super so that file holds this push's reference; fit and centerCrop fill the
        // square view.
        Picasso.get().load(file).fit().centerCrop().into(imageView);
    }

}
