/*
 * Shows a reward's image full size when it is tapped: a one-entry path list goes to
 * ImageGalleryActivity with selected position 0, and the activity's open/close animations are
 * applied.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.ui.ImageGalleryActivity;

final class ImageClickListener2 implements View.OnClickListener {

    final RewardListAdapter adapter;
    private final ProductItem item;
    ImageClickListener2(final RewardListAdapter adapter, final ProductItem item){
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(final View view) {
        final ArrayList<String> imagesPath = new ArrayList<String>();

        // Removing "_thumb" turns a thumbnail path into the full image path, e.g. "p_thumb.jpg"
        // becomes "p.jpg"; every occurrence is removed and a path without it is used as is.
        imagesPath.add(this.item.imageUrl.replace("_thumb", ""));

        final Intent iBuyedDialog = new Intent(this.adapter.activity, ImageGalleryActivity.class);
        iBuyedDialog.putStringArrayListExtra("com.welnetix.puublix2.extra.images_paths", imagesPath);
        iBuyedDialog.putExtra("com.welnetix.puublix2.extra.pos_image_selected", Integer.parseInt("0"));

        this.adapter.activity.startActivity(iBuyedDialog);
        this.adapter.activity.overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_close_exit);
    }
}
