/*
 * Counts notifications for tagged counter views. It walks the root view tree depth-first. For each
 * leaf whose String tag is an integer, it queries the notifications content provider and posts a
 * FontTagRunnable through the activity's handler, so the count is shown on that handler's thread.
 */
package unnamed;

import android.database.Cursor;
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
        applyFonts(MainActivity.getRootNode(activity));
    }

    private void applyFonts(ViewGroup viewGroup) {
        int viewChildren = viewGroup.getChildCount();

        for (int i = 0; i < viewChildren; ++i) {
            View childView = viewGroup.getChildAt(i);
            if (childView instanceof ViewGroup) {
                applyFonts((ViewGroup) childView);
            } else {
                // Any non-null tag must be a String, or the cast below throws ClassCastException.
                if( childView.getTag() != null ) {
                    if (((String) childView.getTag()).compareTo("bold") == 0
                            || ((String) childView.getTag()).compareTo("keep-font") == 0) {
                        // Views tagged "bold" or "keep-font" are skipped
                        continue;
                    }
                    if (!((String) childView.getTag()).matches("-?\\d+")) {
                        // Other tags ("sticky", font names) are no counters
                        continue;
                    }
                    int id = Integer.valueOf((String) childView.getTag());

                    NotificationFilter filter = new NotificationFilter();
                    // Tag -1 counts rows with is_new = 1, and a positive tag counts rows of that
                    // category. Tags -2 and 0 and any other negative value leave the filter unset.
                    if (id == -1) {
                        filter.setSelection("is_new = ?");
                        filter.setSelectionArgs(new String[]{"1"});
                    } else if (id == -2) {
                        // Do nothing
                    } else if (id > 0) {
                        filter.setSelection("id_category = ?");
                        filter.setSelectionArgs(new String[]{String.valueOf(id)});
                    }
                    // The count stays 0 when the provider returns null, so the counter is hidden.
                    int count = 0;
                    Cursor cursor = activity.getContentResolver().query(NotificationsContract.CONTENT_URI,
                            new String[]{"_id"}, filter.getSelection(), filter.getSelectionArgs(), null);
                    if (cursor != null) {
                        count = cursor.getCount();
                        cursor.close();
                    }
                    // FontTagRunnable looks the view up again by String.valueOf(id). A tag such as
                    // 007 parses to 7 and is then searched for as "7", so that view is not found.
                    MainActivity.getHandler(activity).post(new FontTagRunnable(this, id, count));
                }
            }
        }
    }
    
}
