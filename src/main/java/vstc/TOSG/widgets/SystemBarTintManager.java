/*
 * The constructor decides once whether each bar is available. On KitKat and up this comes from the
 * theme's translucent attributes or the window's translucent flags. For each available bar it adds
 * one hidden full-width view to the decor view, pinned to the top or bottom at that bar's system
 * height. The public setters act only on an available bar's view, showing, hiding or colouring it.
 * Tint views stay hidden until setStatusBarTintEnabled or setNavigationBarTintEnabled turns them
 * on.
 */
package vstc.TOSG.widgets;

import android.app.Activity;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Colours the space under a translucent status bar / navigation bar (Android 4.4+) with views added to the
 * window's decor view, after the public "SystemBarTint" helper. Without translucent bars it does nothing.
 */
public class SystemBarTintManager {
	private boolean mStatusBarAvailable;
	private boolean mNavBarAvailable;
	private View mStatusBarTintView;
	private View mNavBarTintView;

	public SystemBarTintManager(Activity activity) {
		Window win = activity.getWindow();
		ViewGroup decorViewGroup = (ViewGroup) win.getDecorView();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Theme attributes are read first, and the window flags can only switch availability
			// on, so either source is enough.
			TypedArray a = activity.obtainStyledAttributes(new int[] {
					android.R.attr.windowTranslucentStatus, android.R.attr.windowTranslucentNavigation });
			try {
				mStatusBarAvailable = a.getBoolean(0, false);
				mNavBarAvailable = a.getBoolean(1, false);
			} finally {
				// Recycling in finally returns the TypedArray even if reading it throws.
				a.recycle();
			}
			int flags = win.getAttributes().flags;
			if ((flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
				mStatusBarAvailable = true;
			}
			if ((flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0) {
				mNavBarAvailable = true;
			}
		}
		Resources res = activity.getResources();
		// The nav bar height is looked up only when the platform reports that a navigation bar is
		// shown. Otherwise it stays 0, and no nav tint view is created even if translucency was
		// requested.
		int navBarHeight = hasNavBar(res) ? getInternalDimen(res, "navigation_bar_height") : 0;
		if (navBarHeight == 0) {
			mNavBarAvailable = false;
		}
		if (mStatusBarAvailable) {
			// The status bar view's height falls back to 0 when the system dimen is not found.
			mStatusBarTintView = addTintView(activity, decorViewGroup, getInternalDimen(res, "status_bar_height"), Gravity.TOP);
		}
		if (mNavBarAvailable) {
			mNavBarTintView = addTintView(activity, decorViewGroup, navBarHeight, Gravity.BOTTOM);
		}
	}

	private static View addTintView(Activity activity, ViewGroup decor, int height, int gravity) {
		View view = new View(activity);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		params.gravity = gravity;
		view.setLayoutParams(params);
		// Starts GONE; the enable setters make it visible.
		view.setVisibility(View.GONE);
		// The params are FrameLayout params, so their gravity pins the view to the top or bottom
		// of the decor view.
		decor.addView(view);
		return view;
	}

	private static boolean hasNavBar(Resources res) {
		// getIdentifier returns 0 when the resource does not exist, and that counts as no
		// navigation bar.
		int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
		return id != 0 && res.getBoolean(id);
	}

	private static int getInternalDimen(Resources res, String name) {
		int id = res.getIdentifier(name, "dimen", "android");
		// Size in whole pixels, or 0 when the dimen is missing.
		return id != 0 ? res.getDimensionPixelSize(id) : 0;
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		if (mStatusBarAvailable) {
			// The availability check matters because the tint view was never created for an
			// unavailable bar, so the field is null.
			mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
		}
	}

	public void setNavigationBarTintEnabled(boolean enabled) {
		if (mNavBarAvailable) {
			mNavBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
		}
	}

	/** Background resource of the status bar tint; 0 removes it. */
	public void setStatusBarTintResource(int res) {
		if (mStatusBarAvailable) {
			mStatusBarTintView.setBackgroundResource(res);
		}
	}

	/** Colour of both system bar tints. */
	public void setTintColor(int color) {
		// Sets a plain background colour on each available view, replacing any background resource
		// set earlier.
		if (mStatusBarAvailable) {
			mStatusBarTintView.setBackgroundColor(color);
		}
		if (mNavBarAvailable) {
			mNavBarTintView.setBackgroundColor(color);
		}
	}
}
