package unnamed;

import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.view.View;
import android.widget.LinearLayout;

import net.welnetix.core.v2.shop.Categoria;
import net.welnetix.core.v2.ui.shop.PrincipalActivityShop;
import net.welnetix.core.v2.ui.shop.ProductosFragment;

/**
 * Handle and process category tap events
 */
public final class CategoryClickListener implements View.OnClickListener {
    final PrincipalActivityShop shop;

    public CategoryClickListener (PrincipalActivityShop shop) {
        this.shop = shop;
    }

    /**
     * Every tapped row must carry a non-null Categoria tag, as CategoriesLoadTask sets. Any other
     * tag fails the cast.
     */
    @Override
    public void onClick (View v) {
        // Retrieving Categoria type from the tag that we
        // previously set to the linearlayout
        final Categoria categoria = (Categoria) v.getTag ();

        // Get the parent id of this category
        final String parent = categoria.getIdParent ();

        // Check if we have any mHijos
        if (categoria.getmHijos ().size () == 0) {
            // Close the drawer if it is open
            if (PrincipalActivityShop.getDrawerLayout (shop).isDrawerOpen (GravityCompat.START)) {
                PrincipalActivityShop.getDrawerLayout (shop).closeDrawer (GravityCompat.START);
            }

            PrincipalActivityShop.searchViewOf (shop).setVisibility (View.VISIBLE);

            // Arguments for the products fragment
            final Bundle bundle = new Bundle ();

            // Check if the category has a parent or not
            if (!parent.equals ("")) {
                // The selected category must be a child category.
                // Iterate over all categories and find the parent
                // Note that this is only applicable to the previous loaded categories.
                retrieving_category_data_lbl:
                {
                    // Only rows already in the layout are searched. The first row whose id equals
                    // the parent id fills the bundle and ends the search. If no row matches, the
                    // bundle holds only the title and the fragment still opens.
                    for (int index = 0; index < PrincipalActivityShop.categoriesLayoutOf (shop)
                            .getChildCount (); index++) {
                        final LinearLayout ll = (LinearLayout) PrincipalActivityShop
                                .categoriesLayoutOf (shop).getChildAt (index);

                        final Categoria current = (Categoria) ll.getTag ();

                        // Check the id against the string
                        if (current.getmId ()
                                .equals (parent)) {
                            bundle.putString ("idCategoria", categoria.getmId ());
                            bundle.putString ("Categoria", current.getmNombre ());
                            bundle.putString ("SubCategoria", categoria.getmNombre ());
                            break retrieving_category_data_lbl;
                        }
                    }
                }
            } else {
                // A top-level leaf uses its own name for Categoria and an empty SubCategoria.
                // CategoriesLoadTask marks top-level categories with the parent id "".
                bundle.putString ("idCategoria", categoria.getmId ());
                bundle.putString ("Categoria", categoria.getmNombre ());
                bundle.putString ("SubCategoria", "");
            }
            // The tapped category's name is the screen title.
            bundle.putString ("titulo", categoria.getmNombre ());

            // A new fragment is created on every tap, and its arguments are set before
            // showFragment receives it.
            PrincipalActivityShop.setNextFragment (shop, new ProductosFragment ());
            PrincipalActivityShop.getNextFragment (shop).setArguments (bundle);
            shop.showFragment (PrincipalActivityShop.getNextFragment (shop));
        } else { // This category has sub mHijos
            // Toggle the visibility of the child categories of this category
            final String id = categoria.getmId ();
            // Children were added GONE right after their parent, so flipping each one keeps the
            // group in step. A second tap hides them again, and rows of other parents are
            // untouched.
            for (int index = 0; index < PrincipalActivityShop.categoriesLayoutOf (shop)
                    .getChildCount (); index++) {
                final LinearLayout ll = (LinearLayout) PrincipalActivityShop.categoriesLayoutOf (
                        shop)
                        .getChildAt (index);

                final Categoria current = (Categoria) ll.getTag ();
                if (current.getIdParent ()
                        .equals (id)) {
                    if (ll.getVisibility () == View.VISIBLE) {
                        ll.setVisibility (View.GONE);
                    } else {
                        ll.setVisibility (View.VISIBLE);
                    }
                }
            }
        }
    }
}
