/*
 * Opens the detail screen for the tapped search result, then closes the search UI. The product is
 * first stored as the fragment's current product, and the detail activity is started for a result.
 * Then the search layout is hidden, its text cleared, the search state reset and the soft keyboard
 * dismissed.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import net.welnetix.core.v2.shop.ProductoComprado;
import net.welnetix.core.v2.ui.shop.DetailProductoActivity;
import net.welnetix.core.v2.ui.shop.ProductosFragment;

/**
 * Opens the detail screen of a product picked from the search results and closes the search.
 *
 */
public final class ProductItemClickListener implements AdapterView.OnItemClickListener {

    final ProductosFragment fragment;


    public ProductItemClickListener(ProductosFragment productsFragment) {
        this.fragment = productsFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,
                                  long id) {
        ProductoComprado p = ProductosFragment.getAdapter(fragment).getItem(position);
        ProductosFragment.setProduct(fragment, p);
        final Intent i = new Intent();
        i.putExtra("Producto", p);
        i.putExtra("Categoria", ProductosFragment.getCategory(fragment));
        i.putExtra("SubCategoria", ProductosFragment.getSubCategory(fragment));
        // The Vengo extra carries the fixed value "Busqueda", alongside the category and
        // subcategory the fragment currently holds.
        i.putExtra("Vengo", "Busqueda");
        i.setClass(fragment.getActivity(), DetailProductoActivity.class);
        // Request code 1 routes the detail screen's result back to this fragment's
        // onActivityResult.
        fragment.startActivityForResult(i, 1);
        ConnectivityUtils.vibrate2(ProductosFragment.getContext(fragment));

        ProductosFragment.getSearchLayout(fragment).setVisibility(View.GONE);
        ProductosFragment.getSearchBox(fragment).setText("");

        ProductosFragment.resetSearch(fragment);
        final InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The search box's window token only identifies which window's keyboard to hide; clearing
        // its text above does not change it.
        imm.hideSoftInputFromWindow(ProductosFragment.getSearchBox(fragment).getWindowToken(),0);
    }
}
