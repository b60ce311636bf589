package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v2.shop.ProductoComprado;
import net.welnetix.core.v2.ui.shop.ProductosFragment;

/**
 * Adaptador que muestra el nombre de cada producto del listado
 */
public final class ProductNameAdapter extends ArrayAdapter<ProductoComprado> {
	final ProductosFragment fragment;
	private int layoutRes;
	private Context context;

	/**
	 * Constructor de clase.
	 * 
	 * @param productoAdapter
	 *            fragmento de productos
	 */
	public ProductNameAdapter(final ProductosFragment productoAdapter, final Context context, final List objects) {
		// Rows use simple_list_item, and the list passed in becomes the adapter's data.
		super(context, R.layout.simple_list_item, objects);

		this.fragment = productoAdapter;
		this.layoutRes = R.layout.simple_list_item;
        this.context = context;
	}
	
	 /**
	  * Reuses recycled views. Any convertView must have been inflated here, since its tag is cast
	  * to ProductNameViewHolder. simple_list_item must contain R.id.titleProduct, otherwise
	  * setText fails.
	  */
	 @Override
	    public final View getView(final int position, final View convertView,
	            final ViewGroup parent) {
	        // Assign the view we are converting to a local variable
	        View v = convertView;

	        // First check to see if the view is null. if so, we have to inflate it

			final ProductNameViewHolder holder;
	        if (v == null) {
	            
	            final LayoutInflater mInflater = (LayoutInflater) this.context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            v = mInflater.inflate(this.layoutRes, parent, false);
				
				holder = new ProductNameViewHolder(this);
				holder.nameView = (TextView) v.findViewById(R.id.titleProduct);
				v.setTag(holder);
	        } else {
				holder = (ProductNameViewHolder) v.getTag();
			}
	        final ProductoComprado item = this.getItem(position);

	        holder.nameView.setText(item.getmNombre());
	        return v;

	    }
}
