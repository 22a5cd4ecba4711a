/*
 * Base for Quick Settings tiles whose icon comes asynchronously from a subclass-supplied Single of
 * Bitmap. A refresh runs on start listening (by default), on click when the subclass asks, and on
 * each TileUpdateEvent from the EventBus, which it is subscribed to only while listening. Each
 * refresh sets the state and an optional label, then pushes the tile once the icon emits or fails.
 */
package app.tile;

import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import com.fenvolia.common.Util;
import com.fenvolia.log.ActivityLogTabs;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Single;

public abstract class IconTileService extends TileService {

    protected abstract Single<Bitmap> getIconSource();
    protected abstract int getTileState();

    protected abstract boolean shouldRefreshOnClick();
    protected boolean shouldRefreshOnStart() {return true;}

    /**
     * A null bitmap keeps the current icon; an updateTile failure is logged instead of thrown.
     */
    private void updateTileIcon(Tile qsTile, Bitmap icon) {
        if (icon != null)
            qsTile.setIcon(Icon.createWithBitmap(icon));
        try {
            qsTile.updateTile();
        } catch (Exception e) {
            ActivityLogTabs.logWithCategory(this, "Coudn't update tile: " + e, "Quick Settings");
        }
    }

    /**
     * The state and label already set are still pushed even though the icon failed.
     */
    private void handleIconError(Tile qsTile, Throwable throwable) {
        Util.handleException(throwable);
        try {
            qsTile.updateTile();
        } catch (Exception e) {
            ActivityLogTabs.logWithCategory(this, "Coudn't update tile: " + e, "Quick Settings");
        }
    }

    /**
     * Subclass hook run at the end of onStopListening, after the EventBus unregistration.
     */
    protected void onStopTile() {

    }

    protected CharSequence getTileLabel() {
        return null;
    }

    protected void refreshTile() {
        Tile qsTile = getQsTile();
        // With no tile to update, nothing is set and no icon is requested.
        if (qsTile == null) return;
        qsTile.setState(getTileState());

        CharSequence label = getTileLabel();
        if (label != null)
            qsTile.setLabel(label);

        // The tile is pushed to the system once the icon has loaded, or failed to load
        getIconSource().subscribe(theBitmapPicturesNoDie -> updateTileIcon(qsTile,theBitmapPicturesNoDie), throwable -> handleIconError(qsTile,throwable));
    }

    @Override
    public void onClick() {
        super.onClick();
        if (shouldRefreshOnClick())
            refreshTile();
    }

    @Override
    public void onStartListening() {
        super.onStartListening();
        if (shouldRefreshOnStart())
            refreshTile();
        // Registers after the first refresh, so that refresh never races an event-driven one.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onStopListening() {
        super.onStopListening();
        EventBus.getDefault().unregister(this);
        onStopTile();

    }

    /**
     * MAIN delivery means refreshTile runs on the main thread whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateTile(TileUpdateEvent tileUpdateEvent) {
        refreshTile();
    }
}
