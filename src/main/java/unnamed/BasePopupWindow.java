/*
 * Wraps a PopupWindow and keeps its content view so that preShow can apply it again. Callers set
 * the content first, then call preShow before showing the window. That call gives the popup a
 * transparent background and wrap-content size, makes it focusable, and lets a touch outside close
 * it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A PopupWindow around a content view, closed by a touch outside it.
 */
public class BasePopupWindow {

	protected PopupWindow window;
	protected WindowManager windowManager;
	private View rootView;

	public BasePopupWindow(Context context) {
		window = new PopupWindow(context);
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}

	public void setContentView(View root) {
		rootView = root;
		window.setContentView(root);
	}

	protected void preShow() {
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setWidth(LayoutParams.WRAP_CONTENT);
		window.setHeight(LayoutParams.WRAP_CONTENT);
		window.setTouchable(true);
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		// Puts back the root stored by setContentView; it is null if that method was never called.
		window.setContentView(rootView);
	}

	public void dismiss() {
		window.dismiss();
	}
}
