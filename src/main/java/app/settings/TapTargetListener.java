package app.settings;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.getkeepsafe.taptargetview.c_2;

/**
 * Callbacks for the Nearby-tab tap target that showTapTarget creates. It keeps the bottom bar so
 * the callback can act on it.
 */
class TapTargetListener extends c_2.m_2 {
    final NearbyDevicesFragment fragment;
    final BottomNavigationBar bar;

    TapTargetListener(NearbyDevicesFragment shareDeviceFragment, BottomNavigationBar bar) {
        this.fragment = shareDeviceFragment;
        this.bar = bar;
    }

    @Override
    public void c(c_2 view) {
        bar.n(1);
        view.j(true);
    }

    @Override
    public void e(c_2 tapTargetView) {
    }
}
