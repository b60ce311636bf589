package unnamed;

/**
 * Told when a gallery card is tapped (GalleryItem.extraInfo).
 */
public interface ItemExtra {
}
