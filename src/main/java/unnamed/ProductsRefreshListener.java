/*
 * Reloads the current category's products when the list is pulled down. With a connection it
 * starts a new ProductListTask on a URL built from the fragment's category id, offset and
 * language. Without one it stops the refresh animation, hides the search layout, closes the drawer
 * and shows a NoInternetFragment. For that, the host activity must be a PrincipalActivityShop.
 */
package unnamed;

import android.view.View;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import net.welnetix.core.v2.ui.shop.NoInternetFragment;
import net.welnetix.core.v2.ui.shop.PrincipalActivityShop;
import net.welnetix.core.v2.ui.shop.ProductosFragment;

/**
 * Fetches the products of the current category on pull to refresh.
 *
 */
public final class ProductsRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {

    final ProductosFragment fragment;

    public ProductsRefreshListener(ProductosFragment productosFragment) {
        super();
        this.fragment = productosFragment;
    }

    @Override
    public final void onRefresh(
            final PullToRefreshBase<ScrollView> refreshView) {
        if (ConnectivityUtils.isNetworkAvailable(fragment.getActivity())) {
            // Availability is checked a second time, so this inner else runs only if the
            // connection drops between the two calls; unlike the outer else, it does not call
            // onRefreshComplete.
            if (ConnectivityUtils.isNetworkAvailable(fragment.getActivity())) {

                try {
                    // New product list task.
                    ProductListTask productListTask = new ProductListTask(fragment);
                    String baseUrl = "http://shop-api.example/api/shop/productsbycat/format/json/id/";
                    String catId = "" + ProductosFragment.getCategoryId(fragment);
                    String limit = "/limit/50";
                    String offset = "/offset/" + ProductosFragment.getOffset(fragment);
                    String language = "/language/" + ProductosFragment.getLanguage(fragment);
                    String format = "/format/json";

                    // For category 7, offset 0 and language es, the URL is the base followed by
                    // 7/limit/50/offset/0/language/es/format/json, asking for a page size of 50.
                    productListTask
                            .execute(new String[]{baseUrl + catId + limit + offset + language + format});

                } catch (Exception ex) {
                }
            } else {
                ProductosFragment.getSearchLayout(fragment).setVisibility(View.GONE);
                // No internet connection, go to NoInternetFragment:
                NoInternetFragment noInternetFragment = new NoInternetFragment();
                ((PrincipalActivityShop) fragment.getActivity()).closeDrawer();
                ((PrincipalActivityShop) fragment.getActivity()).showFragment(noInternetFragment);
            }
        } else {
            // Ends the pull-to-refresh animation before switching to the no-connection screen.
            ProductosFragment.getRefreshView(fragment).onRefreshComplete();
            ProductosFragment.getSearchLayout(fragment).setVisibility(View.GONE);
            // No internet connection, go to NoInternetFragment:
            NoInternetFragment noInternetFragment = new NoInternetFragment();
            ((PrincipalActivityShop) fragment.getActivity()).closeDrawer();
            ((PrincipalActivityShop) fragment.getActivity()).showFragment(noInternetFragment);
        }

    }
}
