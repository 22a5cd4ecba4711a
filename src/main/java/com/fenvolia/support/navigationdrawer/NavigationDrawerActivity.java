/*
 * Hosts the navigation drawer and swaps the main content for it. In onCreate the subclass fills a
 * NavigationDrawerItems list through addItems, and the drawer fragment gets it through setItems
 * before setupDrawer. The drawer then calls back into replaceSupportFragment or replaceFragment,
 * which place the chosen fragment in fragment_container and record currentTitle for
 * setupActionBar. An optional EXTRA_TAB intent extra picks the starting tab: it is stored as the
 * saved position in onCreate and selected again on every resume. An ad manager is created lazily,
 * resumed and paused with the activity, and disposed on the main thread when an ads-changed
 * broadcast reports ads disabled.
 */
package com.fenvolia.support.navigationdrawer;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenvolia.common.MainThreadPoster;
import com.fenvolia.common.Util;
import com.fenvolia.common.UtilResources;
import com.fenvolia.common.App;
import com.fenvolia.common.AdManager;
import com.fenvolia.common.billing.LicenseUtils;
import com.fenvolia.common.tasker.ActionFireResultPayload;
import com.fenvolia.common8.AndroidVersion;

import badge.Badge;
import badge.BadgeEvent;
import badge.BadgeUpdater;
import com.fenvolia.join.R;
import threading.BackgroundExecutor;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import dialogs.ChangelogDialog;
import dialogs.DialogHelper;

public abstract class NavigationDrawerActivity extends androidx.appcompat.app.AppCompatActivity implements FragmentNavigationDrawer.NavigationDrawerCallbacks {

	/**
	 * Gets a weak reference to each attached framework fragment, so the list does not keep those
	 * fragments alive.
	 */
	List fragments = new ArrayList();
	DrawerLayout drawerLayout;
	private FragmentNavigationDrawer navigationDrawer;
	private CharSequence currentTitle;
	/**
	 * Set to this in onCreate; used as the context for dialogs and theme lookups.
	 */
	private NavigationDrawerActivity activity;
	BroadcastReceiver adsReceiver;
	private AdManager billingHelper;
	private ActionBarHelper actionBarHelper;
	private Runnable onDestroyAction;

	protected abstract boolean hasNavigationDrawer();

	protected abstract ActionBarHelper createActionBarHelper();

	/**
	 * Together with LicenseUtils.isFullUnlocked, this decides whether getBillingHelper creates an
	 * ad manager; the drawer also passes it to the purchase launcher.
	 */
	protected boolean isBillingEnabled() {
		return true;
	}

	/**
	 * Clearing the field after hide lets the next getBillingHelper call build a fresh manager.
	 */
	private void disposeBillingHelper() {
		if (billingHelper != null) {
			billingHelper.hide();
			billingHelper = null;
		}
	}

	private void showSignInPrompt() {
		ChangelogDialog.showChangelog(activity, getString(R.string.confirm_positive));
	}

	private void showConfirmDialog() {

			DialogHelper.showAlert(activity, getString(R.string.confirm_title), MessageFormat.format(getString(R.string.confirm_message), Util.getAppName()), getString(R.string.confirm_negative), getString(R.string.confirm_positive)
			, () -> {}
			, () -> showSignInPrompt()
			);

	}

	private void setAdsReceiver(BroadcastReceiver adsReceiver) {
		this.adsReceiver = adsReceiver;
	}

	/**
	 * When ads are enabled, getBillingHelper may create the manager before resuming it. When they
	 * are disabled, the manager is disposed later on the main thread.
	 */
	private void handleAdsChanged(LicenseUtils.AdsChangedEvent adsChangedEvent) {
		if (adsChangedEvent.enabled) {
			AdManager billingHelper = getBillingHelper();
			if (billingHelper != null) {
				billingHelper.resume();
			}
		} else {
			disposeBillingLater();
		}
	}

	protected boolean shouldPreloadAds() {
		return true;
	}

	/**
	 * Returns null while the unlock check or isBillingEnabled is false, so every caller
	 * null-checks. The check runs again on each call until a manager exists.
	 */
	private synchronized AdManager getBillingHelper() {
		if (billingHelper == null) {
			if (LicenseUtils.isFullUnlocked() && isBillingEnabled()) {
				billingHelper = new AdManager(this, LicenseUtils.isFullUnlocked(), true, (ViewGroup) findViewById(R.id.ad_container), true);
			}
		}
		return billingHelper;
	}

	/**
	 * The extra may be a String title or an Integer string resource id, which is resolved to its
	 * text; a missing bundle or key gives null.
	 */
	private String getExtraTab() {
		Bundle extras = getIntent().getExtras();
		if (extras == null)
			return null;

		Object extra = extras.get("EXTRA_TAB");
		if (extra == null)
			return null;

		if (extra instanceof String)
			return (String) extra;

		Integer i = (Integer) extra;
		return App.getContext().getString(i);
	}

	public Toolbar getToolbar() {
		return findViewById(R.id.toolbar);
	}

	/**
	 * Created on first request through the subclass factory and reused after that.
	 */
	public ActionBarHelper getActionBarHelper() {
		if (this.actionBarHelper == null) this.actionBarHelper = createActionBarHelper();
		return this.actionBarHelper;
	}

	protected abstract void addItems(NavigationDrawerItems items);

	public boolean isTaskVisible() {
		return true;
	}

	public void disposeBillingLater() {
		new MainThreadPoster().post(() -> disposeBillingHelper());
	}

	/**
	 * The back-stack flag is passed as position 1 or 0, because replaceSupportFragment adds a
	 * back-stack entry only for a nonzero position.
	 */
	public void showFragment(final Fragment fragment, final int titleRes, final boolean addToBackStack) {
		new MainThreadPoster().post(new Runnable() {
			@Override
			public void run() {
				replaceSupportFragment(addToBackStack ? 1 : 0, fragment, getString(titleRes));
			}
		});
	}


	protected void onDrawerTabClick(View v) {
	}

	public void setupActionBar() {
		androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(0);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(currentTitle);
	}

	/**
	 * positionForId returns -1 when no item has that title resource, and the drawer ignores
	 * negative positions, so an unknown id does nothing.
	 */
	public void selectDrawerItem(int id) {
		navigationDrawer.selectItem(FragmentNavigationDrawer.positionForId(id));
	}

	protected void setBadge(Badge badgeEvent) {
		BadgeUpdater.update((TextView) findViewById(R.id.badge), badgeEvent);
	}

	@Override
	public void replaceSupportFragment(int position, Fragment navigationFragment, String title) {
		// Popping the whole back stack first leaves at most one entry, which this replacement
		// adds. A failure while popping is printed, and the replacement still goes ahead.
		FragmentManager fragmentManager = getSupportFragmentManager();
		try {
			while (fragmentManager.getBackStackEntryCount() > 0)
				fragmentManager.popBackStackImmediate();


		} catch (Throwable e) {
			e.printStackTrace();
		}

		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction().setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right).replace(R.id.fragment_container, navigationFragment);
		// Position 0 is the root, so Back then leaves the activity; any other position makes Back
		// undo this replacement.
		if (position != 0)
			fragmentTransaction.addToBackStack(title);
		fragmentTransaction.commit();
		currentTitle = title;
	}


	@Override
	public void replaceFragment(int position, android.app.Fragment navigationFragment, String title) {
		android.app.FragmentManager fragmentManager = getFragmentManager();
		// Framework fragments never go on the back stack, whatever the position.
		android.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction().replace(R.id.fragment_container, navigationFragment);
		fragmentTransaction.commit();
		currentTitle = title;
	}

	@Override
	protected void onActivityResult(int requestCode,
									int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		List<Fragment> fragments = getSupportFragmentManager().getFragments();

		// Forwards the result to each support fragment that is non-null and still added.
		for (Fragment fragment : fragments) {
			if (fragment == null)
				continue;
			if (!fragment.isAdded())
				continue;

			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onAttachFragment(android.app.Fragment fragment) {
		fragments.add(new WeakReference<android.app.Fragment>(fragment));
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open drawer. Otherwise it marks item 0 as current (saved position,
		// checked row and title) before the default back handling.
		if (navigationDrawer.isDrawerOpen())
			navigationDrawer.closeDrawer();
		else {
			navigationDrawer.setCurrentItem(0);
			super.onBackPressed();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onBadgeHamburguer(BadgeEvent badgeEvent) {
		setBadge(badgeEvent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with unregister in onDestroy; it enables the MAIN-thread badge subscriber below.
		EventBus.getDefault().register(this);
		this.activity = this;
		String extraTab = getExtraTab();
		// Stored before setContentView inflates the drawer fragment, so the drawer's saved
		// position starts at the requested tab.
		if (Util.isNotEmpty(extraTab)) {
			FragmentNavigationDrawer.saveTitlePosition(extraTab);
		}
		setContentView(R.layout.activity_navigation_drawer);
		Toolbar toolbar = getToolbar();
		setSupportActionBar(toolbar);
		drawerLayout = findViewById(R.id.drawer_layout);
		Integer navigationItemColor = null;
		Integer statusBarColor = null;
		// The theme-aware getColor overload and the colorOnPrimary title tint are used only from
		// API 23; older versions get the plain color and keep the default title color.
		if (AndroidVersion.isAtLeast(23)) {
			statusBarColor = getResources().getColor(com.fenvolia.join.R.color.colorPrimaryDark, getTheme());
			navigationItemColor = UtilResources.resolveThemeAttribute(activity, com.fenvolia.join.R.attr.colorOnPrimary);

		} else {
			statusBarColor = getResources().getColor(com.fenvolia.join.R.color.colorPrimaryDark);
			navigationItemColor = null;
		}
		drawerLayout.setStatusBarBackgroundColor(statusBarColor);
		if (navigationItemColor != null) {
			toolbar.setTitleTextColor(navigationItemColor);
		}


		// Set up the drawer.
		navigationDrawer = (FragmentNavigationDrawer) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);

		FragmentManager fragmentManager = navigationDrawer.getChildFragmentManager();
		Fragment fragment = fragmentManager.findFragmentById(R.id.content_frame);
		// With a clickable header, taps on the drawer's content_frame view go to onDrawerTabClick;
		// otherwise that header fragment is hidden.
		if (hasClickableHeader()) {
			if (fragment != null && fragment.getView() != null) {
				fragment.getView().setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onDrawerTabClick(v);
					}
				});
			}
		} else {
			fragmentManager.beginTransaction().hide(fragment).commit();
		}

		NavigationDrawerItems navigationDrawerItems = new NavigationDrawerItems();
		// setItems must run before setupDrawer: it loads the learned flag that setupDrawer uses to
		// auto-open the drawer, and it selects the stored position in initializing mode.
		addItems(navigationDrawerItems);
		navigationDrawer.setItems(navigationDrawerItems);
		currentTitle = getTitle();

		// Set up the drawer.
		navigationDrawer.setupDrawer(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));

		if (shouldPreloadAds()) {
			// isLicensed runs off the main thread and its result is discarded.
			BackgroundExecutor.execute(new Runnable() {
				@Override
				public void run() {
					LicenseUtils.isLicensed();
				}
			});
		}

		Util.runIfNeeded(activity,
			this::showConfirmDialog
			);
		String[] permissions = getRequiredPermissions();
		if (permissions != null)
			Util.requestPermissions(this, permissions);

		// Without a navigation drawer the sidebar container is removed from its DrawerLayout
		// parent.
		if (!hasNavigationDrawer()) {
			View sidebarContainer = findViewById(R.id.sidebar_container);
			DrawerLayout parent = (DrawerLayout) sidebarContainer.getParent();
			parent.removeView(sidebarContainer);
		}
	}

	protected abstract String[] getRequiredPermissions();

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// The default null adds no items, but setupActionBar still runs each time and reapplies
		// currentTitle.
		Integer menuRes = getMenuRes();
		if (menuRes != null) {
			// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(menuRes, menu);

		}

		setupActionBar();
		return true;
	}

	protected Integer getMenuRes() {
		return null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		if (billingHelper != null)
			billingHelper.destroy();
		if (onDestroyAction != null)
			onDestroyAction.run();
	}

	protected boolean hasClickableHeader() {
		return true;
	}

	@Override
	protected void onPause() {
		// Unregisters the receiver stored by setAdsReceiver during onResume, so each resume
		// registers a fresh one.
		Util.unregisterReceiver(this, adsReceiver);
		super.onPause();
		if (billingHelper != null)
			billingHelper.pause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		Util.checkPermissionResults(App.getContext(), requestCode, permissions, grantResults, false);
		// Unlike onActivityResult, this forwards to every non-null fragment, including ones that
		// are not added.
		for (Fragment fragment : getSupportFragmentManager().getFragments()) {
			if (fragment == null)
				continue;


			fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The callback stores the new receiver so onPause can unregister it; each event goes to
		// handleAdsChanged.
		Util.registerReceiverForEvent(App.getContext(), "ADS_CHANGED", receiver -> setAdsReceiver(receiver), adsChangedEvent -> handleAdsChanged(adsChangedEvent), LicenseUtils.AdsChangedEvent.class);

		AdManager billingHelper = getBillingHelper();
		if (billingHelper != null) {
			billingHelper.resume();
		}
		// Only a tab asked for in EXTRA_TAB is selected; without one the drawer keeps the item the
		// user chose. An IllegalStateException from the selection is logged and skipped.
		String extraTab = getExtraTab();
		if (navigationDrawer != null && Util.isNotEmpty(extraTab))
			try {
				navigationDrawer.selectItem(FragmentNavigationDrawer.positionForTitle(extraTab));

			} catch (IllegalStateException e) {
				Log.e("NavigationDrawer", "Can't select tab automatically");
			}
	}

	protected abstract void appendDebugInfo(StringBuilder builder);

	/**
	 * Created lazily through createActionBarHelper and cached by getActionBarHelper.
	 */
	public abstract static class ActionBarHelper {
		protected abstract ActionFireResultPayload createPayload() throws IOException;
	}


	/**
	 * The drawer uses this icon for its support item.
	 */
	protected int getDrawerIconRes() {
		return R.drawable.ic_drawer;
	}

	/**
	 * The drawer uses this icon for its purchase item.
	 */
	protected int getNavigationIconRes() {
		return R.drawable.ic_navigation;
	}

}
