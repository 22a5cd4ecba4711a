/*
 * CursorAdapter that inflates one layout resource for both list rows and drop-down rows, leaving
 * data binding to subclasses.
 */
package ui.cursor;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cursoradapter.widget.CursorAdapter;

public abstract class LayoutCursorAdapter extends CursorAdapter {
    private int newViewLayout;
    private LayoutInflater inflater;
    private int dropDownLayout;

    public LayoutCursorAdapter(Context context, int newViewLayout, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
        this.newViewLayout = newViewLayout;
        // Drop-down rows reuse the row layout; neither field is assigned anywhere else in this
        // class.
        this.dropDownLayout = newViewLayout;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View newView(Context context, final Cursor cursor, ViewGroup parent) {
        // attachToRoot is false, so the parent supplies the layout params while the adapter's
        // caller adds the view.
        return inflater.inflate(newViewLayout, parent, false);
    }

    @Override
    public View newDropDownView(Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(dropDownLayout, parent, false);
    }
}
