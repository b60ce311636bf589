package com.velnebex.sugaredlistanimations;

import android.widget.AbsListView;

/**
 * Measures how fast a list scrolls, in rows per second, from the time between changes of the
 * first visible row.
 */
public class SpeedScrollListener implements AbsListView.OnScrollListener {

	private int previousFirstVisibleItem;
	private long previousEventTime;
	private double speed;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (previousFirstVisibleItem != firstVisibleItem) {
			long now = System.currentTimeMillis();
			long elapsed = Math.max(1, now - previousEventTime);
			speed = 1000.0 / elapsed;
			previousFirstVisibleItem = firstVisibleItem;
			previousEventTime = now;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	public double getSpeed() {
		return speed;
	}
}
