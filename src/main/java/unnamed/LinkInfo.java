package unnamed;

/**
 * Title and URL pair, both null until set.
 */
public final class LinkInfo {

    public String title;
    public String url;

}
