/*
 * Lays out two children, the handle and the content, along one axis, from one fractional value:
 * position runs from 0 (closed) to 1 (open) and onLayout places both children from it. toggle
 * jumps straight to the other end. animateToggle sets a target and posts MSG_ANIMATE to the
 * handler, and each doAnimation call moves position toward target by the elapsed time, then
 * re-posts itself every FRAME_DELAY ms until it arrives. The static accessors give outside helpers
 * read access to the locked and animateOnClick flags and a way to run one frame.
 */
package net.welnetix.core.v1.commons.customcontrols;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import unnamed.DrawerClickListener;
import unnamed.DrawerHandler;

/**
 * A drawer whose first child is the handle and whose second child is the content. It opens from
 * one edge of the view: the "direction" attribute of the layout tag is topToBottom, bottomToTop
 * (default), leftToRight or rightToLeft. A tap on the handle toggles it, animated unless
 * animateOnClick="false"; locked="true" ignores the taps.
 */
public class MultiDirectionSlidingDrawer extends ViewGroup {
	private static final int MSG_ANIMATE = 1000;
	private static final int FRAME_DELAY = 16;
	private static final long ANIMATION_TIME = 300;

	/**
	 * All frames go through this handler's queue; removing pending MSG_ANIMATE before posting
	 * keeps a single frame chain alive.
	 */
	private final Handler handler = new DrawerHandler(this, (byte) 0);
	/**
	 * True when direction is missing or starts with top or bottom, so the default bottomToTop is
	 * vertical.
	 */
	private final boolean vertical;
	/**
	 * True when the drawer opens from the top or left edge; false for bottomToTop, rightToLeft and
	 * a missing direction.
	 */
	private final boolean fromStart;
	private final boolean locked;
	private final boolean animateOnClick;
	private View handle;
	private View content;
	/** 0 closed, 1 open. */
	private float position;
	/**
	 * The end the animation moves toward, 0 or 1; toggle sets it together with position.
	 */
	private float target;
	/**
	 * Uptime of the previous frame, so each step grows with elapsed time and not with the number
	 * of frames.
	 */
	private long lastFrame;

	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attributes are looked up with a null namespace, so the layout must write them without a
		// namespace prefix.
		String direction = attrs == null ? null : attrs.getAttributeValue(null, "direction");
		vertical = direction == null || direction.startsWith("top") || direction.startsWith("bottom");
		fromStart = "topToBottom".equals(direction) || "leftToRight".equals(direction);
		locked = attrs != null && attrs.getAttributeBooleanValue(null, "locked", false);
		animateOnClick = attrs == null || attrs.getAttributeBooleanValue(null, "animateOnClick", true);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Needs at least two children: with fewer, handle or content is null and the next line or
		// onMeasure throws.
		handle = getChildAt(0);
		content = getChildAt(1);
		handle.setOnClickListener(new DrawerClickListener(this, (byte) 0));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		measureChild(handle, widthMeasureSpec, heightMeasureSpec);
		// Content takes what the handle leaves along the opening axis; vertical with height 800
		// and a 60 px handle gives content 740 high and full width.
		int contentWidth = vertical ? width : width - handle.getMeasuredWidth();
		int contentHeight = vertical ? height - handle.getMeasuredHeight() : height;
		content.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int handleSize = vertical ? handle.getMeasuredHeight() : handle.getMeasuredWidth();
		int contentSize = vertical ? content.getMeasuredHeight() : content.getMeasuredWidth();
		// Offset of the handle from the opening edge: the content shows behind it as it opens.
		int open = Math.round(position * contentSize);
		// Vertical bottomToTop, content 740, handle 60: at position 0 the handle sits at 740 and
		// the content at 800, below the view; at 1 the handle is at 0 and the content fills 60 to
		// 800. For topToBottom at 0 the handle is at 0 and the content at -740, above; at 1 the
		// content is 0 to 740 and the handle 740 to 800.
		int handleStart = fromStart ? open : contentSize - open;
		int contentStart = fromStart ? handleStart - contentSize : handleStart + handleSize;
		if (vertical) {
			handle.layout(0, handleStart, handle.getMeasuredWidth(), handleStart + handleSize);
			content.layout(0, contentStart, content.getMeasuredWidth(), contentStart + contentSize);
		} else {
			handle.layout(handleStart, 0, handleStart + handleSize, handle.getMeasuredHeight());
			content.layout(contentStart, 0, contentStart + contentSize, content.getMeasuredHeight());
		}
		// A fully closed content is GONE, so it neither draws nor takes touches while off screen.
		content.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
	}

	public void toggle() {
		// Pending frames are dropped first so a running animation cannot move position after the
		// jump.
		handler.removeMessages(MSG_ANIMATE);
		// isOpened needs exactly 1, so a half-open drawer jumps fully open here.
		position = target = isOpened() ? 0 : 1;
		requestLayout();
	}

	public void animateToggle() {
		// Flips the target and not the position, so a second call mid-animation reverses from
		// wherever the drawer is.
		target = target > 0.5f ? 0 : 1;
		// Restarts the clock so the first frame's step counts only from now.
		lastFrame = SystemClock.uptimeMillis();
		handler.removeMessages(MSG_ANIMATE);
		handler.sendEmptyMessage(MSG_ANIMATE);
	}

	public boolean isOpened() {
		// Exact comparison: true only once an animation or toggle has landed on 1.
		return position == 1;
	}

	public static boolean isLocked(MultiDirectionSlidingDrawer drawer) {
		return drawer.locked;
	}

	public static boolean shouldAnimateOnClick(MultiDirectionSlidingDrawer drawer) {
		return drawer.animateOnClick;
	}

	/** One frame of the open/close animation, driven by the handler's messages. */
	public static void doAnimation(MultiDirectionSlidingDrawer drawer) {
		long now = SystemClock.uptimeMillis();
		// 16 ms since the last frame gives a step of about 0.053, so a full sweep takes about 300
		// ms at any frame rate.
		float step = (now - drawer.lastFrame) / (float) ANIMATION_TIME;
		drawer.lastFrame = now;
		if (drawer.position < drawer.target) {
			// Clamped to target so position lands on it exactly, which makes the check below stop
			// the chain.
			drawer.position = Math.min(drawer.target, drawer.position + step);
		} else {
			drawer.position = Math.max(drawer.target, drawer.position - step);
		}
		drawer.requestLayout();
		if (drawer.position != drawer.target) {
			// Re-posted only while short of the target; once it arrives no more messages are sent.
			drawer.handler.sendEmptyMessageDelayed(MSG_ANIMATE, FRAME_DELAY);
		}
	}
}
