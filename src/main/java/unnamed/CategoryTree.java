package unnamed;

/**
 * The category tree of the config, held by its root node.
 */
public class CategoryTree<T> {
	public CategoryNode<T> root;

	public CategoryTree(final T rootData) {
		root = new CategoryNode<T>(rootData);
	}

	public CategoryNode<T> getRoot() {
		return root;
	}
}
