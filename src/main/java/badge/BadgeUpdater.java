package badge;

import android.view.View;
import android.widget.TextView;

/**
 * Shows a badge in its text view, or hides the view when the badge has nothing to show.
 */
public abstract class BadgeUpdater {
    public static void update(TextView textView, Badge badge) {
        if (textView == null) return;
        if (badge == null || !badge.isVisible()) {
            textView.setVisibility(View.GONE);
            return;
        }
        textView.setText(badge.getText());
        textView.setVisibility(View.VISIBLE);
    }
}
