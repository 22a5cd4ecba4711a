/*
 * Shared card for pushes shown as a title, body text and a row of action buttons. init runs from
 * the ControlPush constructor: it looks up the views, collects extra buttons from the addButtons
 * hook, and wires copy and share. populateControl then sets the subtitle through the base class,
 * the body from getText, and the title from getCustomTitle. Subclasses change the content through
 * the getText, getTextToShare, getCustomTitle and getFileToShare hooks. Copy and share read the
 * push selected in the view holder at click time.
 */
package com.fenvolia.join.device.push;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolia.common.DpConverter;
import com.fenvolia.common.NoResultTask;
import com.fenvolia.common.Util;
import com.fenvolia.common.UtilResources;
import com.fenvolia.join.R;
import com.fenvolia.join.drive.Push;
import com.fenvolia.join.util.DeviceUtil;
import com.fenvolia.join.util.Join;

import java.util.ArrayList;

public abstract class ControlPushTextBase extends ControlPush {
    /**
     * Shadows the package field of the same name in ControlPush. Both are looked up with the same
     * id, and getTextViewTitle returns this one.
     */
    private TextView textViewTitle;
    private TextView textViewText;
    private Button copy;
    private Button share;
    private LinearLayout alltexts;
    private LinearLayout buttons;
    /**
     * None of these fields has an initializer. They are assigned in init during the superclass
     * constructor, and an initializer would run afterwards and overwrite them.
     */
    private Activity activity;

    public TextView getTextViewText() {
        return textViewText;
    }

    public LinearLayout getAlltexts() {
        return alltexts;
    }

    public LinearLayout getButtons() {
        return buttons;
    }

    public Button getCopy() {
        return copy;
    }

    public Button getShare() {
        return share;
    }

    @Override
    public TextView getTextViewTitle() {
        return textViewTitle;
    }

    /**
     * Subclasses add their buttons after calling super, so the base entries come first. It runs
     * during construction, before the subclass constructor body.
     */
    protected void addButtons(ButtonConfigs configs, PushAdapter.ViewHolder viewHolder) {

    }

    protected String getCustomTitle(Push push) {
        return null;
    }

    protected String getFileToShare() {
        return null;
    }

    /**
     * Assumes a non-null push; populateControl only calls it after its null check.
     */
    protected String getText(Push push) {
        return push.getText();
    }

    protected String getTextToShare(Push push) {
        return push.getText();
    }

    @Override
    protected int getControlResId() {
        return R.layout.listitem_push_text;
    }

    @Override
    public void populateControl(Push push) {
        super.populateControl(push);
        if (push == null) {
            return;
        }
        textViewText.setText(getText(push));
        String customTitle = getCustomTitle(push);
        // Without a custom title, the title text from the layout stays.
        if (customTitle != null) {
            textViewTitle.setText(customTitle);
        }
    }

    @Override
    protected void init(Activity activity, PushAdapter.ViewHolder viewHolder) {
        super.init(activity, viewHolder);
        this.activity = activity;

        textViewTitle = findViewById(R.id.textViewTitle);
        textViewText = findViewById(R.id.textViewText);
        copy = findViewById(R.id.button_copy);
        share = findViewById(R.id.button_share);
        alltexts = findViewById(R.id.linearLayout_allTexts);
        buttons = findViewById(R.id.buttons);

        ButtonConfigs configs = new ButtonConfigs();
        // Buttons are appended to the buttons container in list order.
        addButtons(configs, viewHolder);
        for (ButtonConfig configToAdd : configs) {
            addButton(configToAdd);
        }

        // Copy and share may be absent from a layout, hence the null checks; the buttons container
        // is used by addButton without a check.
        if (copy != null)
            copy.setOnClickListener(view -> {
                new NoResultTask() {
                    @Override
                    protected void doNoResult() {
                        Push push = viewHolder.getSelectedPush();
                        if (push == null)
                            return;
                        DeviceUtil.setSharedText(getTextToShare(push), true);
                    }
                };

            });
        if (share != null)
            share.setOnClickListener(view -> {
                Push push = viewHolder.getSelectedPush();
                if (push == null)
                    return;
                String text = getTextToShare(push);
                // A null share text leaves the click without effect.
                if (text == null)
                    return;
                share(text);
            });
    }

    public ControlPushTextBase(Activity activity, PushAdapter.ViewHolder viewHolder) {
        super(activity, viewHolder);
    }

    public ControlPushTextBase(Activity activity, PushAdapter.ViewHolder viewHolder, boolean init) {
        super(activity, viewHolder, init);
    }


    /**
     * The attachment comes from getFileToShare, which is null here and the file reference in
     * ControlPushFile.
     */
    protected void share(String textToShare) {
        String customTitle = Join.getInstance().getString(R.string.menu_sharevia);
        Util.shareText(getContext(), customTitle, Join.getInstance().getString(R.string.text_join), textToShare, getFileToShare(), true);
    }


    private void addButton(ButtonConfig buttonConfig) {
        Activity activity = this.activity;
        Button button = new Button(activity);
        TypedValue typedValue = new TypedValue();
        // Borderless ripple background resolved from the current theme, with the theme's flat
        // button colour for the text.
        getContext().getTheme().resolveAttribute(R.attr.selectableItemBackgroundBorderless, typedValue, true);
        button.setBackgroundResource(typedValue.resourceId);
        button.setTextColor(UtilResources.resolveThemeAttribute(activity, R.attr.buttonFlatColor));
        button.setText(buttonConfig.text.toUpperCase());
        // setTextSize(float) is in scaled pixels, so this is 14sp.
        button.setTextSize(14);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        Integer margin = DpConverter.dpToPx(activity, 8);
        layoutParams.setMargins(0, margin, 0, margin);
        button.setLayoutParams(layoutParams);
        button.setOnClickListener(buttonConfig.listener);
        this.buttons.addView(button);
    }

    protected static class ButtonConfig {
        public String text;
        public View.OnClickListener listener;

        public ButtonConfig(String text, View.OnClickListener listener) {
            this.text = text;
            this.listener = listener;
        }
    }

    protected static class ButtonConfigs extends ArrayList<ButtonConfig> {
    }
}
