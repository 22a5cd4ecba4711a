package com.fenvolia.support.navigationdrawer;

import drawer.BillingFragment;
import drawer.NavigationDrawerAdapter;
import drawer.NavigationItem;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.fenvolia.common.App;
import com.fenvolia.common.SharedPrefs;
import com.fenvolia.common.billing.LicenseUtils;
import com.fenvolia.common.billing.PurchaseLauncher;
import com.fenvolia.common8.AndroidVersion;
import dialogs.MessageDialog;
import util.function.Action;
import com.fenvolia.join.R;

import java.util.Collections;
import java.util.Comparator;

/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 */
public class FragmentNavigationDrawer extends Fragment {

	/**
	 * Remember the position of the selected item.
	 */
	private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

	/**
	 * The drawer is shown on launch until the user opens it manually. This shared preference tracks this.
	 */
	private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned_with_sms";

	/**
	 * A pointer to the current callbacks instance (the Activity).
	 */
	private NavigationDrawerCallbacks callbacks;

	/**
	 * Helper component that ties the action bar to the navigation drawer.
	 */
	private ActionBarDrawerToggle drawerToggle;

	/**
	 * Static, so every instance and the static lookups below share one list; setItems clears and
	 * refills it in place.
	 */
	private static NavigationDrawerItems navigationItems = new NavigationDrawerItems();
	private DrawerLayout drawerLayout;
	private ListView drawerList;
	private View drawerView;
	private int selectedPosition = 0;
	private boolean savedState;
	private boolean learned;

	public FragmentNavigationDrawer() {

	}

	private androidx.appcompat.app.ActionBar getActionBarCompat() {
		return ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar();
	}

	/**
	 * Persisted position, shared with savePosition. onCreate uses it only when there is no saved
	 * instance state.
	 */
	private int getSavedPosition() {
		return SharedPrefs.getInt(App.getContext(), "savedpositiondrawerr", 0);
	}

	/**
	 * Returns the index of the first always-selectable item whose resolved title equals the text.
	 * A miss, including a null title, returns 0, the same as a match on the first item.
	 */
	public static int positionForTitle(String title) {
		int count = 0;
		for (NavigationItem navigationItem : navigationItems) {
			if (navigationItem.isAlwaysSelectable() && App.getContext().getString(navigationItem.getTitleRes()).equals(title))
				return count;
			count++;
		}
		return 0;
	}

	/**
	 * Matches on the title resource id rather than the text. Unlike positionForTitle, a miss
	 * returns -1, which selectItemInternal ignores.
	 */
	public static int positionForId(int id) {
		int count = 0;
		for (NavigationItem navigationItem : navigationItems) {
			if (navigationItem.getTitleRes() == id)
				return count;
			count++;
		}
		return -1;
	}

	/**
	 * Does nothing until onCreateView has set drawerList and an adapter. The cast assumes the
	 * adapter is an ArrayAdapter.
	 */
	private void notifyListChanged() {
		if (drawerList != null) {
			ListAdapter rawAdapter = drawerList.getAdapter();
			if (rawAdapter != null) {
				ArrayAdapter adapter = (ArrayAdapter) rawAdapter;
				adapter.notifyDataSetChanged();
			}
		}
	}

	public static void savePosition(int position) {
		SharedPrefs.setInt(App.getContext(), "savedpositiondrawerr", position);
	}

	public static void saveTitlePosition(String title) {
		savePosition(positionForTitle(title));
	}

	/**
	 * Items without instructions text show nothing. The dialog key joins the title resource id to
	 * a fixed suffix, so each item gets its own key.
	 */
	private void showInstructions(NavigationItem navigationItem) {
		Integer instructionRes = navigationItem.getInstructionsRes();
		if (instructionRes == null)
			return;

		MessageDialog messageDialog = new MessageDialog(getActivity(), navigationItem.getTitleRes() + "instructionspoup", "\n" + App.getContext().getString(instructionRes));
		messageDialog.show();
	}

	/**
	 * Users of this fragment must call this method to set up the navigation drawer interactions.
	 *
	 * @param fragmentId   The android:id of this fragment in its activity's layout.
	 * @param drawerLayout The DrawerLayout containing this fragment's UI.
	 */
	public void setupDrawer(int fragmentId, DrawerLayout drawerLayout) {
		// Must run after setItems, because the learned flag loaded there decides below whether the
		// drawer is shown on launch.
		drawerView = getActivity().findViewById(fragmentId);
		this.drawerLayout = drawerLayout;

		// set a custom shadow that overlays the main content when the drawer opens
		drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
		getActionBarCompat().setDisplayHomeAsUpEnabled(true);

		// ActionBarDrawerToggle ties together the proper interactions
		// between the navigation drawer and the action bar app icon.
		drawerToggle = new ActionBarDrawerToggle(
				getActivity(),                    /* host Activity */
				FragmentNavigationDrawer.this.drawerLayout,           /* DrawerLayout object */
				R.string.drawer_open,  /* "open drawer" description for accessibility */
				R.string.drawer_close  /* "close drawer" description for accessibility */
		) {
			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				notifyListChanged();
				// The callback can arrive after the fragment is detached, when getActivity() would
				// be null below.
				if (!isAdded()) {
					return;
				}

				// Only the first manual open writes the preference; later opens skip the write.
				if (!learned) {
					learned = true;
					// The user manually opened the drawer; store this flag to prevent auto-showing
					// the navigation drawer automatically in the future.
					PreferenceManager.getDefaultSharedPreferences(App.getContext())
							.edit()
							.putBoolean(PREF_USER_LEARNED_DRAWER, true)
							.apply();
				}

				getActivity().supportInvalidateOptionsMenu(); // calls onPrepareOptionsMenu()
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);

				if (!isAdded()) {
					return;
				}

				getActivity().supportInvalidateOptionsMenu(); // calls onPrepareOptionsMenu()
			}

			@Override
			public boolean onOptionsItemSelected(MenuItem item) {
				return super.onOptionsItemSelected(item);
			}
		};

		drawerToggle.setDrawerIndicatorEnabled(true);
		// Applies only on a fresh start, for users who have not opened the drawer; a restored
		// instance is left as it was.
		if (!learned && !savedState) {
			FragmentNavigationDrawer.this.drawerLayout.openDrawer(FragmentNavigationDrawer.this.drawerView);
		}

		// Defer code dependent on restoration of previous instance state.
		FragmentNavigationDrawer.this.drawerLayout.post(new Runnable() {
			@Override
			public void run() {
				drawerToggle.syncState();
			}
		});

		// Set the drawer toggle as the DrawerListener
		FragmentNavigationDrawer.this.drawerLayout.setDrawerListener(drawerToggle);
	}

	public void closeDrawer() {
		if (drawerLayout != null)
			drawerLayout.closeDrawer(drawerView);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Indicate that this fragment would like to influence the set of actions in the action bar.
		setHasOptionsMenu(true);
	}

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		try {
			// Casts getActivity() rather than the passed context. A host that does not implement
			// the callbacks fails here with a clearer message.
			callbacks = (NavigationDrawerCallbacks) getActivity();
		} catch (ClassCastException e) {
			throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restored state wins over the persisted position. savedState also stops setupDrawer from
		// showing the drawer on launch.
		if (savedInstanceState != null) {
			selectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
			savedState = true;
		} else
			selectedPosition = getSavedPosition();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
		drawerList = (ListView) view.findViewById(R.id.drawer_list);
		final NavigationDrawerAdapter adapter = new NavigationDrawerAdapter(getActivity(), navigationItems);
		drawerList.setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						selectItem(position);
						adapter.onItemClicked(position);
					}
				});

		drawerList.setAdapter(adapter);
		// selectedPosition was settled in onCreate, before any view existed, so the check mark is
		// applied here.
		drawerList.setItemChecked(selectedPosition, true);

		if (AndroidVersion.isAtLeast(14)) {
			drawerList.setFitsSystemWindows(true);
		}
		return view;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		callbacks = null;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}


		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(STATE_SELECTED_POSITION, selectedPosition);
	}

	/**
	 * @return true if the drawer is open, else false
	 */
	public boolean isDrawerOpen() {
		return this.drawerLayout != null && this.drawerLayout.isDrawerOpen(drawerView);
	}

	/**
	 * Select an item in the navigation drawer list.
	 *
	 * @param position
	 */
	public void selectItem(int position) {
		selectItemInternal(position, false);
	}

	/**
	 * Select an item in the navigation drawer list.
	 *
	 * @param position
	 */
	public void selectItemInternal(int position, boolean initializing) {
		// Ignore positions that don't exist in the current navigation items
		if (position < 0 || position >= navigationItems.size()) {
			return;
		}

		// Out-of-range positions, including -1 from positionForId, were dropped above.
		// initializing is true only from setItems.
		selectedPosition = position;

		if (drawerList != null) {
			drawerList.setItemChecked(position, true);
		}
		closeDrawer();
		if (callbacks != null) {
			NavigationItem navigationItem = navigationItems.get(position);
			Fragment fragment = navigationItem.getFragment();
			android.app.Fragment frameworkFragment = navigationItem.getFrameworkFragment();
			String title = navigationItem.getTitle();
			getActivity().setTitle(title);
			if (fragment != null || frameworkFragment != null) {
				// Only fragment-backed items become the persisted restore position; action-only
				// items never do.
				savePosition(position);
				if (fragment != null) {
					// When an item provides both kinds, the support fragment takes precedence.
					callbacks.replaceSupportFragment(position, fragment, title);
				} else {
					callbacks.replaceFragment(position, frameworkFragment, title);
				}
				Fragment sidebarFragment = navigationItem.getSidebarFragment();
				if (sidebarFragment != null) {
					getFragmentManager().beginTransaction().replace(R.id.sidebar_container, sidebarFragment).commit();
				}
			} else if (initializing && !navigationItem.isAlwaysSelectable())  {
				//We don't want to actually fire the action when initializing
			} else {

				// Action-only items run their Runnable and are then unchecked, but
				// selectedPosition still holds this position.
				navigationItem.getAction().run();

				if (drawerList != null) {
					drawerList.setItemChecked(position, false);
				}
			}

			// Instructions appear only if isDrawerOpen still reports true after the closeDrawer
			// call above.
			if (isDrawerOpen()) {
				showInstructions(navigationItem);
			}

		}
	}

	public void setItems(NavigationDrawerItems navigationDrawerItems) {
		// Caller items are copied into the shared list. The built-in items below are appended,
		// then everything is re-sorted by order.
		navigationItems.clear();
		navigationItems.addAll(navigationDrawerItems);

		boolean licensed = LicenseUtils.getLicensedCache(false);
		// The cast assumes the host is a NavigationDrawerActivity and that the fragment is
		// attached, so getActivity() is non-null.
		NavigationDrawerActivity activity = (NavigationDrawerActivity) getActivity();
		if (activity.isTaskVisible()) {
			navigationItems.add(new NavigationItem(licensed ? new BillingFragment() : new SettingsFragment(), licensed ? R.string.billing_title_on : R.string.billing_title_off, licensed ? R.drawable.ic_purchased : R.drawable.ic_purchase, R.string.billing_instructions).setOrder(10));

		}

		navigationItems.add(new NavigationItem(new SupportFragment(), R.string.support_title, activity.getDrawerIconRes()).setOrder(30));
		navigationItems.add(new NavigationItem(new Runnable() {
			@Override
			public void run() {
				if (getActivity() == null)
					return;

				PurchaseLauncher.launch(getActivity(), LicenseUtils.isFullUnlocked() && activity.isBillingEnabled(), new Action() {
					@Override
					public void run(Object o) {
					}
				});
			}
		}, R.string.purchase_title, activity.getNavigationIconRes()).setOrder(20));

		// Collections.sort is stable, so equal orders keep insertion order. Built-ins sit at
		// billing 10, purchase 20 and support 30; a caller item with order 15 lands between
		// billing and purchase.
		Collections.sort(navigationItems, new Comparator<NavigationItem>() {
			@Override
			public int compare(NavigationItem lhs, NavigationItem rhs) {
				return ((Integer) lhs.getOrder()).compareTo(rhs.getOrder());
			}
		});

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.getContext());
		// learned must be loaded here, before setupDrawer reads it.
		learned = prefs.getBoolean(PREF_USER_LEARNED_DRAWER, false);
		// Passing true keeps an action-only item at the saved position from firing its action on
		// startup.
		selectItemInternal(selectedPosition, true);
		if (selectedPosition < navigationItems.size())
			showInstructions(navigationItems.get(selectedPosition));
	}

	/**
	 * Callbacks interface that all activities using this fragment must implement.
	 */
	public static interface NavigationDrawerCallbacks {
		/**
		 * Called when an item in the navigation drawer is selected.
		 */
		void replaceSupportFragment(int position, Fragment navigationFragment, String title);

		void replaceFragment(int position, android.app.Fragment navigationFragment, String title);
	}

	/**
	 * Unlike selectItem, this has no bounds check and swaps no fragment. It persists the position
	 * and updates only the check mark and title, so drawerList must already exist.
	 */
	public void setCurrentItem(int position) {
		savePosition(position);
		drawerList.setItemChecked(position, true);
		getActivity().setTitle(navigationItems.get(position).getTitle());
	}
}
