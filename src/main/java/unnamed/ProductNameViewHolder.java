/*
 * Caches the name text view of a suggestion row so getView can skip repeated lookups.
 */
package unnamed;

import android.widget.TextView;

final class ProductNameViewHolder {
	final ProductNameAdapter owner;
	
	TextView nameView;
	
	ProductNameViewHolder(ProductNameAdapter owner) {
		
		this.owner = owner;
	}
}
