/*
 * One product tour page whose layout resource id is passed in the arguments Bundle under
 * "layoutid"; newInstance sets it and onCreateView reads it back to inflate the page. The
 * permission helpers delegate to shared utilities and pass this fragment as the requester.
 */
package app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.fenvolia.common.Util;
import com.fenvolia.join.activity.ActivityProductTour;
import com.fenvolia.join.util.DeviceUtil;
import com.fenvolia.join.util.Join;

public class TourPageFragment extends Fragment {
    public static TourPageFragment newInstance(int layoutId) {
        TourPageFragment fragment = new TourPageFragment();
        Bundle args = new Bundle();
        args.putInt("layoutid", layoutId);
        fragment.setArguments(args);
        return fragment;
    }

    public TourPageFragment() {
    }

    public ActivityProductTour getTourActivity() {
        // Works only while the host is an ActivityProductTour; any other host makes the cast
        // throw.
        return (ActivityProductTour) getActivity();
    }

    public boolean onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        return Util.checkPermissionResults(Join.getInstance(), requestCode, permissions, grantResults, false);
    }

    protected boolean hasPermissions(String... permissions) {
        return DeviceUtil.requestMissingPermissions(this, permissions);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Relies on newInstance or a subclass factory having set the arguments; the -1 default is
        // used only when the Bundle lacks the key.
        int layoutid = args.getInt("layoutid", -1);
        return inflater.inflate(layoutid, container, false);
    }

}
