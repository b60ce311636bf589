package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * One node of the category tree: its data, its parent (null for a root) and its children.
 */
public class CategoryNode<T> {
	public T data;
	public CategoryNode<T> parent;
	public List<CategoryNode<T>> children = new ArrayList<CategoryNode<T>>();

	public CategoryNode(final T data) {
		this.data = data;
	}

	public List<CategoryNode<T>> getChildren() {
		return children;
	}

	public void addChild(final CategoryNode<T> child) {
		child.parent = this;
		children.add(child);
	}
}
