/*
 * Image-loader callback for odd-column product images; it only keeps its owning task.
 */
package unnamed;

final class PrimaryImageErrorListener implements FragmentCallback {

	final ProductListTask owner;
	

	PrimaryImageErrorListener(ProductListTask owner) {
		super();
		this.owner = owner;
	}
	
	
}
