/*
 * Stand-in for the SlidingMenu library, which Maven Central does not serve: a FrameLayout that
 * holds the activity's content and its menu, shows and hides the menu, calls the open listener
 * and keeps the sliding switch. The drag gesture, the shadow and the fade are not rebuilt.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int TOUCHMODE_MARGIN = 0;

	public interface OnOpenListener {
		void onOpen();
	}

	private View content;
	private View menu;
	private boolean slidingEnabled = true;
	private OnOpenListener openListener;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setContent(View view) {
		removeView(content);
		content = view;
		addView(content, 0);
	}

	public void setMenu(int res) {
		removeView(menu);
		menu = LayoutInflater.from(getContext()).inflate(res, this, false);
		menu.setVisibility(GONE);
		addView(menu);
	}

	public void setOnOpenListener(OnOpenListener listener) {
		openListener = listener;
	}

	public boolean isMenuShowing() {
		return menu != null && menu.getVisibility() == VISIBLE;
	}

	/**
	 * The animate flag is ignored and the menu appears at once, where the library slides it into
	 * view.
	 */
	public void showMenu(boolean animate) {
		if (menu != null && !isMenuShowing()) {
			menu.setVisibility(VISIBLE);
			if (openListener != null) {
				openListener.onOpen();
			}
		}
	}

	public void showContent(boolean animate) {
		if (menu != null) {
			menu.setVisibility(GONE);
		}
	}

	/** The LEFT mode has no secondary menu. */
	public boolean isSecondaryMenuShowing() {
		return false;
	}

	public void showSecondaryMenu(boolean animate) {
	}

	/**
	 * Only stored here, since no drag gesture exists; in the library, turning it off stops the
	 * menu from being dragged open.
	 */
	public void setSlidingEnabled(boolean enabled) {
		slidingEnabled = enabled;
	}

	public boolean isSlidingEnabled() {
		return slidingEnabled;
	}

	public void setMode(int mode) {
	}

	public void setTouchModeAbove(int mode) {
	}

	public void setShadowWidthRes(int res) {
	}

	public void setShadowDrawable(int res) {
	}

	public void setBehindOffsetRes(int res) {
	}

	public void setFadeDegree(float degree) {
	}
}
