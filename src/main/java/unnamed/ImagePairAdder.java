/*
 * Adds one framed image to the detail screen's gallery container. It runs on the activity's
 * handler because NotificationDetailLoader builds these views during its background work.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;

import static net.welnetix.core.v1.m4.ui.DetailNotificationActivity.getGalleryContainer;

final class ImagePairAdder implements Runnable {
    final NotificationDetailLoader loader;
    private final ImageView placeholderView;
    private final LinearLayout.LayoutParams placeholderParams;
    private final ImageView imageView;
    private final LinearLayout.LayoutParams imageParams;

    ImagePairAdder(NotificationDetailLoader loader,
                   ImageView loader1,
                   LinearLayout.LayoutParams placeholderParams, ImageView
                           imageView,
                   LinearLayout.LayoutParams params) {

        this.loader = loader;
        placeholderView = loader1;
        this.placeholderParams = placeholderParams;
        this.imageView = imageView;
        imageParams = params;
    }

    @Override
    public final void run() {
        // The frame is added first and the image second, so the image's -164 dp left margin pulls
        // it back over the frame just added.
        getGalleryContainer(loader.activity).addView(placeholderView, placeholderParams);
        getGalleryContainer(loader.activity).addView(imageView, imageParams);
    }
}
