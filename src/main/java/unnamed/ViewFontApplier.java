package unnamed;

import android.view.View;
import android.view.ViewGroup;

import net.welnetix.core.v2.ui.MainActivity;

public final class ViewFontApplier implements Runnable {

    final MainActivity activity;

    public ViewFontApplier(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        applyFonts(MainActivity.getRootView(activity));
    }

    private void applyFonts(ViewGroup viewGroup) {
        int viewChildren = viewGroup.getChildCount();

        for (int i = 0; i < viewChildren; ++i) {
            View childView = viewGroup.getChildAt(i);
            if (childView instanceof ViewGroup) {
                applyFonts((ViewGroup) childView);
            } else {
                if( childView.getTag() != null ) {
                    if (((String) childView.getTag()).compareTo("bold") == 0
                            || ((String) childView.getTag()).compareTo("keep-font") == 0) {
                        // Views tagged "bold" or "keep-font" are skipped
                        continue;
                    }
                    int id = Integer.valueOf((String) childView.getTag());

                    NotificationFilter filter = new NotificationFilter();
                    if (id == -1) {
                        filter.setSelection("is_new = ?");
                        filter.setSelectionArgs(new String[]{"1"});
                    } else if (id == -2) {
                        // Do nothing
                    } else if (id > 0) {
                        filter.setSelection("id_category = ?");
                        filter.setSelectionArgs(new String[]{String.valueOf(id)});
                    }
                    MainActivity.getMainHandler(activity).post(new FontTagRunnable(this, id));
                }
            }
        }
    }
    
}
