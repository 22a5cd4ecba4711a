/*
 * Runs a six-page onboarding tour in a non-swipeable pager, with five indicator dots and skip,
 * next and done buttons. The buttons and the back key move the pager, and the page-change listener
 * then updates the dots, the button set, the progress view and the pager background. Swiping stays
 * off until a page calls enablePagingDelayed. Selecting the last page, or pressing skip or done,
 * opens the main activity and closes the tour. Activity results for request 13 are forwarded to
 * every attached fragment so the tour pages can handle them.
 */
package com.fenvolia.join.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.settings.BillingFragment;
import app.settings.GoogleSignInFragment;
import app.settings.SmsSyncFragment;
import app.settings.TourPageFragment;
import tour.TourStepFragment;

import com.fenvolia.common.MainThreadPoster;
import com.fenvolia.join.R;
import com.fenvolia.join.fragment.PagerProductTour;
import com.fenvolia.join.util.DeviceUtil;
import com.fenvolia.join.util.Join;

import java.util.List;

public class ActivityProductTour extends AppCompatActivity {
	PagerProductTour pager;
	androidx.viewpager.widget.PagerAdapter pagerAdapter;
	LinearLayout dotsContainer;
	Button skipButton;
	Button doneButton;
	ImageButton nextButton;
	View progressView;
	/**
	 * Records whether the pager currently has the colorPrimaryDark background, so onPageScrolled
	 * calls setBackgroundColor only when the state flips and not on every scroll frame; it starts
	 * true.
	 */
	boolean backgroundTinted = true;

	/**
	 * Builds the dot row in dotsLayout and then marks page 0, so highlightDot must only run after
	 * this has added its five children.
	 */
	private void initDots() {
		dotsContainer = (LinearLayout) findViewById(R.id.dotsLayout);
		float dip = 5f;
		float scale = getResources().getDisplayMetrics().density;
		// Converts 5dp to pixels with round-to-nearest, e.g. density 2.0 gives 5 * 2.0 + 0.5 =
		// 10.5, truncated to 10px of padding on each side of a dot.
		final int dotSize = (int) (dip * scale + 0.5f);

		// One dot each for pages 0 to 4; the sixth page only hands off to the main activity, so it
		// gets no dot.
		for (int i = 0; i < 5; i++) {
			ImageView img = new ImageView(Join.getInstance());

			img.setImageResource(R.drawable.white);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			img.setLayoutParams(params);
			img.setAdjustViewBounds(true);

			img.setPadding(dotSize, 0, dotSize, 0);
			dotsContainer.addView(img);
		}

		highlightDot(0);
	}

	private void setProgressVisible(boolean visible) {
		if (visible) {
			progressView.setVisibility(View.VISIBLE);
		} else {
			progressView.setVisibility(View.GONE);
		}

	}

	private void startMainActivity() {
		startActivity(new Intent(this, ActivityMain.class));
		ActivityProductTour.this.finish();
		overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
	}

	/**
	 * Tints the dot at the given index white and clears the tint on the other four; for 5, no
	 * index matches and all dots are cleared, and values of 6 and up change nothing.
	 */
	private void highlightDot(int number) {
		if (number < 6) {
			for (int i = 0; i < 5; i++) {
				ImageView current = (ImageView) dotsContainer.getChildAt(i);
				if (i == number) {
					current.setColorFilter(getResources().getColor(R.color.white));
				} else {
					current.setColorFilter(getResources().getColor(android.R.color.transparent));
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results of request 13 are passed on to the tour pages
		if (requestCode == 13) {
			// Null entries in the fragment list are skipped; each remaining fragment receives the
			// same request code, result code and data.
			List<Fragment> fragments = getSupportFragmentManager().getFragments();
			for (Fragment fragment : fragments) {
				if (fragment != null) {
					fragment.onActivityResult(requestCode, resultCode, data);
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// On the first page back leaves the activity; on later pages it steps back one page.
		if (pager.getCurrentItem() == 0) {
			super.onBackPressed();
		} else {
			pager.setCurrentItem(pager.getCurrentItem() - 1);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		DeviceUtil.applyTheme(this);
		super.onCreate(savedInstanceState);
		Window w = getWindow();
		w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		setContentView(R.layout.activity_product_tour);

		progressView = findViewById(R.id.progress);

		skipButton = (Button) findViewById(R.id.skipButton);
		skipButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityProductTour.this.startMainActivity();
			}
		});

		nextButton = (ImageButton) findViewById(R.id.nextButton);
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pager.setCurrentItem(pager.getCurrentItem() + 1, true);
			}
		});

		doneButton = (Button) findViewById(R.id.doneButton);
		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityProductTour.this.startMainActivity();
			}
		});

		pager = (PagerProductTour) findViewById(R.id.pager);
		// Swiping is off from the start, so only the next button and the back key can change pages
		// until enablePagingDelayed turns it on.
		pager.setPagingEnabled(false);
		pagerAdapter = new TourPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);
		pager.setPageTransformer(true, new ParallaxPageTransformer());
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Without a device id the progress view is hidden on page 0 and shown on later
				// pages; with one it is shown on every page.
				if (!DeviceUtil.hasDeviceId()) {
					setProgressVisible(position == 0 ? false : true);
				} else {
					setProgressVisible(true);
				}

				// A positive offset on page 4 means the user is moving toward page 5, so the pager
				// goes transparent during that transition and returns to colorPrimaryDark
				// otherwise.
				if (position == 4 && positionOffset > 0) {
					if (backgroundTinted) {
						pager.setBackgroundColor(0);
						backgroundTinted = false;
					}
				} else {
					if (!backgroundTinted) {
						pager.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
						backgroundTinted = true;
					}
				}
			}

			@Override
			public void onPageSelected(int position) {
				highlightDot(position);
				// Page 4 shows only the done button, pages 0 to 3 show skip and next, and arriving
				// at page 5 opens the main activity.
				if (position == 4) {
					skipButton.setVisibility(View.GONE);
					nextButton.setVisibility(View.GONE);
					doneButton.setVisibility(View.VISIBLE);
				} else if (position < 4) {
					skipButton.setVisibility(View.VISIBLE);
					nextButton.setVisibility(View.VISIBLE);
					doneButton.setVisibility(View.GONE);
				} else if (position == 5) {
					startMainActivity();
				}


			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		initDots();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (pager != null) {
			pager.clearOnPageChangeListeners();
		}
	}

	/**
	 * Posts the change through MainThreadPoster rather than running it inline, then turns on
	 * swiping and shows the progress view.
	 */
	public void enablePagingDelayed() {
		new MainThreadPoster().post(new Runnable() {
			@Override
			public void run() {
				pager.setPagingEnabled(true);
				setProgressVisible(true);
			}
		});
	}

	private class TourPagerAdapter extends FragmentPagerAdapter {

		public TourPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// Six pages, although getItem returns null for any position beyond 5;
			// FragmentPagerAdapter calls getItem only when no fragment for that position is
			// attached yet.
			return 6;
		}

		@Override
		public Fragment getItem(int position) {
			switch (position) {
				case 0:
					return GoogleSignInFragment.newInstance();
				case 1:
					return TourPageFragment.newInstance(R.layout.page_tour4);
				case 2:
					return TourStepFragment.newInstance();
				case 3:
					return SmsSyncFragment.newInstance();
				case 4:
					return BillingFragment.newInstance();
				case 5:
					return TourPageFragment.newInstance(R.layout.page_last_tour);
				default:
					return null;
			}
		}
	}

	/**
	 * Holds every page in place and slides or fades its known child views, found by id, so views
	 * missing from a page are skipped.
	 */
	public class ParallaxPageTransformer implements ViewPager.PageTransformer {

		@Override
		public void transformPage(View view, float position) {

			int pageWidth = view.getWidth();

			View background = view.findViewById(R.id.phoneBackground);
			View logo = view.findViewById(R.id.logo);
			View text = view.findViewById(R.id.text);
			View instruction = view.findViewById(R.id.instruction);
			View enterPassword = view.findViewById(R.id.editText);
			View intro = view.findViewById(R.id.intro);
			View phoneFront = view.findViewById(R.id.phoneFront);

			// Shifting by -position * width cancels the pager's own offset, so the outgoing and
			// incoming pages sit on top of each other and only their children move.
			if (0 <= position && position < 1) {
				view.setTranslationX(-position * (pageWidth));
			}

			if (-1 < position && position < 0) {
				view.setTranslationX(-position * (pageWidth));
			}


			// Children are left as they are when the page is off screen (at or past -1 and 1) or
			// fully settled at 0; only pages partly on screen get the effect.
			if (position <= -1 || position >= 1) {

			} else if (position == 0) {

			} else {

				if (background != null) {
					background.setAlpha(1 - Math.abs(position));
				}

				if (logo != null) {
					logo.setTranslationX(position * (pageWidth));
					logo.setAlpha(1 - Math.abs(position));
				}

				if (text != null) {
					text.setTranslationX(position * (pageWidth));
					text.setAlpha(1 - Math.abs(position));
				}

				if (intro != null) {
					intro.setTranslationX(position * (pageWidth));
				}
				if (enterPassword != null) {
					// Width 1000 at position 0.5 moves logo and text by 500 and sets their alpha
					// to 0.5, moves this view by (1000 / 2) * 0.5 = 250 using integer division of
					// the width, moves instruction by about 385 and phoneFront by about 278.
					enterPassword.setTranslationX((pageWidth / 2) * position);
				}

				if (instruction != null) {
					instruction.setTranslationX((float) ((pageWidth / 1.3) * position));
				}

				if (phoneFront != null) {
					phoneFront.setTranslationX((float) ((pageWidth / 1.8) * position));
				}
			}

		}

	}

}
