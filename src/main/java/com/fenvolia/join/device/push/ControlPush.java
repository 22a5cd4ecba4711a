/*
 * Base card view that shows one received push in a list. Construction inflates the layout named by
 * the subclass's getControlResId into the card, applies margins and elevation, and looks up the
 * title and subtitle views. populateControl later fills the subtitle from the getSubtitle hook and
 * hides it when the hook returns null. The PushAdapter.ViewHolder passed in is stored for the
 * card's lifetime.
 */
package com.fenvolia.join.device.push;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.fenvolia.common.DpConverter;
import com.fenvolia.join.R;
import com.fenvolia.join.drive.Push;

abstract public class ControlPush extends CardView {
    private String subtitle = null;
    private PushAdapter.ViewHolder viewHolder;
    TextView textViewTitle;
    TextView textViewSubtitle;

    /**
     * Called from init while the superclass constructor is still running, so overrides must not
     * rely on fields of their own class.
     */
    protected abstract int getControlResId();

    /**
     * The default null hides the subtitle row.
     */
    protected String getSubtitle(Push push) {
        return null;
    }

    public TextView getTextViewSubtitle() {
        return textViewSubtitle;
    }

    public TextView getTextViewTitle() {
        return textViewTitle;
    }

    public ControlPush(Activity activity, PushAdapter.ViewHolder viewHolder) {
        super(activity);
        init(activity, viewHolder);
    }

    protected void init(Activity activity, PushAdapter.ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Attaches the inflated views directly to this card (attachToRoot true), so the
        // findViewById calls below search them.
        inflater.inflate(getControlResId(), this, true);

        // Full width and content height, with 8dp left/right and 4dp top/bottom margins, centred.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Integer margin = DpConverter.dpToPx(activity, 8);
        Integer marginVertical = DpConverter.dpToPx(activity, 4);
        layoutParams.setMargins(margin, marginVertical, margin, marginVertical);
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);

        setCardElevation(DpConverter.dpToPx(activity, 2));

        textViewTitle = findViewById(R.id.textViewTitle);
        textViewSubtitle = findViewById(R.id.textViewSubtitle);
    }


    /**
     * Lets subclasses skip init here and call it themselves later; with false, the title and
     * subtitle fields stay null.
     */
    public ControlPush(Activity activity, PushAdapter.ViewHolder viewHolder, boolean shouldInit) {
        super(activity);
        if (shouldInit)
            init(activity, viewHolder);
    }


    public void populateControl(Push push) {
        if (push == null)
            return;
        // The result is also kept in the subtitle field.
        subtitle = getSubtitle(push);
        if (subtitle != null) {
            textViewSubtitle.setText(subtitle);
            textViewSubtitle.setVisibility(VISIBLE);
        } else
            textViewSubtitle.setVisibility(GONE);
    }


    /**
     * Layout-inflation constructors: they do not call init, so no layout is inflated and the view
     * fields stay null.
     */
    public ControlPush(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ControlPush(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
