/*
 * List row for one log entry that shows its date and message and shares the message text when
 * tapped. bindEntity is the generic hook from ListItemControl and casts to LogEntry, so the
 * adapter must only hand it LogEntry instances.
 */
package com.fenvolia.log;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.fenvolia.common.LayoutIds2;
import com.fenvolia.common.Util;
import com.fenvolia.common.ViewIds;
import com.fenvolia.common.adapter.EntityAdapter;
import com.fenvolia.common.control.ListItemControl;
import com.fenvolia.common.entities.BaseEntity;

public class LogItemView extends ListItemControl {


    public LogItemView(Activity context, LogEntry log, EntityAdapter adapter) {
        super(context, log, adapter);
    }

    @Override
    public void bindEntity(BaseEntity dataSelected) {
        bindLog((LogEntry) dataSelected);
    }

    @SuppressWarnings("ConstantConditions")
    public void bindLog(final LogEntry entry) {
        // The click listener is set again on every bind, so a reused row shares the entry it
        // currently shows.
        setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Util.shareText(LogItemView.this.activity, "Sharing Log", Util.getAppName() + " Log", entry.getMessage());
            }
        });

        TextView text = (TextView) findViewById(ViewIds.textLogDate);
        TextView message = (TextView) findViewById(ViewIds.textLogMessage);
        text.setText(entry.getDate());
        message.setText(entry.getMessage());
    }

    @Override
    protected int getLayoutResId() {
        // This layout must contain textLogDate and textLogMessage, since bindLog calls setText on
        // both without a null check.
        return LayoutIds2.logItem;
    }

}
