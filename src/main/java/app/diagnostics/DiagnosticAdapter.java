/*
 * Shows each diagnostic test as a RecyclerView row through ItemAdapter. populateItem casts the
 * holder and item, then bindTest builds an HTML-rendered status line and an icon from the test's
 * current state. Rows show the latest result or running flag each time they are rebound, and
 * tapping a title calls the test's openHelp.
 */
package app.diagnostics;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvolia.join.R;
import com.fenvolia.join.util.Join;
import com.fenvolia.support.lists.ItemAdapter;

import java.text.MessageFormat;

public class DiagnosticAdapter extends ItemAdapter{

    public DiagnosticAdapter(Activity context, TestSuite items, RecyclerView recyclerView) {
        super(context, items, recyclerView);
    }

    protected void bindTest(DiagnosticViewHolder holder, final DiagnosticTest test) {
        int icon;
        String title;
        TestResult result = test.getResult();
        // A stored result takes priority over the running flag. For example, a success with no
        // hint gives "Title: Success!", while a failure with error "x" and hint "y" gives "Title:
        // - x - y", because failures get no status word.
        if (result != null) {
            title = test.getTitle() + ": ";
            if (result.success) {
                icon = R.drawable.ic_check_white_24px;
                title += "Success";
                if (result.hint == null)
                    title += "!";
            } else icon = R.drawable.ic_error_white_24dp;
            if (result.errorMessage != null)
                title += " - " + result.errorMessage;
            if (result.hint != null)
                title += " - " + result.hint;
        } else {
            // Running and idle tests share the hourglass icon; only the text differs.
            if (test.isRunning()) {
                icon = R.drawable.ic_hourglass_empty_white_24dp;
                title = MessageFormat.format(Join.getInstance().getString(R.string.running), test.getTitle());
            } else {
                title = test.getTitle();
                icon = R.drawable.ic_hourglass_empty_white_24dp;
            }
        }
        // Html.fromHtml parses the title as HTML, so markup inside messages is interpreted rather
        // than shown literally.
        holder.title.setText(Html.fromHtml(title));
        holder.icon.setImageResource(icon);
        // The listener is set again on every bind, so a recycled row calls openHelp on the test it
        // now shows.
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                test.openHelp();
            }
        });
    }

    @Override
    protected DiagnosticViewHolder getNewViewHolder(View itemView) {
        return new DiagnosticViewHolder(itemView);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.diagnostic;
    }

    @Override
    protected void populateItem(RecyclerView.ViewHolder holder, Object item) {
        bindTest((DiagnosticViewHolder) holder, (DiagnosticTest) item);
    }

    public class DiagnosticViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView icon;
        public DiagnosticViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            icon = itemView.findViewById(R.id.icon);
        }
    }

}
