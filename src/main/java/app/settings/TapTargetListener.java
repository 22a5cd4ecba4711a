/*
 * Listener for the first-run tap target over the nearby tab. A click selects tab index 1 on the
 * bottom navigation bar and then dismisses the target, while long clicks do nothing.
 */
package app.settings;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.getkeepsafe.taptargetview.TapTargetView;

class TapTargetListener extends TapTargetView.Listener {
    final NearbyDevicesFragment fragment;
    final BottomNavigationBar bar;

    TapTargetListener(NearbyDevicesFragment shareDeviceFragment, BottomNavigationBar bar) {
        this.fragment = shareDeviceFragment;
        this.bar = bar;
    }

    @Override
    public void onTargetClick(TapTargetView view) {
        bar.selectTab(1);
        view.dismiss(true);
    }

    @Override
    public void onTargetLongClick(TapTargetView tapTargetView) {
    }
}
