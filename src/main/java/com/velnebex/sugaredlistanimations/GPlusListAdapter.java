package com.velnebex.sugaredlistanimations;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;

import java.util.HashSet;
import java.util.List;

/**
 * List adapter whose rows, the first time each is shown while scrolling down, slide up tilted and
 * scaled into place (Google+ style). The faster the list scrolls, the shorter the animation; it
 * never lasts longer than config_slide_time. Subclasses build the rows in getRowView.
 */
public abstract class GPlusListAdapter extends BaseAdapter {

	protected final Context context;
	protected final SpeedScrollListener scrollListener;
	protected final List<?> items;
	private final HashSet<Integer> animatedPositions = new HashSet<Integer>();
	private int previousPosition = -1;

	public GPlusListAdapter(Context context, SpeedScrollListener scrollListener, List<?> items) {
		this.context = context;
		this.scrollListener = scrollListener;
		this.items = items;
	}

	public abstract View getRowView(int position, View convertView, ViewGroup parent);

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = getRowView(position, convertView, parent);
		if (view != null && position > previousPosition && animatedPositions.add(position)) {
			previousPosition = position;
			long maxDuration = context.getResources().getInteger(R$integer.config_slide_time);
			double speed = scrollListener != null ? scrollListener.getSpeed() : 0;
			long duration = speed < 1 ? maxDuration : Math.min(maxDuration, (long) (15000 / speed));
			view.setTranslationY(parent.getHeight());
			view.setRotationX(45f);
			view.setScaleX(0.7f);
			view.setScaleY(0.55f);
			view.animate().rotationX(0f).translationY(0f).scaleX(1f).scaleY(1f).setDuration(duration)
					.setInterpolator(new DecelerateInterpolator()).start();
		}
		return view;
	}
}
