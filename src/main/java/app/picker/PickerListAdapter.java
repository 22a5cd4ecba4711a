/*
 * Renders each PickerItem into a row or cell inflated from the given layout, sizing image views
 * and text from the item list's settings. Views are recycled through a ViewHolder stored as the
 * view tag, so image sizing, text size and the highlight background are set only when a view is
 * first inflated. The constructor formats every item's text up front, so the html choice is fixed
 * before any row is drawn.
 */
package app.picker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvolia.common.ViewIds;
import com.fenvolia.common.dialogs.list.DialogListItems;
import com.fenvolia.common.web.ImageManager;
import com.fenvolia.common8.AndroidVersion;
import com.squareup.picasso.Picasso;

public class PickerListAdapter extends ArrayAdapter 
{
	/**
	 * Caches child lookups for a recycled view. image, icon and container may be missing from a
	 * layout, but label is used without a null check, so layouts must contain ViewIds.itemText.
	 */
	private static class ViewHolder {
        TextView label;
        ImageView image;
        ImageView icon;
        FrameLayout container;
    }
	
	private final Context context;
    private DialogListItems items;
    private Picasso picasso;

    private int layoutResId;
    private final LayoutInflater inflater;

    private int imageSize;
    private int textSize;
    private Integer highlightColor;
    private boolean html;
    public PickerListAdapter(Context context, DialogListItems items, int layoutResourceId, boolean html) {
    	super(context, layoutResourceId, items);
        this.context = context;
        this.items = items;
        this.layoutResId = layoutResourceId;
        this.html = html;
        inflater = LayoutInflater.from(context);

        // Image views get this size, and icons get a third of it, e.g. 96 gives 32.
        imageSize = items.getImageSize();
        textSize = items.getTextSize();

        // Formats every item's text now, so its cached text follows this adapter's html flag.
        for(PickerItem pickerItem : this.items)
        {
            pickerItem.getFormattedText(html);
        }
        this.picasso = ImageManager.getPicasso();
    }


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(layoutResId, parent, false);

            holder = new ViewHolder();
            holder.label = (TextView)convertView.findViewById(ViewIds.itemText);
            holder.image = (ImageView)convertView.findViewById(ViewIds.itemImage);
            holder.icon = (ImageView)convertView.findViewById(ViewIds.itemIcon);
            holder.container = (FrameLayout)convertView.findViewById(ViewIds.itemContainer);
            
            convertView.setTag(holder);

            if (holder.image !=null)
            {
                holder.image.getLayoutParams().height = imageSize;
                holder.image.getLayoutParams().width = imageSize;
            }
            if (holder.icon !=null)
            {
                holder.icon.getLayoutParams().height = imageSize / 3;
                holder.icon.getLayoutParams().width = imageSize / 3;
            }

            // A text size of 0 means unset and becomes 16 sp, and the field keeps 16 for later
            // views.
            if (textSize ==0)
                textSize = 16;

            holder.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

            // Uses the color for the checked, selected, activated and pressed states and is
            // transparent otherwise. The empty state set goes last because StateListDrawable uses
            // the first state that matches.
            if (highlightColor != null)
            {
            	StateListDrawable stateListDrawable = new StateListDrawable(); 

	        	ColorDrawable transparentDrawable = new ColorDrawable(Color.TRANSPARENT);
	        	ColorDrawable highlightDrawable = new ColorDrawable(highlightColor);

                stateListDrawable.addState(new int[] {android.R.attr.state_checked}, highlightDrawable);
                stateListDrawable.addState(new int[] {android.R.attr.state_selected}, highlightDrawable);
                stateListDrawable.addState(new int[] {android.R.attr.state_activated}, highlightDrawable);
                stateListDrawable.addState(new int[] {android.R.attr.state_pressed}, highlightDrawable);
                stateListDrawable.addState(new int[]{}, transparentDrawable);

            	// setBackgroundDrawable is used before API 16, and setBackground from API 16 on.
            	if (AndroidVersion.isBefore(16))
                    holder.container.setBackgroundDrawable(stateListDrawable);
                else
                    holder.container.setBackground(stateListDrawable);
            }

        }
        else {
            holder = (ViewHolder)convertView.getTag();
        }

        PickerItem item = (PickerItem)getItem(position);
        // A null item leaves the recycled view showing its previous content.
        if (item == null)
            return convertView;

        item.showImage(holder.image, imageSize, this.picasso);
        
        Log.d("DialogListArrayAdapter", "Setting image string on view: " + item.getUri());

        item.showIcon(holder.icon, imageSize/3, this.picasso);

        // Items without text hide the label and skip the text color. A recycled label is made
        // visible again below for items that have text.
        if (item.getText() == null)
        {
            holder.label.setVisibility(View.GONE);
            return convertView;
        }

        CharSequence text = item.getFormattedText(html);


        holder.label.setText(text);

        // The text color is applied only when set, so otherwise a recycled view keeps whatever
        // color it had.
        Integer textColor = items.getTextColor();
        if (textColor !=null)
            holder.label.setTextColor(textColor);

        holder.label.setVisibility(View.VISIBLE);

        return convertView;
	}
}
