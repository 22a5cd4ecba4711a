/*
 * Runs the Google sign-in page of the tour, which unlocks the tour once the device is signed in
 * and registered. A button tap, after the permission check, signs out and then signs in again on
 * the IO scheduler. That result, or an activity result with request code 56, goes to
 * handleSignInResult. On success it posts a SignInEvent, records the account, shows a progress
 * dialog and authenticates with the backend using the server auth code. If the backend accepts,
 * registerGcm runs, then the hidden layout is revealed and tour paging is enabled. Failures show
 * toasts, and a failed Google sign-in clears the Drive local-auth flag.
 */
package app.settings;

import signin.EventBus2;
import signin.SignInEvent;

import dialogs.ProgressHelper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.fenvolia.common.App;
import com.fenvolia.common.MainThreadPoster;
import com.fenvolia.common.Util;
import com.fenvolia.common.tasker.ActionFireResult;
import com.fenvolia.common8.AndroidVersion;
import com.fenvolia.common8.NotificationInfo;
import com.fenvolia.gcm.framework.GcmRegistrationServiceJoin;
import com.fenvolia.join.APIAll;
import com.fenvolia.join.AppSettings;
import com.fenvolia.join.R;
import com.fenvolia.join.activity.ActivityProductTour;
import com.fenvolia.join.device.DevicesApp;
import com.fenvolia.join.util.ActivityLogger;
import com.fenvolia.join.util.DeviceUtil;
import com.fenvolia.join.util.Join;
import com.fenvolia.retrofit.auth.google.startactivityforresult.ArgsGoogleAuth;
import com.fenvolia.retrofit.auth.google.startactivityforresult.ExceptionSignInGoogle;
import com.fenvolia.retrofit.auth.google.startactivityforresult.RxGoogleAuth;

import app.backend.BackendClient;
import app.rx.RxSchedulers;

import util.function.Action;
import util.function.BiAction;

import java.text.MessageFormat;

public class GoogleSignInFragment extends TourPageFragment {
    GoogleApiClient apiClient;
    /**
     * Created lazily by getAuth and reused for later sign-ins.
     */
    RxGoogleAuth auth;
    /**
     * The same argument object is passed to both the sign-out and the sign-in calls.
     */
    ArgsGoogleAuth signInArgs = ArgsGoogleAuth.getFromAPI(APIAll.class);
    SignInButton signInButton;
    TextView statusText;
    private View revealView;
    private View placeholderView;

    /**
     * Disconnects only when connected and then drops the reference, so the second call, from
     * onDestroy after onStop, does nothing.
     */
    private void disconnectApiClient() {
        if (apiClient != null) {
            if (apiClient.isConnected()) {
                apiClient.disconnect();
            }
            apiClient = null;
        }
    }

    /**
     * Returns null while the fragment has no activity, so callers must check. Once created, the
     * instance stays bound to the activity it was first given.
     */
    private RxGoogleAuth getAuth() {
        if (auth == null && getActivity() != null)
            auth = new RxGoogleAuth(getActivity());

        return auth;
    }

    /**
     * Reached both from onActivityResult and, through signOutThenSignIn, from the IO scheduler
     * thread. A null result and a failed result both end in the generic failure toast.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        View contentContainer = getView().findViewById(R.id.introFragmentContentContainer);
        if (result != null && result.isSuccess()) {
            // Signed in successfully, show authenticated UI.
            GoogleSignInAccount acct = result.getSignInAccount();
            // The event is posted before backend authentication, so subscribers learn of the
            // account even if the backend step later fails.
            EventBus2.post(new SignInEvent(acct));
            String email = acct.getEmail();
            BackendClient.setAccountName(email);
            ActivityLogger.logAccount("Successfully signed in with: " + email);
            // Logs the account held by the stored credentials next to the signed-in email, so the
            // two can be compared in the activity log.
            BackendClient.AuthInitializer credentials = BackendClient.getAuthInitializer();
            if (credentials != null) {
                ActivityLogger.logAccount("Credentials account: " + credentials.getAccountName());
            } else {
                ActivityLogger.logAccount("No credentials");
            }
            // Every branch below dismisses this dialog: GCM error, GCM success and backend
            // failure.
            final ProgressHelper progressHelper = ProgressHelper.showProgress(getTourActivity(), Join.getInstance().getString(R.string.loading), Join.getInstance().getString(R.string.authenticating_with_google_backend));
            BackendClient.authenticate(acct.getServerAuthCode(), new Action<ActionFireResult>() {
                @Override
                public void run(ActionFireResult actionFireResult) {
                    if (actionFireResult.success) {
                        registerGcm(new BiAction<DevicesApp, String>() {
                            @Override
                            public void run(DevicesApp devicesApp, String errorMessage) {
                                // A non-null message ends the flow here. It shows a toast, turns
                                // the status red only when the text contains "Not Authenticated",
                                // dismisses the progress dialog, and leaves paging locked.
                                if (errorMessage != null) {
                                    Util.showToast(Join.getInstance(), MessageFormat.format(Join.getInstance().getString(R.string.toast_error_sign_in_google), errorMessage));
                                    if (errorMessage.contains("Not Authenticated")) {
                                        statusText.setText(R.string.google_sign_in_error_status_message);
                                        statusText.setTextColor(Color.RED);
                                    }
                                    progressHelper.dismiss();
                                    return;
                                }
                                Join join = Join.getInstance();
                                new MainThreadPoster().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A circular reveal needs API 21 (Lollipop), and the
                                        // animator throws on a view that is not attached to a
                                        // window. Otherwise the else branch switches visibility
                                        // without animation.
                                        if (revealView != null && AndroidVersion.isAtLeast(Build.VERSION_CODES.LOLLIPOP) && revealView.isAttachedToWindow()) {
                                            // Check if the runtime version is at least Lollipop
                                            // get the center for the clipping circle
                                            int cx = revealView.getWidth() / 2;
                                            // The reveal grows from the view's centre. For a
                                            // 1080x1920 view the centre is (540, 960) and
                                            // finalRadius is 1920, which is more than the roughly
                                            // 1101 px from the centre to a corner, so the whole
                                            // view is covered.
                                            int cy = revealView.getHeight() / 2;

                                            // get the final radius for the clipping circle
                                            int finalRadius = Math.max(revealView.getWidth(), revealView.getHeight());

                                            // create the animator for this view (the start radius is zero)
                                            Animator anim =
                                                    ViewAnimationUtils.createCircularReveal(revealView, cx, cy, 0, finalRadius);
                                            // make the view visible and start the animation
                                            anim.setDuration(1000);
                                            // The view must be visible before the animator starts,
                                            // or the growing circle would not be drawn.
                                            revealView.setVisibility(View.VISIBLE);
                                            anim.addListener(new AnimatorListenerAdapter() {
                                                @Override
                                                public void onAnimationEnd(Animator animation) {
                                                    super.onAnimationEnd(animation);

                                                    // The fragment may be detached by the time the
                                                    // animation ends. In that case paging is not enabled
                                                    // and the placeholder stays visible.
                                                    ActivityProductTour tourActivity = getTourActivity();
                                                    if (tourActivity != null) {
                                                        tourActivity.enablePagingDelayed();
                                                        placeholderView.setVisibility(View.GONE);
                                                    }
                                                }
                                            });
                                            anim.start();

                                        } else {
                                            revealView.setVisibility(View.VISIBLE);
                                            // Here the placeholder becomes INVISIBLE and keeps its
                                            // layout space, whereas the animated branch sets it to
                                            // GONE.
                                            placeholderView.setVisibility(View.INVISIBLE);
                                            ActivityProductTour tourActivity = getTourActivity();
                                            if (tourActivity != null)
                                                tourActivity.enablePagingDelayed();
                                        }
                                    }
                                });
                                progressHelper.dismiss();
                                // Once setup has succeeded, the notification posted under the "no
                                // contacts permission" key is cancelled.
                                NotificationInfo.cancelNotification(join, "no contacts permission");
                            }
                        });
                    } else {
                        progressHelper.dismiss();
                        // The backend error text fills the string's placeholder; the message is
                        // both logged and shown.
                        String message = MessageFormat.format(Join.getInstance().getString(R.string.message_error_exception_backend), actionFireResult.errorMessage);
                        ActivityLogger.logAccount(message);
                        Util.showToast(Join.getInstance(), message);
                    }
                }
            });
            // The Drive local-auth flag is set as soon as Google sign-in succeeds, before the
            // backend answers. The return skips the failure handling below.
            DeviceUtil.setGoogleDriveLocalAuth(true);
            return;

        } else if (result != null) {
            // Any non-empty status message is shown first, and the generic failure toast still
            // follows.
            String message = result.getStatus().getStatusMessage();
            if (Util.isNotEmpty(message)) {
                Util.showToast(getContext(), message);
            }
        }
        Util.showToast(getContext(), Join.getInstance().getString(R.string.google_sign_in_failed));
        DeviceUtil.setGoogleDriveLocalAuth(false);
    }

    /**
     * If hasPermissions() is false, nothing starts here; sign-in starts from
     * onRequestPermissionsResult once the permission check there passes.
     */
    private void onSignInClicked(View view) {
        if (hasPermissions()) {
            startSignIn();
        }
    }

    /**
     * Both calls block with blockingGet, so this must run off the main thread; startSignIn runs it
     * on the IO scheduler. Sign-out is done without revoking access before signIn is called.
     */
    private void signOutThenSignIn(RxGoogleAuth auth) {
        try {
            Status status = auth
                    .signOut(signInArgs.setRevokeAccess(false).setSignOut(true))
                    .blockingGet();
            // A failed sign-out skips sign-in and shows the Google error string with the status
            // message.
            if (status.isSuccess()) {
                GoogleSignInResult result =
                        auth.signIn(signInArgs).blockingGet();
                handleSignInResult(result);
            } else {
                Util.showToast(Join.getInstance(), MessageFormat.format(Join.getInstance().getString(R.string.message_error_exception_google), status.getStatusMessage()));
            }
        } catch (ExceptionSignInGoogle ex) {
            Util.showToast(Join.getInstance(), MessageFormat.format(Join.getInstance().getString(R.string.message_error_exception_backend), ex.getErrorMessage()));
        } catch (Throwable ex) {
            Util.showToast(Join.getInstance(), MessageFormat.format(Join.getInstance().getString(R.string.message_error_exception_backend), ex.toString()));
        }
    }

    public static GoogleSignInFragment newInstance() {
        GoogleSignInFragment fragment = new GoogleSignInFragment();
        Bundle args = new Bundle();
        args.putInt("layoutid", R.layout.google_sign_in);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both branches reach the action on the main thread through MainThreadPoster. A null action
     * means nothing is called back.
     */
    private void registerGcm(final BiAction action) {

        GcmRegistrationServiceJoin.register(new Action<String>() {
            @Override
            public void run(final String gcmToken) {
                if (gcmToken != null) {
                    Util.showToast(Join.getInstance(), MessageFormat.format(Join.getInstance().getString(R.string.gcm_token_not_obtained), gcmToken));
                    new MainThreadPoster().post(new Runnable() {
                        @Override
                        public void run() {
                            if (action != null)
                                action.run(null, gcmToken);
                        }
                    });
                } else {
                    // With a null token, the devices are reset in the background first, and the
                    // action then receives the resulting DevicesApp and a null message.
                    DeviceUtil.resetDevicesInBackground(devicesApp -> new MainThreadPoster().post(() -> {
                        if (action != null)
                            action.run(devicesApp, null);
                    }));
                }
            }
        });
    }

    private void startSignIn() {
        RxGoogleAuth auth = this.getAuth();
        // With no activity, getAuth returns null and the tap does nothing.
        if (auth == null) return;

        RxSchedulers.runOnIo(() -> this.signOutThenSignIn(auth));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes are left to the superclass. handleSignInResult also accepts a null
        // result.
        if (requestCode == 56) {
            handleSignInResult(Auth.GoogleSignInApi.getSignInResultFromIntent(data));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        signInButton = (SignInButton) rootView.findViewById(R.id.sign_in_button);

        // A layout without the sign-in button skips all reveal and button setup, leaving
        // revealView and placeholderView null.
        if (signInButton != null) {
            revealView = rootView.findViewById(R.id.revealedLayout);
            placeholderView = rootView.findViewById(R.id.placeholderLayout);
            // Without a device id, the content stays hidden behind the placeholder until sign-in
            // completes. A device that already has an id gets the content and paging at once.
            if (!DeviceUtil.hasDeviceId()) {
                revealView.setVisibility(View.INVISIBLE);
                placeholderView.setVisibility(View.VISIBLE);
            } else {
                revealView.setVisibility(View.VISIBLE);
                placeholderView.setVisibility(View.INVISIBLE);
                // getTourActivity() is used here without a null check.
                getTourActivity().enablePagingDelayed();
            }

            signInButton.setSize(SignInButton.SIZE_WIDE);
            signInButton.setScopes(DeviceUtil.getDriveScopes(false));
            signInButton.setOnClickListener(view -> onSignInClicked(view));


            GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
            int result = apiAvailability.isGooglePlayServicesAvailable(this.getActivity());
            // When Play services are unavailable, the button is disabled and the error dialog is
            // shown with request code 12.
            if (result != ConnectionResult.SUCCESS) {
                signInButton.setEnabled(false);
                apiAvailability.getErrorDialog(getActivity(), result, 12).show();
            }
        }

        // statusText is bound even when the layout has no sign-in button.
        statusText = (TextView) rootView.findViewById(R.id.messageText);

        if (AndroidVersion.isAtLeast(23)) {
            String t = statusText.getText().toString();
            statusText.setText(t);
        }

        // This second availability check runs whether or not the button exists, so with the button
        // present and Play services unavailable, both dialogs can appear.
        int result2 = GooglePlayServicesUtil.isGooglePlayServicesAvailable(App.getContext());

        if (result2 != ConnectionResult.SUCCESS) {
            GooglePlayServicesUtil.getErrorDialog(result2, this.getTourActivity(), 2311).show();
        }

        // Runs every time the view is created.
        AppSettings.markAllIntegrationsClicked();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.disconnectApiClient();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A passing result starts sign-in for any request code, and any other result shows the
        // missing-permissions message.
        if (Util.checkPermissionResults(Join.getInstance(), requestCode, permissions, grantResults, false)) {
            startSignIn();
        } else {
            Util.showMessage(Join.getInstance(), Join.getInstance().getString(R.string.error_message_no_permissions));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Along with onDestroy, this disconnects twice per lifecycle; disconnectApiClient makes
        // the second call do nothing.
        this.disconnectApiClient();
    }


}
