package resources;

import com.fenvolia.join.R;

/**
 * Preference screen ids of the support and support-settings pages.
 */
public abstract class PreferenceXml {
    public static final int settings = R.xml.support_settings;
    public static final int support = R.xml.support;
}
