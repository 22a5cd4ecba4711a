package drawer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenvolia.common.billing.LicenseUtils;
import com.fenvolia.join.R;

import res.Strings;

/**
 * The drawer's billing entry once the app is licensed: it says that the full version is unlocked
 * and whether ads are on.
 */
public class BillingFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.drawer_billing_licensed, container, false);
        ((TextView) view.findViewById(R.id.billingTitleText)).setText(Strings.unlockedTitle);
        ((TextView) view.findViewById(R.id.messageText)).setText(LicenseUtils.isFullUnlocked() ? R.string.billing_ads_on : R.string.billing_ads_off);
        return view;
    }
}
