package com.emilsjolander.components.StickyScrollViewItems;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * Stand-in for StickyScrollViewItems' StickyScrollView, which no repository serves. Written from
 * its callers: a ScrollView whose views tagged "sticky" (among the children of its content) stay
 * pinned at the top once scrolled past.
 */
public class StickyScrollView extends ScrollView {

	public static final String STICKY_TAG = "sticky";

	public StickyScrollView(final Context context) {
		super(context);
	}

	public StickyScrollView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		pinStickyViews(t);
	}

	@Override
	protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
		super.onLayout(changed, l, t, r, b);
		pinStickyViews(getScrollY());
	}

	private void pinStickyViews(final int scrollY) {
		if (getChildCount() == 0 || !(getChildAt(0) instanceof ViewGroup)) {
			return;
		}
		final ViewGroup content = (ViewGroup) getChildAt(0);
		for (int i = 0; i < content.getChildCount(); i++) {
			final View child = content.getChildAt(i);
			if (STICKY_TAG.equals(child.getTag())) {
				child.setTranslationY(Math.max(0, scrollY - child.getTop()));
				child.setTranslationZ(1f);
			}
		}
	}
}
