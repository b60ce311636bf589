package unnamed;

/**
 * Told when a gallery card is thrown away (GalleryItem.layerInfo).
 */
public interface LayerInfo {
}
