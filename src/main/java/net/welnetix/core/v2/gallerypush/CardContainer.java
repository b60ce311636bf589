/*
 * Shows adapter views as a centred stack of at most four and lets the user drag the top one.
 * fill() adds the next adapter positions beneath the existing children and caches the last child
 * as the top card. A data change rebuilds the stack from position 0, and an invalidation empties
 * it. Every touch goes first to a GestureDetector built with CardFlingListener. Events it does not
 * consume drive the drag code, which moves and tilts the top card and springs it back on release.
 * The static accessors and onTopCardRemoved share the top card, thresholds and bounds rectangle
 * with code outside the class.
 */
package net.welnetix.core.v2.gallerypush;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import unnamed.CardFlingListener;

/**
 * A stack of cards from a ListAdapter, the first item on top. The top card follows the finger; a
 * horizontal fling throws it away (CardFlingListener) and the next item joins the bottom of the
 * stack. A drag that is let go puts the card back.
 */
public class CardContainer extends AdapterView<ListAdapter> {

	/**
	 * Maximum number of children held at once: with 10 items the stack holds items 0 to 3, and
	 * item 4 is added only when fill runs after a card has gone.
	 */
	private static final int MAX_VISIBLE = 4;

	private final Rect boundsRect = new Rect();
	private final Rect hitRect = new Rect();
	private final DataSetObserver dataSetObserver = new DataSetObserver() {

		@Override
		public void onChanged() {
			// Every card is dropped and filling restarts at item 0, so cards already removed from
			// the stack come back.
			removeAllViewsInLayout();
			nextAdapterPosition = 0;
			fill();
		}

		@Override
		public void onInvalidated() {
			removeAllViewsInLayout();
			// With topCard null both touch handlers refuse events until setAdapter or a data
			// change refills the stack.
			topCard = null;
			requestLayout();
		}
	};
	private int touchSlop;
	private int minFlingVelocity;
	private GestureDetector gestureDetector;
	private ListAdapter adapter;
	/**
	 * Next adapter position fill() will add; it only grows, except for the resets in setAdapter
	 * and onChanged.
	 */
	private int nextAdapterPosition;
	private View topCard;
	/**
	 * Last pointer position: the slop test measures from it, and during a drag each move applies
	 * the delta from it.
	 */
	private float lastTouchX;
	private float lastTouchY;
	/**
	 * Set in onTouchEvent once a move passes touchSlop; cleared on down in onInterceptTouchEvent
	 * and on up or cancel.
	 */
	private boolean dragging;

	public CardContainer(Context context) {
		super(context);
		init();
	}

	public CardContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CardContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Scaled values follow the screen density, so the slop and fling thresholds match the
		// platform's other scrolling views.
		ViewConfiguration configuration = ViewConfiguration.get(getContext());
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		gestureDetector = new GestureDetector(getContext(), new CardFlingListener(this, (byte) 0));
	}

	public static View getTopCard(CardContainer container) {
		return container.topCard;
	}

	public static void setTopCard(CardContainer container, View topCard) {
		container.topCard = topCard;
	}

	public static int getTouchSlop(CardContainer container) {
		return container.touchSlop;
	}

	public static int getMinFlingVelocity(CardContainer container) {
		return container.minFlingVelocity;
	}

	public static Rect getBoundsRect(CardContainer container) {
		return container.boundsRect;
	}

	/**
	 * Refills the stack after a card has been taken off, adding the next adapter item at the
	 * bottom and picking the new top card.
	 */
	public static void onTopCardRemoved(CardContainer container) {
		container.fill();
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Stops listening to the old adapter, so its later changes no longer rebuild this stack.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataSetObserver);
		}
		removeAllViewsInLayout();
		this.adapter = adapter;
		nextAdapterPosition = 0;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataSetObserver);
		}
		// Runs for a null adapter too; that leaves no children and topCard null.
		fill();
	}

	/**
	 * Adds items under the stack until it holds MAX_VISIBLE cards or the adapter has no more.
	 */
	private void fill() {
		// Each view is inserted at index 0, the bottom of the drawing order, so earlier items stay
		// on top. No views are recycled, since convertView is passed as null.
		while (adapter != null && nextAdapterPosition < adapter.getCount() && getChildCount() < MAX_VISIBLE) {
			View card = adapter.getView(nextAdapterPosition, null, this);
			addViewInLayout(card, 0, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT), false);
			nextAdapterPosition++;
		}
		// The last child is drawn last, so it is the card on top; an empty stack gives null.
		topCard = getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return topCard;
	}

	/**
	 * Selection by position is not supported; the call does nothing.
	 */
	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Children get AT_MOST the inner size, e.g. width 1080 with 40 px padding on each side
		// allows at most 1000. Math.max keeps the size at zero or more when padding exceeds the
		// measured size.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(
				Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight()), MeasureSpec.AT_MOST);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(
				Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom()), MeasureSpec.AT_MOST);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidthSpec, childHeightSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int width = child.getMeasuredWidth();
			int height = child.getMeasuredHeight();
			// Centres each child within the padding, e.g. width 1080, left 40, right 20 and a card
			// 800 wide gives (1080 + 40 - 20 - 800) / 2 = 150.
			int childLeft = (getWidth() + getPaddingLeft() - getPaddingRight() - width) / 2;
			int childTop = (getHeight() + getPaddingTop() - getPaddingBottom() - height) / 2;
			child.layout(childLeft, childTop, childLeft + width, childTop + height);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (topCard == null) {
			return false;
		}
		// The detector sees every event before the children, so a fling that starts over a child
		// is still caught; once it consumes one, the gesture is taken from the children.
		if (gestureDetector.onTouchEvent(event)) {
			return true;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchX = event.getX();
			lastTouchY = event.getY();
			dragging = false;
			return false;
		case MotionEvent.ACTION_MOVE:
			// Takes the gesture from a child once the finger moves past touchSlop on either axis,
			// e.g. a 20 px move against a slop of 16.
			return Math.abs(event.getX() - lastTouchX) > touchSlop || Math.abs(event.getY() - lastTouchY) > touchSlop;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (topCard == null) {
			return false;
		}
		if (gestureDetector.onTouchEvent(event)) {
			return true;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A down outside the top card's bounds is refused, so the rest of that gesture is not
			// delivered to this view.
			topCard.getHitRect(hitRect);
			if (!hitRect.contains((int) x, (int) y)) {
				return false;
			}
			lastTouchX = x;
			lastTouchY = y;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && (Math.abs(x - lastTouchX) > touchSlop || Math.abs(y - lastTouchY) > touchSlop)) {
				dragging = true;
			}
			if (dragging) {
				// Adds the move delta to the current translation, so the card keeps its offset
				// from the finger throughout the drag.
				topCard.setTranslationX(topCard.getTranslationX() + x - lastTouchX);
				topCard.setTranslationY(topCard.getTranslationY() + y - lastTouchY);
				// Tilt grows with horizontal offset: in a 1000 px wide view, a 250 px drag gives
				// 40 * 250 / 1000 = 10 degrees. Math.max avoids dividing by zero before layout.
				topCard.setRotation(40f * topCard.getTranslationX() / Math.max(1, getWidth()));
				lastTouchX = x;
				lastTouchY = y;
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				// A released drag that the detector did not consume springs back to the centre
				// with overshoot; setListener(null) stops a listener from an earlier animation on
				// this card from being called.
				topCard.animate().setDuration(250).setInterpolator(new OvershootInterpolator(2f))
						.translationX(0f).translationY(0f).rotation(0f).setListener(null).start();
			}
			// Up and cancel are consumed even when no drag took place.
			return true;
		default:
			return false;
		}
	}
}
