/*
 * Link entry that swaps the default open and share menu for a single custom action that opens its
 * URL, and shows the new badge until a stored setting records a click.
 */
package app.links;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import android.app.Activity;

import com.fenvolia.common.App;
import com.fenvolia.common.AndroidUtils;
import com.fenvolia.common.Util;
import com.fenvolia.join.R;
import com.fenvolia.join.util.Join;
import com.fenvolia.join.AppSettings;

public final class NodeRedLink extends DeviceLink {

    private final int iconRes = R.drawable.nodered;
    private final String title = Join.getInstance().getString(R.string.join_node_red);
    private final String url = "https://developer.example/join/node-red";

    @Override
    public int getIconRes() {
        return iconRes;
    }

    /**
     * Opens the URL with the application context and returns Unit, so it fits the Function0 lambda
     * that LinkAction holds.
     */
    private static final Unit openNodeRed(NodeRedLink nodeRedLink) {
        Util.openUrl(App.getContext(), nodeRedLink.getUrl());
        return Unit.INSTANCE;
    }

    @Override
    public LinkAction[] getActions(Activity activity) {
        // A one-element list is turned back into an array; the adapter gives this single action
        // item id 0.
        return (LinkAction[]) CollectionsKt.arrayListOf(new LinkAction[]{
                new LinkAction(AndroidUtils.getStringRes(R.string.join_get_the_actual_app), () -> openNodeRed(NodeRedLink.this))
        }).toArray(new LinkAction[0]);
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public boolean isNew() {
        return !AppSettings.isHasUserClickedNodeRed();
    }

    @Override
    public String getUrl() {
        return url;
    }
}
