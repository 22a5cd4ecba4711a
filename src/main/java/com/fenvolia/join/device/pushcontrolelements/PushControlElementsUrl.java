/*
 * Shows the push's URL as a clickable link in the URL section, labelled with the push text when
 * present and with the URL itself otherwise.
 */
package com.fenvolia.join.device.pushcontrolelements;

import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.fenvolia.join.R;
import com.fenvolia.join.drive.Push;

public class PushControlElementsUrl extends PushControlElements {
    @Override
    public CharSequence getValueChars(Push push) {
        String url = push.getUrl();
        if (url == null)
            return null;
        // When the text is null, the URL doubles as the link label.
        String text = push.getText();
        // Escape the values so they can't inject markup into the link
        return Html.fromHtml("<a href='" + TextUtils.htmlEncode(url) + "'>" + TextUtils.htmlEncode(text == null ? url : text) + "</a>");
    }

    @Override
    protected void manageViewsSpecific(Push push, View view, TextView value) {
        super.manageViewsSpecific(push, view, value);
        // Without LinkMovementMethod the anchor is styled as a link, but taps on it are not
        // handled.
        value.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public int getLayoutResId() {
        return R.id.layoutUrl;
    }

    @Override
    public int getTextResId() {
        return R.id.textUrl;
    }
}
