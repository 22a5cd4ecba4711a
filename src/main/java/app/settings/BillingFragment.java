/*
 * Shows the premium-features page of the tour in one of three states: a buy prompt, a trial notice
 * with its end text, or a licensed state where the message, price and button are hidden.
 * onCreateView binds the four views, shows the buy state at once, wires the button to a purchase
 * of the "full" product, then starts a thread that checks license and trial and picks the final
 * state. Every state change is posted to the main thread through MainThreadPoster, so the
 * background thread and the purchase callback can both request them.
 */
package app.settings;

import kotlin.Unit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.Purchase;
import com.fenvolia.common.App;
import com.fenvolia.common.MainThreadPoster;
import com.fenvolia.common.Util;
import com.fenvolia.common.billing.BillingManager;
import com.fenvolia.common.billing.LicenseUtils;
import com.fenvolia.join.R;
import com.fenvolia.join.util.Join;

import app.rx.RxExtensionsKt;

import kotlin.jvm.functions.Function1;

import java.text.MessageFormat;

public class BillingFragment extends TourPageFragment {
    /**
     * Set in onCreateView and read by the posted runnables, so no state method may run before the
     * view is created.
     */
    TextView priceText;
    TextView messageText;
    TextView titleText;
    Button buyButton;

    /**
     * Static entry points used from the license-check thread and the purchase callback; each only
     * delegates to an instance method that posts its work to the main thread.
     */
    static void showPriceState(final BillingFragment billingFragment) {
        billingFragment.showPriceInUi();
    }

    static void showBuyState(final BillingFragment billingFragment) {
        billingFragment.showBuyInUi();
    }

    static void onPurchased(final BillingFragment billingFragment) {
        billingFragment.hideAllLater();
    }

    /**
     * Runs directly on the caller's thread, so it is reached only through hideAllLater, which
     * posts it to the main thread.
     */
    private void hideAll() {
        messageText.setVisibility(View.GONE);
        priceText.setVisibility(View.GONE);
        buyButton.setVisibility(View.GONE);
        titleText.setText(R.string.title_all_features);
    }

    public static TourPageFragment newInstance() {
        BillingFragment fragment = new BillingFragment();
        Bundle args = new Bundle();
        args.putInt("layoutid", R.layout.billing_layout);
        fragment.setArguments(args);
        return fragment;
    }

    private void showPriceInUi() {
        new MainThreadPoster().post(new Runnable() {
            @Override
            public void run() {
                messageText.setVisibility(View.VISIBLE);
                priceText.setVisibility(View.VISIBLE);
                buyButton.setVisibility(View.GONE);
                titleText.setText(R.string.title_premium_features_trial);
                messageText.setText(Join.getInstance().getString(R.string.message_premium_features_trial));
                // MessageFormat puts LicenseUtils.getTrialEndText() into the first placeholder of
                // the trial price string.
                priceText.setText(MessageFormat.format(Join.getInstance().getString(R.string.trial_price_format), LicenseUtils.getTrialEndText()));
            }
        });
    }

    private void showBuyInUi() {
        new MainThreadPoster().post(new Runnable() {
            @Override
            public void run() {
                messageText.setVisibility(View.VISIBLE);
                priceText.setVisibility(View.GONE);
                buyButton.setVisibility(View.VISIBLE);
                titleText.setText(R.string.title_premium_features);
                messageText.setText(R.string.title_premium_features_buy);
            }
        });
    }

    private void hideAllLater() {
        new MainThreadPoster().post(() -> hideAll());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        priceText = (TextView) rootView.findViewById(R.id.billingPriceText);
        messageText = (TextView) rootView.findViewById(R.id.messageText);
        titleText = (TextView) rootView.findViewById(R.id.billingTitleText);
        buyButton = (Button) rootView.findViewById(R.id.billingBuyButton);
        // The buy state is shown first so the page is filled while the license check runs. Posts
        // run in order on the main thread, so the state the thread posts later replaces it.
        showBuyInUi();
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentActivity activity = getActivity();
                // getActivity() is null once the fragment is detached, and the purchase flow needs
                // an activity.
                if (activity == null) return;

                // The consumer runs for each emitted Purchase and switches the page to the
                // licensed state.
                RxExtensionsKt.subscribeWithConsumer(BillingManager.purchase(App.getApp(), activity, "full"), new Function1<Purchase, Unit>() {
                                               @Override
                                               public Unit invoke(Purchase purchase) {
                                                   onPurchased(BillingFragment.this);
                                                   return Unit.INSTANCE;
                                               }
                                           }
                );
            }

        });

        // License and trial are checked on a separate thread. A license wins over an active trial,
        // and the buy state is kept only when neither holds.
        new Thread() {
            @Override
            public void run() {
                try {
                    boolean licensed = LicenseUtils.isLicensed();
                    boolean trialActive = LicenseUtils.isTrialActive();
                    if (licensed) {
                        onPurchased(BillingFragment.this);
                    } else if (trialActive) {
                        showPriceState(BillingFragment.this);
                    } else {
                        showBuyState(BillingFragment.this);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Util.handleException(Join.getInstance(), ex);
                }
            }
        }.start();

        return rootView;
    }
}
