/*
 * Lets every registered push element update its own section of a shared view for one push in a
 * single call.
 */
package com.fenvolia.join.device.pushcontrolelements;

import android.view.View;

import com.fenvolia.join.drive.Push;

import java.util.ArrayList;

@SuppressWarnings("serial")
public class PushControlElementList extends ArrayList<PushControlElements> {
    public void manageViews(Push push, View view) {
        for (PushControlElements pushControlElements : this) {
            pushControlElements.manageViews(push, view);
        }
    }
}
