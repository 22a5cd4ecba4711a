package drawer;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvolia.join.R;

import java.util.List;

import badge.Badge;
import badge.BadgeUpdater;

/**
 * The rows of the navigation drawer: icon, title and badge of each item. Hidden items keep their
 * row (positions stay those of the item list) but draw nothing; a divider goes above the first
 * item of the bottom group.
 */
public class NavigationDrawerAdapter extends ArrayAdapter<NavigationItem> {
    private final Activity activity;
    private int clickedPosition = -1;

    public NavigationDrawerAdapter(Activity activity, List<NavigationItem> items) {
        super(activity, R.layout.drawer_list_item, items);
        this.activity = activity;
    }

    /**
     * The clicked row is drawn as the active one.
     */
    public void onItemClicked(int position) {
        clickedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(activity).inflate(R.layout.drawer_list_item, parent, false);
        }
        NavigationItem item = getItem(position);
        View content = row.findViewById(R.id.drawer_item_content);
        if (item == null || !item.isVisible()) {
            content.setVisibility(View.GONE);
            return row;
        }
        content.setVisibility(View.VISIBLE);
        ImageView icon = row.findViewById(R.id.icon);
        TextView title = row.findViewById(R.id.title);
        TextView badgeView = row.findViewById(R.id.badge);
        View divider = row.findViewById(R.id.drawer_item_divider);
        icon.setImageResource(item.getIconRes());
        title.setText(item.getTitle());
        row.setActivated(position == clickedPosition);

        Badge badge = null;
        boolean bottom = false;
        if (item instanceof DrawerItem) {
            badge = ((DrawerItem) item).getBadge();
            bottom = ((DrawerItem) item).isBottom();
        }
        BadgeUpdater.update(badgeView, badge);
        divider.setVisibility(bottom && !isBottom(position - 1) ? View.VISIBLE : View.GONE);
        return row;
    }

    private boolean isBottom(int position) {
        if (position < 0) return false;
        NavigationItem item = getItem(position);
        return item instanceof DrawerItem && ((DrawerItem) item).isBottom();
    }
}
