package unnamed;

/**
 * The items an image loader can load by position: getItem gives the image URL of a position.
 */
public abstract class ImageSource {

	public abstract Object getItem(int position);

	public abstract int getCount();
}
