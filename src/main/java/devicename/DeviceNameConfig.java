package devicename;

import com.fenvolia.common.App;
import com.fenvolia.common.SharedPrefs;
import com.fenvolia.join.R;

/**
 * The device name the user typed in settings (the client device name preference); null when none
 * was set, so the system or model name is used.
 */
public abstract class DeviceNameConfig {
    public static String getDefaultName() {
        return SharedPrefs.getStringById(App.getContext(), R.string.pref_key_client_device_name);
    }
}
