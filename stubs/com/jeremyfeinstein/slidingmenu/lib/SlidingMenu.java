package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib), which no repository
 * serves. Written from its callers: a left menu and an optional right (secondary) menu behind the
 * content. Showing a menu makes it visible and slides the content aside, leaving the behind offset
 * of the content in view; a touch on that uncovered content closes the menu. No drag gestures.
 */
public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int LEFT_RIGHT = 2;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;
	public static final int SLIDING_WINDOW = 0;
	public static final int SLIDING_CONTENT = 1;

	private final FrameLayout menuFrame;
	private final FrameLayout secondaryFrame;
	private final FrameLayout contentFrame;
	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int touchModeBehind = TOUCHMODE_MARGIN;
	private int behindOffset;
	private int shadowWidth;
	private int shadowDrawable;
	private int secondaryShadowDrawable;
	private float behindScrollScale;
	private float fadeDegree;

	public SlidingMenu(final Context context) {
		super(context);
		menuFrame = new FrameLayout(context);
		secondaryFrame = new FrameLayout(context);
		contentFrame = new FrameLayout(context);
		menuFrame.setVisibility(View.GONE);
		secondaryFrame.setVisibility(View.GONE);
		addView(menuFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.LEFT));
		addView(secondaryFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
		addView(contentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** LEFT, RIGHT or LEFT_RIGHT: which menus may show. */
	public void setMode(final int mode) {
		this.mode = mode;
		if (mode == LEFT && isSecondaryMenuShowing() || mode == RIGHT && isMenuShowing()) {
			showContent();
		}
	}

	public int getMode() {
		return mode;
	}

	public void setTouchModeAbove(final int touchMode) {
		touchModeAbove = touchMode;
	}

	public void setTouchModeBehind(final int touchMode) {
		touchModeBehind = touchMode;
	}

	/** The width of the content that stays in view while a menu shows. */
	public void setBehindOffsetRes(final int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		((LayoutParams) menuFrame.getLayoutParams()).rightMargin = behindOffset;
		((LayoutParams) secondaryFrame.getLayoutParams()).leftMargin = behindOffset;
		requestLayout();
	}

	public void setShadowWidthRes(final int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
	}

	public void setShadowDrawable(final int resId) {
		shadowDrawable = resId;
	}

	public void setSecondaryShadowDrawable(final int resId) {
		secondaryShadowDrawable = resId;
	}

	public void setBehindScrollScale(final float scale) {
		behindScrollScale = scale;
	}

	public void setFadeDegree(final float degree) {
		fadeDegree = degree;
	}

	/** Inflates the left menu. */
	public void setMenu(final int layoutId) {
		menuFrame.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutId, menuFrame, true);
	}

	/** Inflates the right menu. */
	public void setSecondaryMenu(final int layoutId) {
		secondaryFrame.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutId, secondaryFrame, true);
	}

	/**
	 * Moves the activity's content into this menu's content frame and puts the menu in its place,
	 * so the activity's findViewById also finds the views of the menus.
	 */
	public void attachToActivity(final Activity activity, final int slideStyle) {
		final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		while (content.getChildCount() > 0) {
			final View child = content.getChildAt(0);
			content.removeViewAt(0);
			contentFrame.addView(child);
		}
		content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public boolean isMenuShowing() {
		return menuFrame.getVisibility() == View.VISIBLE;
	}

	public boolean isSecondaryMenuShowing() {
		return secondaryFrame.getVisibility() == View.VISIBLE;
	}

	public void showMenu() {
		if (mode == RIGHT) {
			return;
		}
		secondaryFrame.setVisibility(View.GONE);
		menuFrame.setVisibility(View.VISIBLE);
		contentFrame.setTranslationX(Math.max(0, getWidth() - behindOffset));
	}

	public void showSecondaryMenu() {
		if (mode == LEFT) {
			return;
		}
		menuFrame.setVisibility(View.GONE);
		secondaryFrame.setVisibility(View.VISIBLE);
		contentFrame.setTranslationX(-Math.max(0, getWidth() - behindOffset));
	}

	public void showContent() {
		menuFrame.setVisibility(View.GONE);
		secondaryFrame.setVisibility(View.GONE);
		contentFrame.setTranslationX(0);
	}

	/** Opens the left menu, or closes whichever menu shows. */
	public void toggle() {
		if (isMenuShowing() || isSecondaryMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(final MotionEvent event) {
		// While a menu shows, a touch on the uncovered part of the content closes it.
		if ((isMenuShowing() || isSecondaryMenuShowing()) && event.getAction() == MotionEvent.ACTION_DOWN) {
			final float x = event.getX();
			if (isMenuShowing() ? x >= getWidth() - behindOffset : x <= behindOffset) {
				showContent();
				return true;
			}
		}
		return super.onInterceptTouchEvent(event);
	}
}
