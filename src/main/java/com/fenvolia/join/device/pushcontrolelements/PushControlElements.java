/*
 * Each element maps one kind of push content to a section of a layout: a container ID, a text ID
 * and the text to show. manageViews hides the section when that text is null. Otherwise it shows
 * the section, fills in the text and then calls a per-element hook.
 */
package com.fenvolia.join.device.pushcontrolelements;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolia.join.drive.Push;

public abstract class PushControlElements {
    public abstract CharSequence getValueChars(Push push);

    public abstract int getLayoutResId();

    public abstract int getTextResId();

    public static PushControlElementList pushControlElements;
    /**
     * Built lazily once and shared by all callers. The order is clipboard, text, URL, SMS, files,
     * which is the order manageViews runs them in.
     */
    public static PushControlElementList getPushControlElements() {
        if (pushControlElements == null) {
            pushControlElements = new PushControlElementList();
            pushControlElements.add(new PushControlElementsClipboard());
            pushControlElements.add(new PushControlElementsText());
            pushControlElements.add(new PushControlElementsUrl());
            pushControlElements.add(new PushControlElementsSms());
            pushControlElements.add(new PushControlElementsFiles());
        }
        return pushControlElements;
    }

    public void manageViews(Push push, View view) {
        CharSequence valueChars = getValueChars(push);
        LinearLayout controlLayout = (LinearLayout) view.findViewById(getLayoutResId());
        // Only null hides the section; an empty value still shows it with blank text.
        if (valueChars == null) {
            controlLayout.setVisibility(View.GONE);
        } else {
            controlLayout.setVisibility(View.VISIBLE);
            TextView clipboardValue = (TextView) view.findViewById(getTextResId());
            clipboardValue.setText(valueChars);
            manageViewsSpecific(push, view, clipboardValue);
        }
    }

    protected void manageViewsSpecific(Push push, View view, TextView value) {

    }
}
