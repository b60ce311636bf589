/*
 * Keeps a reference to its ImageGalleryAdapter and declares no other members.
 */
package unnamed;

final class ImageLoadCallback3 implements FragmentCallback {

    final ImageGalleryAdapter owner;

    ImageLoadCallback3(ImageGalleryAdapter owner) {
        this.owner = owner;
    }

}
