package unnamed;

/**
 * What a screen shares on Facebook: the feed dialog gets name (title), caption, description,
 * picture (imageUrl) and link.
 */
public class ShareContent2 {
	public String title;
	public String caption;
	public String description;
	public String imageUrl;
	public String link;
}
