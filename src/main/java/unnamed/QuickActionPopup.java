/*
 * Popup menu of action rows placed beside an anchor view. addAction inflates one row per
 * ActionItem into the tracks container and gives it an ActionClickListener holding the row's index
 * and action id. show measures the content, picks a side of the anchor and an animation style, and
 * opens the window there. Rows report clicks through the shared listener field. A non-sticky row
 * sets actionTriggered before dismissing, and show clears the flag again each time.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.welnetix.EscolapiosSevilla.R;

public final class QuickActionPopup extends BasePopupWindow implements
		PopupWindow.OnDismissListener {

	private static final int HORIZONTAL = 0;
	private static final int VERTICAL = 1;

	private LayoutInflater inflater;
	private ViewGroup tracksContainer;
	private View contentView;
	/**
	 * A row's index here equals the index given to its click listener, since both grow together in
	 * addAction.
	 */
	private List<ActionItem> actions = new ArrayList<ActionItem>();
	/**
	 * 0 means not yet measured; show stores the first measured width and keeps it, so rows added
	 * after the first show do not widen later placements.
	 */
	private int popupWidth = 0;
	private int orientation = VERTICAL;
	/**
	 * Picks the window animation style in show; 1 to 4 choose a fixed style, 5 picks by anchor
	 * position.
	 */
	private int animationMode;
	ActionSelectedListener listener;
	/**
	 * Cleared in show and set by a non-sticky row click just before dismiss.
	 */
	boolean actionTriggered;
	private DismissListener dismissListener;
	private ScrollView scrollView;
	/**
	 * nextActionIndex and itemCount grow together, one per added row.
	 */
	private int nextActionIndex;
	private Context context;
	private int itemCount;
	
	public QuickActionPopup(Context context) {
		super(context);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (orientation == HORIZONTAL) {
			inflateLayout(R.layout.popup_horizontal);
		} else {
			inflateLayout(R.layout.popup_vertical);
		}
		// 5: pick the animation from the anchor position
		animationMode = 5;
		nextActionIndex = 0;
		this.context = context;
	}

	/**
	 * Throws IndexOutOfBoundsException for a position never added.
	 */
	public ActionItem getAction(int position) {
		return actions.get(position);
	}
	
	/**
	 * Also finds the tracks container and scroller that addAction and show depend on.
	 */
	private void inflateLayout(int layoutResource) {
		contentView = inflater.inflate(layoutResource, null);
		tracksContainer = (ViewGroup) contentView.findViewById(R.id.tracks);
		scrollView = (ScrollView) contentView.findViewById(R.id.scroller);

		contentView.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		setContentView(contentView);
	}

	public void setListener(ActionSelectedListener listener) {
		this.listener = listener;
	}

	public void addAction(ActionItem action) {
		actions.add(action);
		String title = action.title;
		Drawable icon = action.icon;

		View container;
		if (orientation == HORIZONTAL) {
			container = inflater.inflate(R.layout.action_item_horizontal, null);
		} else {
			container = inflater.inflate(R.layout.action_item_vertical, null);
		}

		TextView iconView = (TextView) container.findViewById(R.id.iv_icon);
		TextView itemTitle = (TextView) container.findViewById(R.id.tv_title);
		itemTitle.setTypeface(TypefaceHelper.getTypeface(context, FontType.ROBOTO_REGULAR));

		// A row without a title hides its title view and gets no icon glyph or font.
		if (title != null) {
			itemTitle.setText(title);
			// glyphs of the tools icon font
			if (title.equals(context.getResources().getString(R.string.qa_refresh)))
				iconView.setText("L");
			else if (title.equals(context.getResources().getString(R.string.qa_organize)))
				iconView.setText("M");
			else if (title.equals(context.getResources().getString(R.string.qa_seacrh)))
				iconView.setText("J");
			// The tools font is applied even when no title matches, leaving the icon view's text
			// as inflated.
			iconView.setTypeface(ColorThemeUtils.getToolsFont(context));

		} else {
			itemTitle.setVisibility(View.GONE);
		}

		// Copied into a final local so each row's listener keeps its own position in actions.
		final int index = nextActionIndex;
		final int actionId = action.actionId;

		container.setOnClickListener(new ActionClickListener(this, index, actionId));
		container.setFocusable(true);
		container.setClickable(true);

		// Inserting at itemCount places each row after the rows added before it.
		tracksContainer.addView(container, itemCount);
		nextActionIndex++;
		itemCount++;
	}

	public void show(View anchor) {
		preShow();
		
		// Reset on each show, so a selection from an earlier showing is not counted.
		actionTriggered = false;
		int[] pos = new int[2];

		anchor.getLocationOnScreen(pos);

		Rect anchorRect = new Rect(pos[0], pos[1], pos[0] + anchor.getWidth(),
				pos[1] + anchor.getHeight());

		contentView.measure(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		int rootHeight = contentView.getMeasuredHeight();

		if (popupWidth == 0) { 
			popupWidth = contentView.getMeasuredWidth();
		}

		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();

		int xPos;
		
		// Example: screen 480, anchor left 400 and width 60, popup 200; 600 > 480, so xPos = 400 -
		// (200 - 60) = 260, aligning the right edges at 460, clamped to 0 when negative.
		if ((anchorRect.left + popupWidth) > screenWidth) {
			xPos = anchorRect.left - (popupWidth - anchor.getWidth());
			if (xPos < 0){
				xPos = 0;
			}
		} else {
			// A wider anchor centers the popup on it; otherwise the popup's left edge matches the
			// anchor's.
			if (anchor.getWidth() > popupWidth) {
				xPos = anchorRect.centerX() - (popupWidth / 2);
			} else {
				xPos = anchorRect.left;
			}
		}

		int yPos;

		int topHeight = anchorRect.top;
		int bottomHeight = screenHeight - anchorRect.bottom;

		// The popup goes on the side with more room; a tie places it below.
		boolean onTop = topHeight > bottomHeight ? true : false;

		if (onTop) {
			// When it doesn't fit above, the popup sits 15 px from the screen top and the scroller
			// is capped to the space above minus the anchor's height.
			if (rootHeight > topHeight) {
				yPos = 15;
				LayoutParams l = scrollView.getLayoutParams();
				l.height = topHeight - anchor.getHeight();
			} else {
				// Fits above: the popup's bottom edge meets the anchor's top.
				yPos = anchorRect.top - rootHeight;
			}
		} else {
			yPos = anchorRect.bottom;

			if (rootHeight > bottomHeight) {
				// The scroller's height cap is written into its layout params, and nothing here
				// resets it, so it also holds for later shows.
				LayoutParams l = scrollView.getLayoutParams();
				l.height = bottomHeight;
			}
		}

		int anchorCenter = anchorRect.centerX();

		// Each style comes in a pop-up variant for onTop and a pop-down variant otherwise.
		switch (animationMode) {
		case 1:
			window.setAnimationStyle((onTop ? R.style.Animations_PopUpMenu_Left : R.style.Animations_PopDownMenu_Left));
			break;
		case 2:
			window.setAnimationStyle((onTop ? R.style.Animations_PopUpMenu_Right : R.style.Animations_PopDownMenu_Right));
			break;
		case 3:
			window.setAnimationStyle((onTop ? R.style.Animations_PopUpMenu_Center : R.style.Animations_PopDownMenu_Center));
			break;
		case 4:
			window.setAnimationStyle((onTop ? R.style.Animations_PopUpMenu_Reflect : R.style.Animations_PopDownMenu_Reflect));
			break;
		case 5:
			// Example: on a 480-wide screen the thresholds are 120 and 360; anchor centers up to
			// 120 get Left, 121 to 359 get Center, 360 and above get Right.
			if (anchorCenter <= screenWidth / 4) {
				window.setAnimationStyle((onTop ? R.style.Animations_PopUpMenu_Left : R.style.Animations_PopDownMenu_Left));
			} else if (anchorCenter > screenWidth / 4 && anchorCenter < screenWidth / 4 * 3) {
				window.setAnimationStyle((onTop ? R.style.Animations_PopUpMenu_Center : R.style.Animations_PopDownMenu_Center));
			} else {
				window.setAnimationStyle((onTop ? R.style.Animations_PopUpMenu_Right : R.style.Animations_PopDownMenu_Right));
			}
			break;
		}
		
		// xPos and yPos are screen coordinates from the top-left, since no gravity is applied.
		window.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
	}

	@Override
	public void onDismiss() {
		if (!actionTriggered && dismissListener != null) {
			DismissListener current = dismissListener;
		}

	}
	
}
