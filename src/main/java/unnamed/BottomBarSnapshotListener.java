/*
 * Once the header image has been laid out, copies the bottom strip of its drawing cache into the
 * menu's photo view. The strip is as tall as the footer's measured height. The listener then
 * unregisters itself, so it acts once per registration.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.ViewTreeObserver;

import net.welnetix.core.v2.ui.MainActivity;

public final class BottomBarSnapshotListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MainActivity activity;

    public BottomBarSnapshotListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        Bitmap img = MainActivity.headerImage.getDrawingCache();
        // Example: a 400 px cache and a 60 px footer give the full-width strip from y 340 to 400.
        Bitmap bottomLayout = Bitmap.createBitmap(img, 0, img.getHeight() - MainActivity.getMenuLayoutSeven(activity).footerLayout.getMeasuredHeight(), img.getWidth(), MainActivity.getMenuLayoutSeven(activity).footerLayout.getMeasuredHeight(), null, true);
        MainActivity.getMenuLayoutSeven(activity).photoView.setImageBitmap(bottomLayout);
        MainActivity.headerImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
