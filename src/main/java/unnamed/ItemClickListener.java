/*
 * Click handler for a gallery image: it fetches every image path of the item's notification and,
 * if there are any, opens ImageGalleryActivity at the first one.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.ui.ImageGalleryActivity;

final class ItemClickListener implements View.OnClickListener {

    private final GalleryItem item;
    final ImageGalleryAdapter owner;

    ItemClickListener(ImageGalleryAdapter owner, GalleryItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {

        // Open all images of the notification in the image gallery
        final ArrayList<String> imgPaths = owner.queryImagePaths(item.notificationId);


        // A null result means the notification has no images, so the click does nothing.
        if (imgPaths != null) {
            final Intent intent = new Intent(owner.context2, ImageGalleryActivity.class);
            intent.putStringArrayListExtra("com.welnetix.puublix2.extra.images_paths", imgPaths);
            // Position 0 selects the first path, which is the highest _id given queryImagePaths'
            // sort order.
            intent.putExtra("com.welnetix.puublix2.extra.pos_image_selected", 0);
            // context2 must be an Activity: the following cast applies the open and close
            // transition, and it throws ClassCastException for any other Context.
            owner.context2.startActivity(intent);
            ((Activity) owner.context2).overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_close_exit);
        }
    }

}
