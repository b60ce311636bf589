package net.welnetix.core.v2.shop;

/**
 * A product of the shop or of the cart. Its name is its text, so the search box filters by name.
 */
public class ProductoComprado extends ProductoCompradoBase {

	public ProductoComprado() {
		super();
	}

	@Override
	public String toString() {
		return getmNombre();
	}
}
