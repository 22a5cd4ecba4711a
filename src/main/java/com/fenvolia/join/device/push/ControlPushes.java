/*
 * Vertical container that holds one control per kind of content in a push, and passes each bound
 * push to all of them in the order they were added.
 */
package com.fenvolia.join.device.push;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.fenvolia.join.drive.Push;

import java.util.ArrayList;

public class ControlPushes extends LinearLayout {

    public ArrayList<ControlPush> controlPushes;

    public ControlPushes(Context context) {
        super(context);
        // Only this constructor sets vertical orientation and full-width layout; the XML
        // constructors keep whatever the attributes give.
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public ControlPushes(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ControlPushes(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addControlPush(ControlPush controlPush) {
        getControlPushes().add(controlPush);
        // The list and the child views are added together, so list order matches on-screen order.
        addView(controlPush);
    }

    public ArrayList<ControlPush> getControlPushes() {
        if (controlPushes == null)
            controlPushes = new ArrayList<>();
        return controlPushes;
    }

    public void populateControls(Push push) {
        for (ControlPush controlPush : getControlPushes()) {
            controlPush.populateControl(push);
        }
    }
}
