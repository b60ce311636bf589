package unnamed;

/**
 * A gift of the loyalty catalogue that can be exchanged for points.
 */
public class ProductItem {

	public String id;
	public String title;
	public String description;
	public String points;
	public String stock;
	public String imageUrl;
	public String advertiserId;
}
