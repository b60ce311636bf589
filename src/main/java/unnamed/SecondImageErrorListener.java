/*
 * Image-loader callback for even-column product images; it only keeps its owning task.
 */
package unnamed;

final class SecondImageErrorListener implements FragmentCallback {
	final ProductListTask owner;
	
	SecondImageErrorListener(ProductListTask owner) {
		this.owner = owner;
	}
	

}
