package prefs;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * A preference that holds the name of one of the system's icons, stored as text under its key.
 */
public class SystemIconPreference extends Preference {
    public SystemIconPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
