/*
 * Data for one gallery entry: notification id, title, image URL and icon, plus layer and extra
 * info that stay null unless assigned.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public final class GalleryItem {

    String notificationId;
    String title;
    String imageUrl;
    LayerInfo layerInfo = null;
    public ItemExtra extraInfo = null;
    private Drawable icon;

    /**
     * The no-argument form leaves every field null.
     */
    public GalleryItem() {
        this(null, null, null, null);
    }

    public GalleryItem(String notificationId, String title, String imageUrl, Drawable icon) {
        this.notificationId = notificationId;
        this.title = title;
        this.imageUrl = imageUrl;
        this.icon = icon;
    }

}
