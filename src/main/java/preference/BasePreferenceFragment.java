package preference;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Method;

/**
 * A preference screen (android.preference) in an AndroidX fragment, so that it can be shown in
 * the drawer's fragment container: it inflates preference XML into its own PreferenceManager,
 * binds the screen to a list, hands clicks on entries to onPreferenceTreeClick and activity results
 * to the preferences that asked for them (as the framework's PreferenceFragment does; the manager
 * calls it makes there are not public, so they are made by reflection). Icons of added preferences
 * go through getTintedDrawable.
 */
public abstract class BasePreferenceFragment extends Fragment implements PreferenceManager.OnPreferenceTreeClickListener {
    private static final int FIRST_REQUEST_CODE = 100;

    private PreferenceManager preferenceManager;
    private PreferenceScreen preferenceScreen;
    private ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceManager = new PreferenceManager(getActivity(), FIRST_REQUEST_CODE);
        callManager("setOnPreferenceTreeClickListener", new Class[]{PreferenceManager.OnPreferenceTreeClickListener.class}, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(inflater.getContext());
        listView.setId(android.R.id.list);
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return listView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindPreferences();
    }

    @Override
    public void onStop() {
        super.onStop();
        callManager("dispatchActivityStop", new Class[0]);
    }

    @Override
    public void onDestroyView() {
        listView = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        callManager("dispatchActivityDestroy", new Class[0]);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callManager("dispatchActivityResult", new Class[]{int.class, int.class, Intent.class}, requestCode, resultCode, data);
    }

    public PreferenceManager getPreferenceManager() {
        return preferenceManager;
    }

    public PreferenceScreen getPreferenceScreen() {
        return preferenceScreen;
    }

    public void setPreferenceScreen(PreferenceScreen screen) {
        preferenceScreen = screen;
        callManager("setPreferences", new Class[]{PreferenceScreen.class}, screen);
        bindPreferences();
    }

    /**
     * Adds the preferences of the XML resource to the current screen (a new one the first time).
     */
    public void addPreferencesFromResource(int preferencesResId) {
        PreferenceScreen screen = preferenceManager.inflateFromResource(getActivity(), preferencesResId, preferenceScreen);
        tintIcons(screen);
        setPreferenceScreen(screen);
    }

    public Preference findPreference(CharSequence key) {
        if (preferenceScreen == null) return null;
        return preferenceScreen.findPreference(key);
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        return false;
    }

    /**
     * Subclasses may colour the icons of their preferences; by default they stay as they are.
     */
    protected Drawable getTintedDrawable(Drawable drawable) {
        return drawable;
    }

    private void tintIcons(Preference preference) {
        Drawable icon = preference.getIcon();
        if (icon != null) {
            preference.setIcon(getTintedDrawable(icon));
        }
        if (preference instanceof PreferenceGroup) {
            PreferenceGroup group = (PreferenceGroup) preference;
            for (int i = 0; i < group.getPreferenceCount(); i++) {
                tintIcons(group.getPreference(i));
            }
        }
    }

    private void bindPreferences() {
        if (preferenceScreen != null && listView != null) {
            preferenceScreen.bind(listView);
        }
    }

    private Object callManager(String name, Class[] types, Object... args) {
        try {
            Method method = PreferenceManager.class.getDeclaredMethod(name, types);
            method.setAccessible(true);
            return method.invoke(preferenceManager, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("PreferenceManager." + name + " is not available", e);
        }
    }
}
