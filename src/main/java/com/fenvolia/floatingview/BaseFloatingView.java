/*
 * Shows an abstract floating overlay view through a subclass-supplied WindowManager and turns raw
 * touches into drags, single, double and long clicks, and fling dismissals. By default the
 * constructor runs initView, which must happen before show because showView uses contentView and
 * windowManager. show and hide post their work to the main thread through a lazily created
 * MainThreadPoster. Touches on the scroll element go first to a GestureDetector, which drives
 * onFling, then to processTouch, which drags by mutating the shared layoutParams in place.
 * Subclasses supply the layout, position, window manager and callbacks.
 */
package com.fenvolia.floatingview;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.fenvolia.common.DpConverter;
import com.fenvolia.common.MainThreadPoster;
import com.fenvolia.common.PermissionState;
import com.fenvolia.common.Util;
import com.fenvolia.common8.AndroidVersion;

import java.util.Date;

/**
 * The class is its own gesture listener; of its callbacks only onDown and onFling return true or
 * act, the rest do nothing.
 */
public abstract class BaseFloatingView extends LinearLayout implements GestureDetector.OnGestureListener {
	/**
	 * Static, so hide bodies from every instance are serialized against one another.
	 */
	private static final Object LOCK = new Object();
	private CountDownTimer doubleClickTimer;
	private long lastTapTime;
	private boolean singleClickPending;
	private boolean longClickFired;
	private boolean pendingTouch;
	protected boolean consumeTouch;
	private int downX;
	private int downY;
	private WindowManager windowManager;
	protected LinearLayout contentView;
	GestureDetector gestureDetector;
	protected boolean draggableX;
	protected boolean draggableY;
	boolean flinged = false;
	private Point screenSize;
	private boolean shown;
	private int lastX;
	private int lastY;
	private boolean hiding = false;
	private boolean flingLeftEnabled = true;
	private boolean flingRightEnabled = true;
	private boolean flingUpEnabled = true;
	private boolean flingDownEnabled = true;
	private MainThreadPoster uiHandler;
	private CountDownTimer longClickTimer;
	/**
	 * Set by getDefaultParams, moved in place by drags and read by getCurrentPosition; null until
	 * the first getDefaultParams call.
	 */
	WindowManager.LayoutParams layoutParams;

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true keeps the GestureDetector tracking the gesture, which onFling needs.
		return true;
	}

	private void initTouchListener(Context context) {
		// Posted to the main thread, so touches that arrive before this runs are not handled.
		getUiHandler().post(new Runnable() {
			@Override
			public void run() {
				gestureDetector = new GestureDetector(context, BaseFloatingView.this);
				getScrollElement().setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View view, MotionEvent motionEvent) {
						int action = motionEvent.getActionMasked();
						// The detector sees each event before processTouch, so onFling can set
						// flinged before ACTION_UP reads it.
						gestureDetector.onTouchEvent(motionEvent);
						switch (action) {
							case MotionEvent.ACTION_DOWN:
							case MotionEvent.ACTION_MOVE:
							case MotionEvent.ACTION_UP:
							case MotionEvent.ACTION_CANCEL:
								processTouch(action, (int) motionEvent.getRawX(), (int) motionEvent.getRawY());
								return consumeTouch;
						}
						return false;
					}
				});
			}
		});
	}

	private void showView() {
		if (!shown) {
			shown = true;
			try {
				// getDefaultParams also stores these params in layoutParams, which later drags
				// change.
				WindowManager.LayoutParams params = getDefaultParams();

				getWindowManager().addView(this, params);

				Animation in = AnimationUtils.loadAnimation(getContext(), getAnimationIn());
				in.setDuration(getShowDelay());
				contentView.setVisibility(VISIBLE);
				// Without overlay permission the fade-in is skipped and onShown fires at once;
				// otherwise onShown waits for the animation end.
				boolean permissionGranted = new PermissionState(getContext()).isGranted();
				if (permissionGranted) {
					contentView.startAnimation(in);
					in.setAnimationListener(new ShowAnimationListener(this));
				} else {
					onShown();
				}
			} catch (WindowManager.BadTokenException | SecurityException e) {
				// Removal is attempted in case addView got as far as attaching the view; any
				// failure there is ignored.
				try {
					getWindowManager().removeView(this);
				} catch (Throwable ex) {
				}
				Exception toReport = e;
				reportError(toReport, Util.getOverlayPermissionIntent());
				// Clearing shown lets a later show call try again.
				shown = false;
			}
		}
	}

	@Override
	public void onShowPress(final MotionEvent e) {
	}

	private void logClick(final String message) {
		Log.v("Clicks", message);
	}

	@Override
	public boolean onSingleTapUp(final MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(final MotionEvent e) {
	}

	private static class ShowAnimationListener extends AnimationListenerAdapter {
		final BaseFloatingView owner;

		ShowAnimationListener(BaseFloatingView owner) {
			this.owner = owner;
		}

		@Override
		public void onAnimationEnd(final Animation animation) {
			owner.onShown();
		}
	}

	protected boolean allowFlingDown() {
		return true;
	}

	/**
	 * Returns null if any argument is null. If layoutParams exists and shouldRefreshOnRelease is
	 * false, the dragged position is kept and only the size comes from the arguments.
	 */
	protected WindowManager.LayoutParams buildLayoutParams(Integer posX, Integer posY, Integer width, Integer height) {
		if (posX == null || posY == null || width == null || height == null) {
			return null;
		}
		WindowManager.LayoutParams newParams = createBaseParams(width, height);
		if (layoutParams != null && !shouldRefreshOnRelease()) {
			newParams.gravity = Gravity.TOP | Gravity.LEFT;
			newParams.x = layoutParams.x;
			newParams.y = layoutParams.y;
			return newParams;
		}
		newParams.gravity = Gravity.TOP | Gravity.LEFT;
		if (isPositionPercent()) {
			final Point screenSize = getScreenSize();
			// In percent mode the value is centred on the point: screen 1080 wide, posX 50, width
			// 200 gives 540 - 100 = 440.
			newParams.x = (int) (screenSize.x * (posX / 100f)) - width / 2;
			// When isYAbsolute is true (the default), posY is already pixels and is used as given.
			newParams.y = isYAbsolute() ? posY : (int) (screenSize.y * (posY / 100f)) - height / 2;
		} else {
			newParams.x = posX;
			newParams.y = posY;
		}
		return newParams;
	}

	protected WindowManager.LayoutParams createBaseParams(Integer width, Integer height) {
		int flags = getFlags();
		int type = getAlertType();
		return new WindowManager.LayoutParams(
				width,
				height,
				type,
				flags,
				PixelFormat.TRANSLUCENT);
	}

	public void hide() {
		hideWithCallback(null);
	}

	/**
	 * The callback runs in every case, even when the view is not shown or a hide is under way.
	 */
	public void hideWithCallback(Runnable callback) {
		getUiHandler().post(() -> {
			synchronized (LOCK) {
				if (!shown || hiding) {
					if (callback != null) {
						callback.run();
					}
					return;
				}
				hiding = true;

				final Animation out = AnimationUtils.loadAnimation(getContext(), getAnimationOut());
				out.setDuration(getHideDelay());
				contentView.setVisibility(GONE);
				hiding = false;
				shown = false;

				// The view leaves the window before the callback and onHidden run.
				getWindowManager().removeView(BaseFloatingView.this);
				if (callback != null) {
					callback.run();
				}
				onHidden();
			}
		});
	}

	/**
	 * contentView and windowManager must exist before initContentView, the touch listener and
	 * getScreenSize use them, so this order matters.
	 */
	protected void initView(final Context context) {
		contentView = (LinearLayout) View.inflate(context, getLayoutResourceId(), null);
		windowManager = createWindowManager();
		initDraggable();
		consumeTouch = consumesTouch();
		initContentView(context, contentView);
		initTouchListener(context);
		addView(contentView);
		readFlingSettings();
	}

	/**
	 * Read once; changing what the allowFling methods return later has no effect until this runs
	 * again.
	 */
	protected void readFlingSettings() {
		flingLeftEnabled = allowFlingLeft();
		flingRightEnabled = allowFlingRight();
		flingUpEnabled = allowFlingUp();
		flingDownEnabled = allowFlingDown();
	}

	protected boolean isInvertedX() {
		return false;
	}

	protected boolean isInvertedY() {
		return false;
	}

	protected abstract boolean isPositionPercent();

	protected void onDismissed() {

	}

	protected void onDoubleClick() {

	}

	protected void onMove(int x, int y) {

	}

	protected void onLayoutUpdated(WindowManager.LayoutParams layoutParams) {

	}

	protected void onFlingDetected() {

	}

	protected void onHidden() {

	}

	protected void onShown() {

	}

	private MainThreadPoster getUiHandler() {
		if (uiHandler == null) {
			uiHandler = new MainThreadPoster();
		}
		return uiHandler;
	}

	private static abstract class AnimationListenerAdapter implements Animation.AnimationListener {
		@Override
		public void onAnimationRepeat(final Animation animation) {

		}

		@Override
		public void onAnimationStart(final Animation animation) {

		}
	}

	private WindowManager getWindowManager() {
		return windowManager;
	}

	// FLAG_NOT_FOCUSABLE | FLAG_LAYOUT_NO_LIMITS | FLAG_TURN_SCREEN_ON
	protected int getFlags() {
		return 2097672;
	}

	protected abstract boolean isDraggableX();

	protected abstract boolean isDraggableY();

	protected abstract boolean isDismissibleOnFling();

	protected abstract int getLayoutResourceId();

	protected abstract String getActionToReportOnDismiss();

	protected abstract boolean shouldRefreshOnRelease();

	protected void onLongClick() {

	}

	protected abstract void onSingleClick();

	/**
	 * DOWN records the start point and arms a long-click timer; if the pointer is within 10 px of
	 * it when the timer fires after 500 ms, onLongClick runs and suppresses the click on release.
	 */
	private void processTouch(int action, int currentX, int currentY) {
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				lastX = currentX;
				lastY = currentY;
				downX = currentX;
				downY = currentY;
				flinged = false;
				longClickTimer = new CountDownTimer(getLongClickWait(), getLongClickWait()) {
					@Override
					public void onTick(long millisUntilFinished) {
					}

					@Override
					public void onFinish() {
						// lastX and lastY only advance on draggable axes, so movement on a fixed
						// axis does not show up in this check.
						if (Math.abs(downX - lastX) < 10 && Math.abs(downY - lastY) < 10) {
							longClickFired = true;
							logClick("long click finished");
							onLongClick();
						}
					}
				};
				longClickTimer.start();
				break;
			case MotionEvent.ACTION_MOVE:
				if (draggableX) {
					// Moves by the change since the previous event: last 300, now 320 moves x by
					// +20, or by -20 when inverted.
					float deltaX = currentX - lastX;
					if (isInvertedX()) {
						deltaX = -deltaX;
					}
					layoutParams.x += deltaX;
					lastX = currentX;
				}
				if (draggableY) {
					float deltaY = currentY - lastY;
					if (isInvertedY()) {
						deltaY = -deltaY;
					}
					layoutParams.y += deltaY;
					lastY = currentY;
				}
				// The layout is pushed on every move, even if neither axis is draggable.
				windowManager.updateViewLayout(this, layoutParams);
				break;
			case MotionEvent.ACTION_CANCEL:
				longClickTimer.cancel();
				longClickFired = false;
				break;
			case MotionEvent.ACTION_UP:
				// A fling skips the snap back to the default position, since the view is being
				// dismissed.
				if (!flinged && shouldRefreshOnRelease()) refreshLayout();
				onMove(currentX, currentY);
				if (layoutParams != null) {
					onLayoutUpdated(layoutParams);
				}
				longClickTimer.cancel();
				if (!longClickFired) {
					// A release within 10 px of the down point counts as a tap; anything farther
					// is a drag and fires no click.
					if (!isDoubleClickEnabled()) {
						if (Math.abs(downX - currentX) < 10 && Math.abs(downY - currentY) < 10) {
							logClick("click detected");
							onSingleClick();
						}
					} else {
						if (Math.abs(downX - currentX) < 10 && Math.abs(downY - currentY) < 10) {
							long timeElapsed = new Date().getTime() - lastTapTime;
							// Releases 150 ms apart count as a double click and cancel the pending
							// single click; 250 ms apart lets the first click fire at 200 ms.
							// lastTapTime starts at 0, so the first tap never counts as a double.
							if (timeElapsed < getDoubleClickWait()) {
								logClick("double click detected: " + timeElapsed);
								if (doubleClickTimer != null) {
									doubleClickTimer.cancel();
									doubleClickTimer = null;
								}
								onDoubleClick();
							} else {
								doubleClickTimer = new CountDownTimer(getDoubleClickWait(), getDoubleClickWait()) {
									public void onTick(long millisUntilFinished) {
									}

									public void onFinish() {
										singleClickPending = true;
										logClick("click finished");
										onSingleClick();
									}
								}.start();
							}
						}
					}
				}
				longClickFired = false;
				pendingTouch = false;
				singleClickPending = false;
				// Stamped on every release, including drags and long clicks, so a tap just after a
				// drag can count as a double click.
				lastTapTime = new Date().getTime();
		}
	}


	protected int getHeightPixels() {
		return WindowManager.LayoutParams.WRAP_CONTENT;
	}

	protected int getWidthPx() {
		return WindowManager.LayoutParams.WRAP_CONTENT;
	}

	protected int getHideDelay() {
		return 500;
	}

	private int getLongClickWait() {
		return 500;
	}

	private long getDoubleClickWait() {
		return 200;
	}

	protected abstract WindowManager createWindowManager();

	/**
	 * Before API 26 the older system alert window type is used; from 26 on the application overlay
	 * type is used.
	 */
	protected int getAlertType() {
		if (AndroidVersion.isBefore(26))
			return WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		else
			return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
	}

	protected int getAnimationIn() {
		return android.R.anim.fade_in;
	}

	protected int getAnimationOut() {
		return android.R.anim.fade_out;
	}

	/**
	 * Collects position and size from the overridable getters so getDefaultParams can pass them to
	 * buildLayoutParams in one call.
	 */
	private class PositionSpec {
		private Integer posX, posY, width, height;

		public Integer getHeight() {
			return height;
		}

		public Integer getWidth() {
			return width;
		}

		public Integer getX() {
			return posX;
		}

		public Integer getY() {
			return posY;
		}

		public PositionSpec loadDefaults() {
			posX = getXPosition();
			posY = getYPosition();
			width = getWidthPx();
			height = getHeightPixels();
			return this;
		}
	}


	protected int getShowDelay() {
		return 1000;
	}

	public BaseFloatingView(Context context) {
		super(context);
		// This runs before subclass field initializers, so overrides reached from here must not
		// rely on subclass fields.
		if (shouldInitOnCreate()) {
			initView(context);
		}
	}

	protected boolean shouldInitOnCreate() {
		return true;
	}

	protected boolean isDoubleClickEnabled() {
		return false;
	}


	/**
	 * hide only posts its work, so reportDismiss and onDismissed run before the view leaves the
	 * window.
	 */
	protected void dismiss() {
		hide();
		reportDismiss();
		onDismissed();
	}

	protected void reportDismiss() {
		String action = getActionToReportOnDismiss();
		// Broadcasts only when the subclass returns an action and opts in with
		// shouldReportOnDismiss.
		if (action != null && shouldReportOnDismiss()) {
			Util.sendBroadcast(getContext(), action);
		}
	}

	protected int getXPosition() {
		return 50;
	}

	abstract protected int getYDp();

	abstract protected void initContentView(Context context, LinearLayout contentView);

	protected void initDraggable() {
		draggableX = isDraggableX();
		draggableY = isDraggableY();
	}

	protected boolean consumesTouch() {
		return true;
	}

	protected boolean shouldReportOnDismiss() {
		return false;
	}

	public void show() {
		getUiHandler().post(this::showView);
	}

	@Override
	public boolean onFling(final MotionEvent event1, final MotionEvent event2, final float velocityX, final float velocityY) {
		// Only the stronger axis counts: vx -2500, vy 800 becomes vy 0 and reads as a left fling.
		// Equal magnitudes keep both axes.
		float absX = Math.abs(velocityX);
		float absY = Math.abs(velocityY);
		float processedVelocityX = velocityX;
		float processedVelocityY = velocityY;
		if (absX > absY) {
			processedVelocityY = 0;
		} else if (absY > absX) {
			processedVelocityX = 0;
		}
		boolean isFlinged = false;
		// A direction counts only if it is enabled and faster than 2000 in that direction.
		isFlinged = isFlinged || (flingLeftEnabled && processedVelocityX < -2000);
		isFlinged = isFlinged || (flingRightEnabled && processedVelocityX > 2000);
		isFlinged = isFlinged || (flingUpEnabled && processedVelocityY < -2000);
		isFlinged = isFlinged || (flingDownEnabled && processedVelocityY > 2000);
		Log.v("FloatingView", "X:" + processedVelocityX + ";Y:" + processedVelocityY + ";AX:" + absX + ";AY:" + absY + ";isFlinged:" + isFlinged);
		if (isFlinged) {
			onFlingDetected();
			if (isDismissibleOnFling()) {
				// Setting flinged stops the release from snapping the view back; true tells the
				// detector the fling was handled.
				flinged = true;
				dismissAsync();
				return true;
			}
		}
		return false;
	}


	/**
	 * Moves the window back to its default params, which also replaces layoutParams and so drops
	 * any drag offset.
	 */
	protected void refreshLayout() {
		if (isShown()) {
			windowManager.updateViewLayout(this, getDefaultParams());
		}
	}

	abstract protected void reportError(Exception error, Intent data);

	public WindowManager.LayoutParams getDefaultParams() {
		PositionSpec positionSpec = new PositionSpec().loadDefaults();
		WindowManager.LayoutParams params = buildLayoutParams(positionSpec.getX(), positionSpec.getY(), positionSpec.getWidth(), positionSpec.getHeight());
		layoutParams = params;
		return params;
	}

	protected Point getCurrentPosition() {
		return new Point(getCurrentXPosition(), getCurrentYPosition());
	}

	protected int getCurrentXPosition() {
		return layoutParams.x;
	}

	protected int getCurrentYPosition() {
		return layoutParams.y;
	}

	public WindowManager.LayoutParams getParams() {
		return layoutParams;
	}

	/**
	 * Measured once and cached, so later display size changes are not seen.
	 */
	public Point getScreenSize() {
		if (screenSize == null) {
			screenSize = new Point();
			if (AndroidVersion.isAtLeast(17)) {
				// From API 17 the real size, including system decorations, is used; older versions
				// fall back to display metrics.
				getWindowManager().getDefaultDisplay().getRealSize(screenSize);
			} else {
				DisplayMetrics displayMetrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
				screenSize.x = displayMetrics.widthPixels;
				screenSize.y = displayMetrics.heightPixels;
			}
		}
		return screenSize;
	}

	protected View getScrollElement() {
		return contentView;
	}

	protected int getYPosition() {
		return dpToPx(getYDp());
	}

	public boolean isYAbsolute(){
		return true;
	}

	/**
	 * Returns the shown flag that showView and hide keep, not the view hierarchy visibility;
	 * refreshLayout relies on this.
	 */
	@Override
	public boolean isShown() {
		return shown;
	}

	public void dismissAsync() {
		// Runs dismiss off the calling thread; the hide part still happens on the main thread
		// because hide posts it.
		new Thread() {
			@Override
			public void run() {
				dismiss();
			}
		}.start();
	}

	protected int dpToPx(int dp) {
		return DpConverter.dpToPx(getContext(), dp);
	}

	protected boolean allowFlingLeft() {
		return true;
	}

	protected boolean allowFlingRight() {
		return true;
	}

	protected boolean allowFlingUp() {
		return true;
	}
}
