/*
 * Binds DeviceLink entries into RecyclerView rows and turns a tap on a row into a popup menu. Each
 * row shows the entry's icon, its title and a "new" badge when the entry asks for one. On a tap
 * the holder asks the adapter which item it shows, then adds either open and share items that fire
 * view or send intents, or one item per custom action that runs its callback. Opening and sharing
 * log a tracking event with the entry's title first.
 */
package app.links;

import badge.Badge;
import badge.BadgeUtils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvolia.join.R;
import com.fenvolia.join.util.Join;
import com.fenvolia.support.lists.ItemAdapter;

import tracking.ActivityTracker;

public class DeviceLinkAdapter extends ItemAdapter {
    public DeviceLinkAdapter(Activity context, DeviceLinkList list, RecyclerView recyclerView) {
        super(context, list, recyclerView);
    }

    @Override
    protected ViewHolder getNewViewHolder(View v) {
        return new ViewHolder(v);
    }

    /**
     * The badge visibility is set in both branches because row views are recycled; without the
     * GONE branch a reused row would keep the previous entry's badge.
     */
    protected void bindItem(ViewHolder viewHolder, DeviceLink deviceInfoBT) {
        viewHolder.icon.setImageResource(deviceInfoBT.getIconRes());
        viewHolder.title.setText(deviceInfoBT.getTitle());
        if (deviceInfoBT.isNew()) {
            viewHolder.badge.setVisibility(View.VISIBLE);
            BadgeUtils.setBadge(viewHolder.badge, new Badge( "new"));
        }
        else {
            viewHolder.badge.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getItemLayout() {
        return R.layout.row_device_other;
    }

    /**
     * The casts assume the list holds only DeviceLink entries and that the holder came from
     * getNewViewHolder.
     */
    @Override
    protected void populateItem(RecyclerView.ViewHolder viewHolder, Object item) {
        bindItem((ViewHolder) viewHolder, (DeviceLink) item);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView icon;
        public LinearLayout container;
        public TextView badge;

        /**
         * Views are looked up once per holder, and the listener sits on the container, so a tap
         * anywhere on the row opens the menu.
         */
        public ViewHolder(final View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            badge = itemView.findViewById(R.id.badge);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            container = (LinearLayout) itemView.findViewById(R.id.device_info_bt_container);
            container.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    // The item is fetched when the row is clicked, not stored at bind time, so a
                    // recycled holder acts on what it shows now; a null result ends the handler
                    // with no menu.
                    DeviceLink DeviceLink = (DeviceLink) getOuter().getSelectedItem(ViewHolder.this);
                    if (DeviceLink == null) return;
                    DeviceLink.getExtras();
                    showMenu(v, DeviceLink);

                }

                private void showMenu(View showOver, final DeviceLink DeviceLink) {
                    PopupMenu popup = new PopupMenu(getContext(), showOver);
                    MenuInflater inflater = popup.getMenuInflater();
                    Menu menu = popup.getMenu();
                    // The menu resource is inflated first, so the items added below come after
                    // whatever it holds.
                    inflater.inflate(R.menu.join_menu, menu);
                    DeviceLink.LinkAction[] actions = DeviceLink.getActions(getContext());
                    // Without custom actions, item 0 opens the URL and item 1 shares it; the share
                    // item is added only while isEnabled is true, so a disabled entry can be
                    // opened but not shared.
                    if (actions == null) {
                        menu.add(0, 0, 0, Join.getInstance().getString(R.string.openLink)).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                return openLink(DeviceLink, menuItem);
                            }

                        });
                        if ( DeviceLink.isEnabled()) {
                            menu.add(0, 1, 1, Join.getInstance().getString(R.string.shareLink)).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

                                @Override
                                public boolean onMenuItemClick(MenuItem menuItem) {
                                    return shareLink(DeviceLink, menuItem);
                                }

                            });
                        }
                    } else {
                        // Each custom action's position is both its item id and its order, so two
                        // actions get ids 0 and 1 and the menu keeps the array order.
                        int currentAction = 0;
                        for (final DeviceLink.LinkAction linkAction : actions) {
                            menu.add(0, currentAction, currentAction, linkAction.getLabel()).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

                                @Override
                                public boolean onMenuItemClick(MenuItem menuItem) {
                                    linkAction.getAction().invoke();
                                    return true;
                                }

                            });
                            currentAction++;
                        }
                    }
                    popup.show();
                }

                private boolean openLink( DeviceLink DeviceLink, MenuItem menuItem) {
                    ActivityTracker.trackEvent(Join.getInstance(), "OtherDevices", "open", DeviceLink.getTitle());
                    // ACTION_VIEW with the parsed URL lets the system choose which app handles the
                    // address.
                    Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(DeviceLink.getUrl()));
                    getContext().startActivity(webIntent);
                    return true;
                }

                private boolean shareLink( DeviceLink DeviceLink, MenuItem menuItem) {
                    ActivityTracker.trackEvent(Join.getInstance(), "OtherDevices", "share", DeviceLink.getTitle());
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, DeviceLink.getTitle());
                    sendIntent.putExtra(Intent.EXTRA_TEXT, DeviceLink.getUrl());
                    // The chooser shows the share targets under a title from string resources; the
                    // entry's title goes as the subject and its URL as the plain text.
                    getContext().startActivity(Intent.createChooser(sendIntent, Join.getInstance().getString(R.string.share_over)));
                    return true;
                }


            });
        }

        /**
         * Gives the anonymous listener a way to reach the enclosing adapter's getSelectedItem.
         */
        private DeviceLinkAdapter getOuter() {
            return DeviceLinkAdapter.this;
        }

    }

}
