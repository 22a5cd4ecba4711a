/*
 * Shows the user's registered devices in two bottom-navigation tabs, keeps a panel of status cards
 * for missing permissions, and runs device sharing through Google Nearby Messages and the backend.
 * Device lists load on an IO thread, are filtered by the selected tab's PageEntry predicate and
 * are posted to the main thread for showDevices. Swipe-to-refresh and the refresh broadcast go
 * through registerGcmThen and handleRegistrationId. Turning the nearby switch on connects a
 * GoogleApiClient; onConnected then publishes and subscribes once per connection, and incoming
 * pushes are answered by ShareResponseThread.
 */
package app.settings;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.backend.BackendClient;
import app.backend.ServerHost;
import app.picker.ListPickerDialog;
import app.picker.PickerItem;
import app.rx.RxExtensionsKt;
import app.rx.RxSchedulers;

import signin.EventBus2;
import signin.SignInEvent;

import cards.CardFragment;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.nearby.Nearby;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.fenvolia.common.App;
import com.fenvolia.common.DpConverter;
import com.fenvolia.common.MainThreadPoster;
import com.fenvolia.common.Predicates;
import com.fenvolia.common.Util;
import com.fenvolia.common.UtilResources;
import com.fenvolia.common.dialogs.DialogSingleChoiceEntries;
import com.fenvolia.common.dialogs.list.DialogListItems;
import com.fenvolia.common.tasker.ActionFireResult;
import com.fenvolia.common.web.ImageManager;
import com.fenvolia.common8.AndroidVersion;
import com.fenvolia.common8.NotificationInfo;
import com.fenvolia.gcm.framework.GcmRegistrationServiceJoin;
import com.fenvolia.gcm.messaging.GCMNearbyPush;
import com.fenvolia.gcm.messaging.GCMNearbyShare;
import com.fenvolia.gcm.messaging.GCMShareRequest;
import com.fenvolia.join.R;
import com.fenvolia.join.activity.ActivityMain;
import com.fenvolia.join.activity.ActivitySettingsHeaders;
import com.fenvolia.join.backend.registration.model.ResponseBase;
import com.fenvolia.join.backend.registration.model.ResponseListSharedDevice;
import com.fenvolia.join.device.DeviceAdapter;
import com.fenvolia.join.device.DeviceApp;
import com.fenvolia.join.device.DevicesApp;
import com.fenvolia.join.device.SimpleDividerItemDecoration;
import com.fenvolia.join.device.action.DeviceActionAdapter;
import com.fenvolia.join.device.action.DeviceActionShareDevice;
import com.fenvolia.join.device.action.DeviceActions;
import com.fenvolia.join.device.share.NearbyManager;
import com.fenvolia.join.device.share.SharedDevice;
import com.fenvolia.join.device.share.SharedDevices;
import com.fenvolia.join.device.share.UtilSharedDevices;
import com.fenvolia.join.drive.Device;
import com.fenvolia.join.drive.DriveDeviceManager;
import com.fenvolia.join.drive.Push;
import com.fenvolia.join.localnetwork.DeviceLocalNetwork;
import com.fenvolia.join.service.ServiceAssureMonitoring;
import com.fenvolia.join.util.ActivityLogger;
import com.fenvolia.join.util.DeviceUtil;
import com.fenvolia.join.util.Join;
import com.fenvolia.reactive.rx.util.DialogRx;
import com.fenvolia.support.navigationdrawer.NavigationDrawerActivity;
import com.mikepenz.actionitembadge.library.ActionItemBadge;

import dialogs.ChoiceDialog;
import dialogs.DialogHelper;
import dialogs.EmailEntry;
import dialogs.MessageDialogs;
import dialogs.ProgressHelper;
import dialogs.SimpleDialogs;

import kotlin.Unit;

import io.reactivex.Single;

import util.function.Action;
import util.function.Transformer;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Registers itself as the connection and failure callbacks of the GoogleApiClient it builds, so
 * onConnected and onConnectionFailed drive the nearby setup.
 */
public class NearbyDevicesFragment extends CardFragment implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    /**
     * Base runtime permissions. onCreateView copies them into a growable list, adds SMS, call and
     * notification permissions depending on the feature flag and API level, and then requests the
     * whole set.
     */
    public static final String[] REQUIRED_PERMISSIONS =
            new String[]{
                    Manifest.permission.SET_WALLPAPER,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.CHANGE_WIFI_STATE,
            };

    /**
     * Receivers that Util.registerReceiver creates in onResume are stored here through the setter
     * callbacks, so onPause can unregister the same instances.
     */
    private BroadcastReceiver refreshReceiver;
    private SwipeRefreshLayout swipeRefresh;
    private DriveDeviceManager driveDeviceManager;
    private BroadcastReceiver newDeviceReceiver;
    private RecyclerView recyclerView;
    /**
     * Index into getPages(), one entry per bottom tab (0 or 1). It picks the filter in
     * loadDevicesInBackground and the menu in onCreateOptionsMenu, where 1 means the nearby tab.
     */
    private int selectedTab = 0;
    private Button shareButton;
    private Switch nearbySwitch;
    ViewGroup rootView;
    DeviceAdapter deviceAdapter;
    /**
     * Describes one tab. The title and icon become a BottomNavigationItem, and the handler is the
     * predicate that loadDevicesInBackground applies to the device list while this tab is
     * selected.
     */
    private static class PageEntry {
        private int position;
        private int iconResId;
        private String title;
        private Transformer handler;
        public PageEntry(int position, String title, int iconResId, Transformer pageHandler) {
            this.position = position;
            this.handler = pageHandler;
            this.title = title;
            this.iconResId = iconResId;
        }

        static String getTitle(PageEntry pageEntry) {
            return pageEntry.title;
        }

        static int getIconResId(PageEntry pageEntry) {
            return pageEntry.iconResId;
        }

        static Transformer getHandler(PageEntry pageEntry) {
            return pageEntry.handler;
        }

        /**
         * Hooks that the tab listener calls on select and unselect. They do nothing by default,
         * and NearbyHelpPage overrides both.
         */
        public void onSelected() {

        }

        public void onDeselected() {

        }
    }

    /**
     * Raw list of PageEntry objects, so every reader casts elements back to PageEntry.
     */
    private static class PageList extends ArrayList {

    }

    /**
     * Created lazily by setNearbyButtonVisible(true) and set back to null by disposeNearbyManager.
     * Publishing and announcing check it for null first.
     */
    private NearbyManager nearbyManager;
    private PageList pages = null;
    /**
     * Built and connected by getGoogleClient. disconnectGoogleClient disconnects it and sets it to
     * null, so the next getGoogleClient call builds a fresh client.
     */
    GoogleApiClient googleApiClient;
    LinearLayout bottomPanel;
    private Join join;
    /**
     * Ensures publishNearby and subscribeToNearby run only once per connection.
     * disconnectGoogleClient clears it so the next connection sets them up again.
     */
    private boolean nearbySubscribed = false;
    /**
     * Handle returned by EventBus2.subscribe in publishNearby. disconnectGoogleClient disposes it
     * so sign-in events stop announcing this device.
     */
    private io.reactivex.disposables.Disposable signInSubscription;
    /**
     * Only read when the switch turns on. While it is true, turning the switch on opens the
     * warning dialog. disableNearby holds it false while it unchecks the switch in code, then sets
     * it back to true.
     */
    private boolean suppressToggleListener = true;
    /**
     * Makes tutorialHelper's request in showDevices happen at most once per fragment instance.
     */
    private boolean tutorialShown = false;
    /**
     * Used by showDevices once a list of five or more devices appears; its scope is cancelled in
     * onDestroy.
     */
    private ReviewRequester tutorialHelper = new ReviewRequester(this);

    BottomSheetBehavior bottomSheetBehavior;
    View bottomSheetView;

    /**
     * Package-level accessors that ShareResponseThread, SubscribeFailureHandler and this class's
     * inner classes use to reach the app context and the current NearbyManager. The manager can be
     * null after disposeNearbyManager.
     */
    static Join getJoin(NearbyDevicesFragment fragment) {
        return fragment.join;
    }

    static NearbyManager getNearbyManager(NearbyDevicesFragment fragment) {
        return fragment.nearbyManager;
    }

    /**
     * Starts registration and hands the returned id, together with the callback, to
     * handleRegistrationId. The callback may be null, as registerGcm passes. When called, it
     * receives null or a DevicesApp depending on the path taken.
     */
    private void registerGcmThen(Action action) {
        GcmRegistrationServiceJoin.register(new Action<String>() {
            @Override
            public void run(String registraionId) {

                handleRegistrationId(action, registraionId);
            }
        });
    }

    /**
     * Registers only when this device has no stored id yet but an account name is known. Without
     * an account name it does nothing.
     */
    private void registerGcmIfNeeded() {
        if (!DeviceUtil.hasDeviceId() && BackendClient.getAccountName() != null) {
            registerGcm();
        }
    }

    /**
     * Shows the background-location dialog only once Util.hasPermissions reports the given
     * permissions as held. It returns quietly when the fragment is no longer attached to an
     * activity.
     */
    private void checkBackgroundLocation(String[] perms) {
        FragmentActivity activity = getActivity();
        if (activity == null)
            return;
        if (Util.hasPermissions(join, perms)) {
            DeviceUtil.showBackgroundLocationDialog(activity);
        }
    }

    /**
     * Performs a synchronous backend call, so it runs on the background thread started in
     * onRequestPermissionsResult. A null account returns before any progress dialog appears. The
     * name is used only in the success message.
     */
    private void shareDeviceWithAccount(final String account, String name) {
        if (account == null) {
            return;
        }

        ProgressHelper progress = ProgressHelper.showProgress(getActivity(), Join.getInstance().getString(R.string.share_progress_title), Join.getInstance().getString(R.string.sharedevicewithX));
        // The most recent sign-in event, if any, supplies the sender's display name for the
        // invitation. Without one, the request carries only the target account.
        final SignInEvent lastSignIn = EventBus2.getLast();
        GCMShareRequest request = new GCMShareRequest().setUserAccount(account);
        if (lastSignIn != null) {
            request.setUserName(lastSignIn.getName());
        }

        try {
            // An IOException skips both result dialogs and shows a toast instead. The finally
            // block dismisses the progress dialog on every path.
            ResponseBase response = BackendClient.requestShare2(request);
            progress.dismiss();

            if (response.getSuccess()) {
                SimpleDialogs.showMessage(getActivity(), join.getString(R.string.sharedevices_invitationsent), MessageFormat.format(join.getString(R.string.sharewith_yellow_installinstructions), name));
            } else {
                SimpleDialogs.showMessage(getActivity(), join.getString(R.string.error), response.getErrorMessage());
            }

        } catch (IOException e) {
            Util.showToast(join, "Error:" + e.toString());
        } finally {
            progress.dismiss();
        }

    }

    /**
     * Used by swipe-to-refresh, the refresh broadcast and the missing-device dialog. Once
     * registration finishes, the callback stops the refresh spinner, and the device list it
     * receives is not used.
     */
    private void loadDevicesAfterRegistration() {
        registerGcmThen(new Action<DevicesApp>() {
            @Override
            public void run(DevicesApp devices) {
                stopRefreshing(devices);
            }
        });
    }

    /**
     * Listens for GCMNearbyPush messages. Each message goes to respondToPush, and the Single
     * describing the subscribe request goes to onSubscribeResult, which reports a failed
     * subscription.
     */
    private void subscribeToNearby() {
        Log.i("Join", "Subscribing.");
        nearbyManager.subscribeToNearbyMessageAsync(GCMNearbyPush.class, gcmNearbyPush -> {
            respondToPush((GCMNearbyPush) gcmNearbyPush);
        }, subscribeRequest -> {
            onSubscribeResult((Single) subscribeRequest);
        });
    }

    private void setSelectedTab(int selectedTab) {
        this.selectedTab = selectedTab;
    }

    /**
     * Builds the two pages lazily, under the fragment's lock. List order matters: index 0 keeps
     * devices whose isShared() is false, index 1 (NearbyHelpPage) keeps shared ones, and tab
     * positions and selectedTab index into this list.
     */
    private synchronized PageList getPages() {
        if (pages == null) {
            pages = new PageList();
            pages.add(new PageEntry(0, join.getString(R.string.shared_with_me_pager), R.drawable.ic_code_48px, new Transformer<DeviceApp, Boolean>() {
                @Override
                public Boolean call(DeviceApp o) {
                    return !o.isShared();
                }
            }));
            pages.add(new NearbyHelpPage());

        }
        return pages;
    }

    /**
     * The only page with visible side effects: selecting its tab shows bottomPanel, which holds
     * the nearby switch area, and leaving it hides the panel again. onCreateView starts the panel
     * hidden.
     */
    private class NearbyHelpPage extends PageEntry {
        public NearbyHelpPage() {
            super(1, getJoin(NearbyDevicesFragment.this).getString(R.string.shared_with_nearby_pager), R.drawable.ic_bubble_chart_48px, new Transformer<DeviceApp, Boolean>() {
                @Override
                public Boolean call(DeviceApp o) {
                    return o.isShared();
                }
            });
        }

        @Override
        public void onSelected() {
            bottomPanel.setVisibility(View.VISIBLE);
        }

        @Override
        public void onDeselected() {
            bottomPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the client with the Nearby Messages API, registers this fragment for callbacks and
     * connects right away. The outcome arrives later in onConnected or onConnectionFailed. It
     * returns null if no client exists and the fragment has no activity.
     */
    private synchronized GoogleApiClient getGoogleClient() {
        FragmentActivity activity = getActivity();
        if (googleApiClient == null && activity != null) {
            googleApiClient = new GoogleApiClient.Builder(activity)
                    .addApi(Nearby.MESSAGES_API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
            googleApiClient.connect();
        }
        return googleApiClient;
    }

    /**
     * Handles the result read from request 56. On success it stores the account email, sends the
     * server auth code to BackendClient.authorize, whose callback reports the result, and turns on
     * local Drive auth. On failure it turns that flag off. The status cards are refreshed either
     * way.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        Log.d("Join", "handleSignInResult:" + result.isSuccess());
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            String account = acct.getEmail();
            BackendClient.setAccountName(account);
            ActivityLogger.logAccount("Successfully signed in with: " + account);
            String serverAuthCode = acct.getServerAuthCode();
            BackendClient.authorize(serverAuthCode, new Action<ActionFireResult>() {
                @Override
                public void run(ActionFireResult actionFireResult) {
                    if (actionFireResult.success) {
                        Util.showToast(join, Join.getInstance().getString(R.string.signin_success));
                        NotificationInfo.cancelNotification(join, "no contacts permission");
                    } else {
                        ActivityLogger.logAccount("Couldn't authorize on server: " + actionFireResult.errorMessage);
                    }

                }
            });
            DeviceUtil.setGoogleDriveLocalAuth(true);
        } else {
            DeviceUtil.setGoogleDriveLocalAuth(false);
        }
        updateStatusCards();
    }

    /**
     * Relies on googleApiClient being set, as it is when onConnected fires for the client built in
     * getGoogleClient. If the stored nearby flag is on but the client is not connected, unchecking
     * the switch triggers the full teardown in onNearbyToggled.
     */
    private void startNearbyIfConnected() {
        if (NearbyManager.getNearbyEnabled()) {
            if (googleApiClient.isConnected()) {
                if (!nearbySubscribed) {
                    // Publishing comes before subscribing, and the flag is set after both, so a
                    // later onConnected on the same connection does not subscribe twice.
                    publishNearby();
                    subscribeToNearby();
                    nearbySubscribed = true;
                }

            } else {
                nearbySwitch.setChecked(false);
            }
        }
    }


    /**
     * Runs on an IO thread through onNearbyButtonClicked, because selectNearbyDeviceSync and
     * getNearbyShareSync block. If no nearby device is selected, it returns before the progress
     * dialog. On success it shows a toast and reloads the list; otherwise it shows an error toast.
     * The finally block always dismisses the progress dialog.
     */
    private void acceptNearbyShare() {
        DeviceApp device = nearbyManager.selectNearbyDeviceSync();
        if (device == null) {
            return;
        }
        Push push = new Push();
        ProgressHelper progress = ProgressHelper.showProgress(getActivity(), Join.getInstance().getString(R.string.share_progress_title), Join.getInstance().getString(R.string.acceptdevice));
        try {
            GCMNearbyShare response = nearbyManager.getNearbyShareSync(push);
            ActionFireResult result = NearbyManager.handleNearbyShareRequest(response);
            if (result.success) {
                progress.dismiss();
                Util.showToast(join, MessageFormat.format(Join.getInstance().getString(R.string.deviceshared), response.getDevice().getDeviceName()));
                if (result.success) {
                    refreshDevices();
                }
            } else {
                Util.showToast(join, join.getString(R.string.couldntshare));
            }
        } catch (IOException e) {
            Util.showException(join, e);
        } finally {
            progress.dismiss();
        }
    }

    private void onNearbyButtonClicked(View view) {
        RxSchedulers.runOnIo(() ->
                acceptNearbyShare()
        );
    }

    /**
     * Positive action of the warning dialog. It shows the share button, which creates the
     * NearbyManager, stores the enabled flag and starts connecting. Publishing and subscribing
     * follow in onConnected.
     */
    private void enableNearby(boolean checked) {
        setNearbyButtonVisible(checked);
        NearbyManager.setNearbyEnabled(checked);
        getGoogleClient();
    }

    /**
     * Negative action of the warning dialog. It reverts the switch and the stored flag and drops
     * the client. Because the switch listener stays attached, unchecking it also runs the off
     * branch of onNearbyToggled.
     */
    private void disableNearby() {
        suppressToggleListener = false;
        nearbySwitch.setChecked(false);
        setNearbyButtonVisible(false);
        NearbyManager.setNearbyEnabled(false);
        disconnectGoogleClient();
        suppressToggleListener = true;
    }

    /**
     * Turning the switch on never enables nearby directly. It opens a confirmation whose two
     * buttons call enableNearby or disableNearby. Turning it off tears down right away: hide the
     * button, store false, disconnect and dispose the manager.
     */
    private void onNearbyToggled(CompoundButton compoundButton, boolean checked) {
        if (checked) {
            if (suppressToggleListener)
                MessageDialogs.showMessageWithNegative(getActivity(), join.getString(R.string.join_is_shutting_down), join.getString(R.string.nearby_warning), () -> enableNearby(checked), () -> disableNearby());
        } else {
            setNearbyButtonVisible(checked);
            NearbyManager.setNearbyEnabled(checked);
            disconnectGoogleClient();
            disposeNearbyManager();
        }
    }

    /**
     * Finds the nearby tab's label by its text and goes up two parents to reach the tab view the
     * target should circle. If no label matches, nothing is shown. Clicking the target is handled
     * by TapTargetListener.
     */
    private void showTapTarget(BottomNavigationBar bar) {
        ArrayList<View> views = new ArrayList();
        bar.findViewsWithText(views, App.getInstance().getString(R.string.shared_with_nearby_pager), View.FIND_VIEWS_WITH_TEXT);
        if (views.size() > 0) {
            ViewGroup viewNearbyTab = (ViewGroup) views.get(0).getParent().getParent();
            TapTargetView.showFor(getActivity(),
                    com.getkeepsafe.taptargetview.TapTarget.forView(viewNearbyTab, getString(R.string.sharedevice),
                            getString(R.string.enable_nearby_message)),
                    new TapTargetListener(this, bar)
            );
        }
    }

    /**
     * Does nothing if no client exists. Otherwise it disconnects, drops the client, clears
     * nearbySubscribed so the next connection publishes again, and stops sign-in announcements.
     * Called from onStop, onDestroy, switch-off and a failed connection resolution.
     */
    private void disconnectGoogleClient() {

        if (googleApiClient != null) {
            googleApiClient.disconnect();
            googleApiClient = null;
            nearbySubscribed = false;
            if (signInSubscription != null) signInSubscription.dispose();
        }
    }

    /**
     * After this, setNearbyButtonVisible(true) creates a new manager, and the share-response and
     * announce paths skip their work while it is null.
     */
    private void disposeNearbyManager() {
        if (nearbyManager != null) {
            nearbyManager.dispose();
            nearbyManager = null;
        }
    }

    /**
     * Called by Util.registerReceiver with the receiver it created, so onPause can unregister it.
     */
    private void setNewDeviceReceiver(BroadcastReceiver result) {
        newDeviceReceiver = result;
    }

    /**
     * A new-device broadcast only reloads the list, while a refresh broadcast runs the full
     * registration path before the spinner stops.
     */
    private void onNewDeviceBroadcast(Bundle bundle) {
        refreshDevices();
    }

    private void setRefreshReceiver(BroadcastReceiver result) {
        refreshReceiver = result;
    }

    private void onRefreshBroadcast(Bundle bundle) {
        loadDevicesAfterRegistration();
    }

    /**
     * Returns Unit because the Kotlin consumer expects a function result. A successful publish
     * shows nothing.
     */
    private Unit onPublishResult(ActionFireResult result) {
        if (!result.success) {
            Util.showToast(join, "Couldn't publish nearby messages: " + result.errorMessage);
        }
        return Unit.INSTANCE;
    }

    /**
     * Called for every sign-in event after publishNearby. A null event or a missing NearbyManager
     * skips the announcement. Otherwise this device is announced under the event's account, and a
     * failure is reported by onPublishResult.
     */
    private void announceDevice(SignInEvent event) {
        if (event == null) {
            return;
        }

        String account = event.getAccount();
        if (nearbyManager != null) {
            Single publishRequest = nearbyManager.announceMyDeviceAsync(account);
            RxExtensionsKt.subscribeWithConsumer(publishRequest, publishResult -> {
                return onPublishResult((ActionFireResult) publishResult);
            });
        }
    }

    /**
     * Builds a bottom sheet with the device name and its action list. Outside touches cancel it,
     * and the DeviceActionListener dismisses it once an action is chosen.
     */
    private void showDeviceActions(ActivityMain activity, DeviceApp device) {
        final BottomSheetDialog bottomSheet = new BottomSheetDialog(getActivity());
        View layoutView = getActivity().getLayoutInflater().inflate(R.layout.view_device_action_bottom_sheet, null);
        String deviceName = device.getDeviceName();
        TextView deviceNameTextView = layoutView.findViewById(R.id.device_name);
        deviceNameTextView.setText(deviceName);
        bottomSheet.setCanceledOnTouchOutside(true);
        bottomSheet.setContentView(layoutView);
        RecyclerView recyclerView = layoutView.findViewById(R.id.device_action_card_bottom_sheet_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(join));
        recyclerView.setAdapter(new DeviceActionAdapter(activity, DeviceActions.getNewDeviceActions(device), recyclerView, device, new DeviceActionListener(this, bottomSheet)));
        bottomSheet.show();
    }

    /**
     * Runs on the main thread, posted by loadDevicesInBackground, and replaces the adapter on
     * every load. The count is taken after tab filtering: five shared devices on tab 1 trigger
     * tutorialHelper, while four do not.
     */
    private void showDevices(DevicesApp devices) {
        ActivityMain activity = (ActivityMain) getActivity();
        deviceAdapter = new DeviceAdapter(activity, devices, recyclerView, (Action<DeviceApp>) device -> showDeviceActions(activity, device));
        recyclerView.setAdapter(deviceAdapter);
        if (devices.size() >= 5 && !tutorialShown) {
            tutorialShown = true;
            tutorialHelper.requestReview();
        }
    }

    /**
     * Runs on an IO thread through refreshDevices. Example: with selectedTab 1, only devices whose
     * isShared() is true reach showDevices. UI work is posted to the main thread because this
     * thread cannot touch the RecyclerView.
     */
    private void loadDevicesInBackground() {
        try {
            DevicesApp devices = DeviceUtil.getDevices();
            // ArrayList.get throws for an index outside the list, so selectedTab has to stay 0 or
            // 1.
            final PageEntry pageEntry = (PageEntry) getPages().get(selectedTab);

            if (pageEntry != null) {

                devices = new DevicesApp(Predicates.filterNoContext(devices, PageEntry.getHandler(pageEntry)));
            }
            final DevicesApp finalDevices1 = devices;
            new MainThreadPoster().post(new Runnable() {
                @Override
                public void run() {
                    showDevices(finalDevices1);
                }
            });

        } catch (Exception e) {
            // the device listing may throw IOException without declaring it
            if (e instanceof IOException) {
                Util.showToast(join, Join.getInstance().getString(R.string.couldnt_get_devices));
                return;
            }
            e.printStackTrace();
            Util.showToast(join, Join.getInstance().getString(R.string.couldnt_get_devices) + ": " + e.toString());
        }
    }

    /**
     * Both notify methods refresh the status cards before calling back. This one passes null, so a
     * callback must handle a missing device list.
     */
    private void notifyCallbackEmpty(Action action) {
        updateStatusCards();
        if (action != null) {
            action.run(null);
        }

    }

    private void notifyCallbackWithDevices(Action action, DevicesApp devices) {
        updateStatusCards();
        if (action != null) {
            action.run(devices);
        }
    }


    /**
     * Used on the reset path. The callback is posted to the main thread, and the list is then
     * reloaded separately through refreshDevices.
     */
    private void onDevicesLoaded(Action action, DevicesApp devices) {
        new MainThreadPoster().post(new Runnable() {
            @Override
            public void run() {
                notifyCallbackWithDevices(action, devices);
            }
        });
        refreshDevices();
    }

    /**
     * A non-null id means registration succeeded: it shows a toast, then calls back with null on
     * the main thread. A null id resets the devices in the background and calls back with the
     * resulting list. Both callbacks land on the main thread.
     */
    private void handleRegistrationId(Action action, String registrationId) {
        if (registrationId != null) {
            Util.showToast(Join.getInstance(), MessageFormat.format(Join.getInstance().getString(R.string.registration_success), registrationId));
            new MainThreadPoster().post(new Runnable() {
                @Override
                public void run() {
                    notifyCallbackEmpty(action);
                }
            });
        } else {
            DeviceUtil.resetDevicesInBackground((Action<DevicesApp>) devices -> onDevicesLoaded(action, devices));
        }
    }

    /**
     * Ignores its argument and only stops the swipe spinner. It must run on the main thread, which
     * both handleRegistrationId paths ensure.
     */
    private void stopRefreshing(DevicesApp devices) {
        swipeRefresh.setRefreshing(false);
    }

    /**
     * Ignores messages without a push. Answering needs dialogs and blocking backend calls, so each
     * push gets its own ShareResponseThread.
     */
    private void respondToPush(GCMNearbyPush gcmNearbyShare) {
        if (gcmNearbyShare == null)
            return;
        Push push = gcmNearbyShare.getPush();
        if (push == null)
            return;

        new ShareResponseThread(this, push, gcmNearbyShare).start();
    }

    /**
     * A null Single means nothing to observe. A failed subscription turns into a toast in
     * SubscribeFailureHandler.
     */
    private void onSubscribeResult(Single subscribeRequest) {
        if (subscribeRequest == null)
            return;
        RxExtensionsKt.subscribeWithConsumer(subscribeRequest, new SubscribeFailureHandler(this));
    }

    /**
     * The whole flow runs on a new thread because the confirmation, picker and backend calls all
     * block until they finish. Shared devices and the device list are loaded first, under a
     * progress dialog. Any IOException ends the flow with an error toast.
     */
    private void showShareDialog() {
        new Thread() {
            // Returns false when the user picks no device, and true after the share action has run
            // for the picked device.
            private boolean shareSelectedDevice(ActivityMain activity) throws IOException {

                DeviceApp selectedDevice = DeviceApp.selectDeviceToShare(activity);
                if (selectedDevice == null) {
                    return false;
                }
                new DeviceActionShareDevice().execute(selectedDevice, activity);
                return true;
            }

            @Override
            public synchronized void run() {


                try {
                    ActivityMain activity = (ActivityMain) getActivity();
                    ProgressHelper progress = ProgressHelper.showProgress(activity, getJoin(NearbyDevicesFragment.this).getString(R.string.share_progress_title), getJoin(NearbyDevicesFragment.this).getString(R.string.share_instructions));
                    final SharedDevices sharedDevices;
                    final DevicesApp devices;
                    try {
                        sharedDevices = UtilSharedDevices.getSharedDevicesSync();
                        devices = DeviceUtil.getDevices();
                    } finally {
                        // Dismissed in finally so the progress dialog also closes when either load
                        // throws.
                        progress.dismiss();
                    }
                    // With nothing shared yet, the user can only share a device after confirming.
                    // A null or false answer ends the flow.
                    if (sharedDevices == null || sharedDevices.size() == 0) {
                        Boolean confirm = MessageDialogs.askConfirm(activity, getJoin(NearbyDevicesFragment.this).getString(R.string.sharedevice), getJoin(NearbyDevicesFragment.this).getString(R.string.nodevicesshared_areyousures));
                        if (confirm != null && confirm) {
                            if (!shareSelectedDevice(activity))
                                return;

                        }
                    } else {
                        // Three outcomes: null ends the flow, false shares a device through
                        // shareSelectedDevice, and true goes on to manage received devices below.
                        Boolean wantsNew = DialogHelper.confirm(activity, getJoin(NearbyDevicesFragment.this).getString(R.string.sharedevice), getJoin(NearbyDevicesFragment.this).getString(R.string.doyouwanttoshareanotherdeviceorshareareceiveddevice), getJoin(NearbyDevicesFragment.this).getString(R.string.yes), getJoin(NearbyDevicesFragment.this).getString(R.string.shareareceiveddevice));
                        if (wantsNew == null)
                            return;
                        if (!wantsNew) {
                            shareSelectedDevice(activity);
                            return;
                        }
                        DialogListItems list = new DialogListItems();
                        // Turns each shared device into a picker row keyed by its share id. A
                        // share whose device id is not in the user's device list yields null
                        // instead of a row.
                        list.addAll(Predicates.filterList(getJoin(NearbyDevicesFragment.this), sharedDevices, new Transformer<SharedDevice, PickerItem>() {

                            @Override
                            public PickerItem call(SharedDevice sharedDevice) {
                                DeviceApp device = devices.get(sharedDevice.getDeviceId());
                                if (device == null) {
                                    return null;
                                }
                                String name = MessageFormat.format(getJoin(NearbyDevicesFragment.this).getString(R.string.x_accesstov_on_y), device.getDeviceName(), sharedDevice.getShareWithName(), sharedDevice.getShareWith());
                                return new PickerItem(sharedDevice.getShareId(), name, device.getIconResId(), DpConverter.dpToPx(getJoin(NearbyDevicesFragment.this), 48));
                            }
                        }));

                        if (list.size() == 0) {
                            Util.showToast(getJoin(NearbyDevicesFragment.this), getJoin(NearbyDevicesFragment.this).getString(R.string.nosharablereceiveddevices));
                            return;
                        }
                        PickerItem item = ListPickerDialog.showListPicker(activity, getJoin(NearbyDevicesFragment.this).getString(R.string.select_receied_picker_title), list);
                        if (item == null) {
                            return;
                        }

                        // The picker key is the share id, so it looks up the same SharedDevice the
                        // row was built from.
                        SharedDevice sharedDevice = sharedDevices.get(item.getKey());
                        // Null ends the flow, true edits the share's permissions, and false
                        // deletes the share.
                        Boolean tweakSettings = DialogHelper.confirm(activity, getJoin(NearbyDevicesFragment.this).getString(R.string.receiveddevice), getJoin(NearbyDevicesFragment.this).getString(R.string.doyouwanttotweaksharingsettingsordeleteashare), getJoin(NearbyDevicesFragment.this).getString(R.string.yes), getJoin(NearbyDevicesFragment.this).getString(R.string.deleteshare));
                        if (tweakSettings == null) {
                            return;
                        }
                        ResponseListSharedDevice result;
                        if (tweakSettings) {
                            // The permission dialog starts from the share's current permissions,
                            // so it shows what is already granted.
                            long permissions = DeviceUtil.askForPermissions(activity, sharedDevice.getShareWith(), sharedDevice.getPermissions());
                            result = BackendClient.createShare2(sharedDevice.getShareWith(), sharedDevice.getShareFromName(), sharedDevice.getShareFromName(), permissions, sharedDevice.getDeviceId());
                        } else {
                            result = BackendClient.deleteShare2(sharedDevice.getShareId());
                        }
                        if (!result.getSuccess()) {
                            Util.showToast(getJoin(NearbyDevicesFragment.this), MessageFormat.format(getJoin(NearbyDevicesFragment.this).getString(R.string.error_sharing_received_device), result.getErrorMessage()));
                        } else {
                            String updatedOrRemovedMessage = getJoin(NearbyDevicesFragment.this).getString(R.string.updated_share);
                            if (!tweakSettings) {
                                updatedOrRemovedMessage = getJoin(NearbyDevicesFragment.this).getString(R.string.removed_share);

                            }
                            Util.showToast(getJoin(NearbyDevicesFragment.this), updatedOrRemovedMessage);
                            // Cleared only after a successful change, so the next shared-device
                            // lookup does not reuse the old list.
                            UtilSharedDevices.resetSharedDevicesCache();
                        }


                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Util.showToast(getJoin(NearbyDevicesFragment.this), MessageFormat.format(getJoin(NearbyDevicesFragment.this).getString(R.string.error_sharing_received_device), e.toString()));
                }

            }
        }.start();
    }

    /**
     * Registers a listener with EventBus2 so every sign-in event triggers an announcement. It runs
     * once per nearbySubscribed cycle, and disconnectGoogleClient removes it.
     */
    private void publishNearby() {
        Log.i("Join", "Publishing nearby");
        signInSubscription = EventBus2.subscribe(event -> {
            announceDevice(event);
        });
    }

    /**
     * Without a device id there is nothing to list, so nothing happens until registration stores
     * one. The load itself runs off the main thread.
     */
    private void refreshDevices() {
        if (DeviceUtil.hasDeviceId()) {
            RxSchedulers.runOnIo(() -> loadDevicesInBackground());
        }
    }

    private void registerGcm() {
        registerGcmThen(null);
    }

    @Override
    public void updateStatusCards() {
        if (!isAdded())
            return;
        super.updateStatusCards();
        if (DeviceUtil.hasDeviceId()) {

            if (!Util.isAccessibilityServiceEnabled()) {
                addActionCard(R.string.needs_accessibility_service, R.id.card_accessibility, Join.getInstance().getString(R.string.grant), new View.OnClickListener() {
                    // Runs on an IO thread because blockingGet waits for the user's answer. Only a
                    // confirmed dialog opens the system accessibility settings.
                    private void showAccessibilityDialog() {
                        Activity context = getActivity();
                        if (context == null) {
                            return;
                        }

                        try {
                            Boolean confirm = (Boolean) DialogRx.confirmWithContext(context, "Accessibility Service", Util.getAppName() + " uses an Accessibility Service on your device to be able to directly write text in text input boxes from remote devices, on your command.\n\n" +
                                    "This accessibility service is ONLY used for this purpose and in no way collects or shares any personal or sensitive user data.\n\n" +
                                    "To make it VERY CLEAR and UNAMBIGUOUS: You have to enable the Accessibility Service to use this event and it will not used for any other purpose other than to write text remotely.\n\n" +
                                    "You MUST tap OK on this dialog to accept and open an Android system screen where you can enable the mentioned accessibility service.").blockingGet();
                            if (confirm) {
                                context.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
                            }
                        } catch (Throwable t) {

                        }
                    }

                    @Override
                    public void onClick(View v) {
                        RxSchedulers.runOnIo(() ->
                                showAccessibilityDialog()
                        );
                    }
                });
            }
            // The card chosen depends on the API level: below 29 it asks for usage-stats access
            // through a settings intent with request code 3, which onActivityResult checks; from
            // 29 on it asks for log-reading permission through a help page.
            if (AndroidVersion.isBefore(29))
                addStatusCard(!Util.hasUsageStatsPermission(), R.id.card_usage_stats, Join.getInstance().getString(R.string.needs_usage_stats), Util.getUsageStatsSettingsIntent(), 3);
            else
                addIntentCard(
                        !Util.hasReadLogsPermission(join),
                        R.id.card_read_logs,
                        Join.getInstance().getString(R.string.needs_read_logs),
                        Util.getOpenUrlIntent("https://help.example/info/android_10_read_logs.html"));

            // The notification-access card is offered only where a notification listener is
            // supported, and shown while it is not running.
            if (DeviceUtil.isNotificationListenerSupported())
                addIntentCard(!DeviceUtil.isNotificationListenerRunning(), R.id.card_notification_access, Join.getInstance().getString(R.string.needs_notification_access_settings), new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
        }
        BackendClient.getAuthInitializer().initialize();
    }


    @Override
    protected ViewGroup getSnackbarContainer() {
        return rootView.findViewById(R.id.nearby_share_card_container);
    }

    @Override
    public void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);
        if (result == Activity.RESULT_OK) {
            switch (request) {
                case 1005:
                    // After a successful resolution, the existing client is connected again.
                    // onConnected then continues the nearby setup.
                    if (googleApiClient != null) {
                        googleApiClient.connect();
                    }
                    break;
                case 2:
                    // The account name is taken from the AccountManager extra, and a missing extra
                    // leaves the stored name unchanged.
                    if (data != null && data.getExtras() != null) {
                        String accountName =
                                data.getExtras().getString(
                                        AccountManager.KEY_ACCOUNT_NAME);
                        if (accountName != null) {
                            BackendClient.setAccountName(accountName);
                        }
                    }
                    break;
                case 3:
                    if (Util.hasUsageStatsPermission())
                        Util.showToast(join, Join.getInstance().getString(R.string.workingnotimetravelling));
                    break;
                case 56:
                    GoogleSignInResult googleSignInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                    handleSignInResult(googleSignInResult);
                    break;
                default:
                    break;
            }
            updateStatusCards();
        }

        // A cancelled or failed resolution drops the client. Unchecking the switch then also runs
        // onNearbyToggled's teardown and stores nearby as disabled.
        if (result != Activity.RESULT_OK) {
            switch (request) {
                case 1005:
                    disconnectGoogleClient();
                    nearbySwitch.setChecked(false);
                    break;
            }

        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        startNearbyIfConnected();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        if (connectionResult.hasResolution()) {
            try {
                connectionResult.startResolutionForResult(getActivity(), 1005);
            } catch (IntentSender.SendIntentException e) {
                Util.showToast(join, "Connection to Google Play Services failed: " + e.getMessage());
            }
        } else {
            Util.showToast(join, "Connection to Google Play Services failed: " + connectionResult.getErrorMessage());
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        join = Join.getInstance();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (selectedTab == 1) {
            inflater.inflate(R.menu.menu_nearby_devices, menu);
            menu.findItem(R.id.action_share_devices);
        } else {
            inflater.inflate(R.menu.menu_devices_list, menu);
            int size = getCards().size();
            menu.findItem(R.id.action_login_info);
            if (size > 0) {
                int sizePx = DpConverter.dpToPx(join, 24);
                BitmapDrawable drawable = new BitmapDrawable(getResources(), ImageManager.resize(ImageManager.drawableToBitmap(getResources().getDrawable(R.drawable.ic_announcement_black_24px)), sizePx, sizePx));
                androidx.core.graphics.drawable.DrawableCompat.setTint(drawable, UtilResources.resolveThemeAttribute(getActivity(), R.attr.accent));
                new com.mikepenz.actionitembadge.library.ActionItemBadgeAdder()
                        .act(getActivity())
                        .menu(menu)
                        .title(R.string.info_cards)
                        .itemDetails(0, R.id.action_login_info, 1)
                        .showAsAction(2)
                        .add(drawable, ActionItemBadge.BadgeStyles.RED, size);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built in a fixed order: the bottom sheet and panel first, then the switch,
        // then the tabs, permissions, swipe refresh and list.
        rootView = (CoordinatorLayout) inflater.inflate(R.layout.fragment_nearby_devices, container, false);

        // init the bottom sheet behavior
        bottomSheetView = rootView.findViewById(R.id.bottom_sheet);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetView);
        bottomPanel = rootView.findViewById(R.id.bottom_panel);
        shareButton = rootView.findViewById(R.id.share_button);
        shareButton.setOnClickListener(v -> onNearbyButtonClicked(v));
        bottomPanel.setVisibility(View.GONE);
        nearbySwitch = rootView.findViewById(R.id.nearby_switch);
        boolean nearbyEnabled = NearbyManager.getNearbyEnabled();
        // The stored state is set before the listener is attached, so restoring an enabled switch
        // does not open the warning dialog.
        nearbySwitch.setChecked(nearbyEnabled);
        // With nearby enabled, this also creates the NearbyManager and shows the share button.
        setNearbyButtonVisible(nearbySwitch.isChecked());
        nearbySwitch.setOnCheckedChangeListener((CompoundButton compoundButton, boolean checked) -> {
            onNearbyToggled(compoundButton, checked);
        });

        final BottomNavigationBar bottomNavigationBar = (BottomNavigationBar) rootView.findViewById(R.id.bottom_navigation_bar);
        bottomNavigationBar.setActiveColor(Util.toColorString(UtilResources.resolveThemeAttribute(getActivity(), R.attr.icons), false));

        // Tabs are added in page order, so a tab position always equals its page index in
        // getPages().
        for (PageEntry pageEntry : (Iterable<PageEntry>) getPages()) {
            bottomNavigationBar.addItem(new com.ashokvarma.bottomnavigation.BottomNavigationItem(PageEntry.getIconResId(pageEntry), PageEntry.getTitle(pageEntry)));
        }
        // initialise has to run after all items are added, or the bar shows no tabs.
        bottomNavigationBar.initialise();
        bottomNavigationBar.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int i) {
                PageEntry page = (PageEntry) getPages().get(i);
                if (page != null) {
                    page.onSelected();
                }
                setSelectedTab(i);
                getActivity().invalidateOptionsMenu();
                refreshDevices();
            }

            @Override
            public void onTabReselected(int i) {
                setSelectedTab(i);
                refreshDevices();
            }

            @Override
            public void onTabUnselected(int i) {
                PageEntry page = (PageEntry) getPages().get(i);
                if (page != null) {
                    page.onDeselected();
                }

            }
        });

        // The tap target pointing at the nearby tab is passed to Util.runOnce under its own key.
        Util.runOnce(join, "sharedtabhelps", () -> {
            showTapTarget(bottomNavigationBar);
        });
        getSnackbarContainer().setVisibility(View.GONE);
        setHasOptionsMenu(true);
        join = Join.getInstance();

        driveDeviceManager = new DriveDeviceManager();
        ServiceAssureMonitoring.startMonitoring();
        // Arrays.asList returns a fixed-size list, so the permissions are copied into an ArrayList
        // before more are added. With SMS off and no API 33 target, only the five base permissions
        // are requested.
        List<String> listPermissions = new ArrayList<>(Arrays.asList(REQUIRED_PERMISSIONS));
        if (DeviceUtil.isSmsFeatureEnabled()) {
            listPermissions.addAll(Arrays.asList(DeviceUtil.SMS_PERMISSIONS));
            // Example: with SMS on at API 28, the SMS permissions plus ANSWER_PHONE_CALLS,
            // READ_CALL_LOG and READ_PHONE_STATE are added.
            if (AndroidVersion.isAtLeast(26))
                listPermissions.add(Manifest.permission.ANSWER_PHONE_CALLS);
            if (AndroidVersion.isAtLeast(28)) {
                listPermissions.add(Manifest.permission.READ_CALL_LOG);
                listPermissions.add(Manifest.permission.READ_PHONE_STATE);
            }
        }
        if (AndroidVersion.isAtLeastTargeting(33)) {
            listPermissions.add(Manifest.permission.POST_NOTIFICATIONS);
        }
        String[] perms = listPermissions.toArray(new String[listPermissions.size()]);
        Util.requestPermissions(getActivity(), perms);
        // The request does not finish right away, so this check sees only permissions granted
        // earlier. onRequestPermissionsResult checks again once the user answers.
        checkBackgroundLocation(perms);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling to refresh runs the full registration path, and the spinner stops in
                // stopRefreshing when it finishes.
                loadDevicesAfterRegistration();
            }
        });

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(join));
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(Join.getInstance()));
        registerForContextMenu(recyclerView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disconnectGoogleClient();
        disposeNearbyManager();
        tutorialHelper.cancelScope();
    }


    @Subscribe
    public void onDeviceLocalNetworkChanged(DeviceLocalNetwork deviceLocalNetwork) {
        refreshDevices();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {

            case R.id.action_login_info:
                View bottomSheet = getSnackbarContainer();
                if (bottomSheet.getVisibility() == View.GONE) {
                    bottomSheet.setVisibility(View.VISIBLE);

                    ActionItemBadge.update(item, null);
                } else {
                    ActionItemBadge.update(item, getCards().size());

                    bottomSheet.setVisibility(View.GONE);

                }
                break;
            case R.id.action_settings:
                startActivity(new Intent(join, ActivitySettingsHeaders.class));
                return true;
            case R.id.action_share_devices:
                showShareDialog();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        Util.unregisterReceiver(join, newDeviceReceiver);
        Util.unregisterReceiver(join, refreshReceiver);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (selectedTab == 1) {
            Util.runOnce(join, "manageshareshelpsss", new Runnable() {
                @Override
                public void run() {
                    // The lookup is posted to the main thread, and it skips quietly if the
                    // activity, the toolbar or the share action view is missing. Tapping the
                    // target opens the share dialog.
                    new MainThreadPoster().post(new Runnable() {
                        @Override
                        public void run() {
                            @Nullable ActivityMain main = (ActivityMain) getActivity();
                            if (main == null)
                                return;
                            NavigationDrawerActivity drawerActivity = main;
                            View toolbar = drawerActivity.getToolbar();
                            if (toolbar == null)
                                return;
                            View shareDevice = toolbar.findViewById(R.id.action_share_devices);
                            if (shareDevice == null)
                                return;


                            TapTargetView.showFor(getActivity(),
                                    com.getkeepsafe.taptargetview.TapTarget.forView(shareDevice, getString(R.string.join_share),
                                            getString(R.string.select_a_device_and_share_it)),
                                    new TapTargetView.Listener() {
                                        @Override
                                        public void onTargetClick(TapTargetView view) {
                                            showShareDialog();
                                            view.dismiss(true);
                                        }

                                        @Override
                                        public void onTargetLongClick(TapTargetView tapTargetView) {

                                        }
                                    }
                            );


                        }
                    });

                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Util.checkPermissionResults(join, requestCode, permissions, grantResults, false);
        if (requestCode == 52121) {
            if (Util.hasPermission(join, Manifest.permission.READ_CONTACTS)) {
                // A new thread is used because the contact chooser shows a blocking dialog and
                // shareDeviceWithAccount makes a blocking backend call. A cancelled choice sends
                // nothing.
                new Thread() {
                    @Override
                    public void run() {
                        ContactChooser contactChooser = new ContactChooser().pickContact();
                        if (contactChooser.isCancelled())
                            return;
                        String email = contactChooser.getEmail();
                        String name = contactChooser.getName();
                        shareDeviceWithAccount(email, name);
                    }
                }.start();

            }
        }

        checkBackgroundLocation(permissions);
    }

    @Override
    public void onResume() {
        super.onResume();

        final FragmentActivity activity = getActivity();
        if (activity == null)
            return;
        activity.invalidateOptionsMenu();
        join = Join.getInstance();
        if (ServerHost.isTesting()) {
            activity.setTitle(activity.getTitle() + " TESTING");
        }

        new Thread() {
            @Override
            public void run() {
            }
        }.start();
        refreshDevices();
        registerGcmIfNeeded();
        updateStatusCards();

        checkCurrentDeviceListed();
        // Each registration takes two callbacks: the first hands back the created receiver for
        // later unregistering, and the second receives each broadcast's extras.
        Util.registerReceiver(join, "ACTION_NEW_DEVICE", (BroadcastReceiver broadcastReceiver) -> {
            setNewDeviceReceiver(broadcastReceiver);
        }, (Bundle bundle) -> {
            onNewDeviceBroadcast(bundle);
        });
        Util.registerReceiver(join, "ACTION_REFRESH_DEVICES", (BroadcastReceiver broadcastReceiver) -> {
            setRefreshReceiver(broadcastReceiver);
        }, (Bundle bundle) -> {
            onRefreshBroadcast(bundle);
        });


        EventBus.getDefault().register(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        setNearbyButtonVisible(NearbyManager.getNearbyEnabled());
    }

    @Override
    public void onStop() {
        super.onStop();
        disconnectGoogleClient();
        disposeNearbyManager();
    }


    /**
     * Runs on an IO thread and looks for this device's own id in the device list. If the id is
     * missing, a dialog explains that the device was removed, and confirming it runs the
     * registration path again.
     */
    private void checkCurrentDeviceListed() {
        RxSchedulers.runOnIo(
                new Runnable() {
                    private void onConfirm() {
                        loadDevicesAfterRegistration();
                    }

                    @Override
                    public void run() {
                        try {

                            String deviceId = DeviceUtil.getMyDeviceId();
                            boolean hasDevice = false;
                            for (Device device : DeviceUtil.getDevices()) {
                                if (device.getDeviceId().equals(deviceId)) {
                                    hasDevice = true;
                                }
                            }
                            if (!hasDevice) {
                                String message = getJoin(NearbyDevicesFragment.this).getString(R.string.join_device_deleted_description);
                                // The extra text about a stored password is appended only when one
                                // exists.
                                if (DeviceUtil.getStoredPassword() != null)
                                    message += getJoin(NearbyDevicesFragment.this).getString(R.string.join_device_deleted_description_password);
                                SimpleDialogs.showMessageWithAction(getActivity(), getJoin(NearbyDevicesFragment.this).getString(R.string.join_device_not_working), message, () -> onConfirm());
                            }
                        } catch (Exception e) {
                            // the device listing may throw IOException without declaring it; only that one is handled here
                            if (!(e instanceof IOException)) throw e;
                            Util.showToast(getJoin(NearbyDevicesFragment.this), getJoin(NearbyDevicesFragment.this).getString(R.string.couldnt_get_devices));
                        }
                    }
                });
    }


    /**
     * Showing the button also creates the NearbyManager if needed. Hiding it keeps the manager,
     * which only disposeNearbyManager releases.
     */
    private void setNearbyButtonVisible(boolean visible) {
        if (visible) {
            if (nearbyManager == null) {
                nearbyManager = new NearbyManager(getActivity());
            }
            shareButton.setVisibility(View.VISIBLE);
        } else {
            shareButton.setVisibility(View.GONE);
        }
    }

    /**
     * Used on a background thread in onRequestPermissionsResult. After pickContact, either
     * isCancelled is true or email holds the chosen address, with name taken from the matching
     * contact row.
     */
    private class ContactChooser {
        private boolean cancelled;
        private String email;
        private String name;

        public String getEmail() {
            return email;
        }

        public String getName() {
            return name;
        }

        /**
         * Missing contacts access, no email rows or a dismissed choice all return with cancelled
         * set. A single email is taken without asking; several open a choice dialog.
         */
        public ContactChooser pickContact() {
            Uri uri = Util.getEmailContactsUri();
            if (uri == null) {
                cancelled = true;
                return this;
            }
            // Asks for email rows only, returning the address column data1 and the display name.
            ArrayList contacts = Util.queryContentProvider(Join.getInstance(), uri, "mimetype = ?", new String[]{"vnd.android.cursor.item/email_v2"},
                    new String[]{"data1", "display_name"});
            if (contacts.size() == 0) {
                Util.showToast(join, join.getString(R.string.no_contacts_with_email));
                cancelled = true;
                return this;
            }
            DialogSingleChoiceEntries entries = new DialogSingleChoiceEntries(Predicates.filterList(join, contacts, new Transformer<HashMap, EmailEntry>() {
                @Override
                public EmailEntry call(HashMap contact) {
                    String address = (String) contact.get("data1");
                    return new EmailEntry(address);
                }
            }));
            EmailEntry entry;
            if (entries.size() == 1) {
                entry = entries.get(0);
            } else {
                entry = ChoiceDialog.show(getActivity(), join.getString(R.string.select_email), entries);
            }
            if (entry == null) {
                cancelled = true;
                return this;
            }
            email = entry.getText();
            // The name comes from the first row whose address equals the chosen one, so duplicate
            // addresses resolve to the first contact.
            for (Object contact : contacts) {
                if (email.equals(((HashMap) contact).get("data1"))) {
                    name = (String) ((HashMap) contact).get("display_name");
                    break;
                }
            }
            cancelled = false;
            return this;
        }

        boolean isCancelled() {
            return cancelled;
        }
    }
}
