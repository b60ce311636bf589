/*
 * Shows one category's products in two column layouts, with odd and even lists alongside them and
 * allProducts as the source of the search suggestions. Loading starts in onActivityCreated, which
 * calls ProductsRefreshListener.onRefresh directly; a pull past the end of the list makes the same
 * call. Paging, download status, cart count and selection live in fields that are read and written
 * through static accessors taking the fragment as an argument. The views those accessors return
 * exist only after onCreateView. On return for request code 1, every row's cart button is
 * recoloured and the badge is recounted by the hosting activity.
 */
package net.welnetix.core.v2.ui.shop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.Locale;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v2.shop.ProductoComprado;

import unnamed.ColorThemeUtils;
import unnamed.ProductItemClickListener;
import unnamed.ProductNameAdapter;
import unnamed.ProductsRefreshListener;

/**
 * The products of one category in two columns, a page of 50 at a time (pull up for the next
 * page), with a search box over the products loaded so far and an add/remove-from-cart button on
 * each product.
 */
public class ProductosFragment extends Fragment implements View.OnClickListener {

	/**
	 * Exposed through getPageSize, which ignores its fragment argument.
	 */
	private static final int PAGE_SIZE = 50;

	public int productCounter = 0;
	public ImageLoader imageLoader = ImageLoader.getInstance();
	public DisplayImageOptions imageOptions;

	private Context context;
	private String apiKey = "";
	private String categoryId = "";
	private String category = "";
	private String subCategory = "";

	/**
	 * This class never adds to any of the three lists. It reads allProducts only in resetSearch.
	 * Because the lists are final, a reference returned by an accessor stays the live list.
	 */
	private final ArrayList<ProductoComprado> allProducts = new ArrayList<ProductoComprado>();
	private final ArrayList<ProductoComprado> oddProducts = new ArrayList<ProductoComprado>();
	private final ArrayList<ProductoComprado> evenProducts = new ArrayList<ProductoComprado>();
	/**
	 * Null until setNameAdapter or resetSearch assigns it.
	 */
	private ProductNameAdapter nameAdapter;

	private LinearLayout oddProductsLayout;
	private LinearLayout evenProductsLayout;
	private TextView productCountText;
	private View progressView;
	private PullToRefreshScrollView refreshView;
	private View searchLayout;
	private AutoCompleteTextView searchView;
	private TextView countView;
	private Animation addAnimation;
	private Animation removeAnimation;

	/**
	 * cartCount changes only through setCartCount and onActivityResult. The three counters below
	 * start at 0 and change only through their setters.
	 */
	private int cartCount = 0;
	private int downloadStatus = 0;
	private int state = 0;
	private int offset = 0;
	private int loadedCount = 0;
	private ProductoComprado selectedProduct;
	/**
	 * Cleared when the fragment comes back for request code 1.
	 */
	private LinearLayout selectedRow;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_productos, container, false);
		context = getActivity();

		Bundle args = getArguments();
		// Without arguments, or when a key is missing, the category fields keep "".
		if (args != null) {
			categoryId = args.getString("idCategoria", "");
			category = args.getString("Categoria", "");
			subCategory = args.getString("SubCategoria", "");
		}
		apiKey = PreferenceManager.getDefaultSharedPreferences(context).getString("X-API-KEY", "");

		// The shared ImageLoader is initialised with the default configuration before any image is
		// shown.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		imageOptions = buildImageOptions();

		oddProductsLayout = (LinearLayout) view.findViewById(R.id.layoutImpares);
		evenProductsLayout = (LinearLayout) view.findViewById(R.id.layoutPares);
		productCountText = (TextView) view.findViewById(R.id.textNumProductos);
		progressView = view.findViewById(R.id.progressProductos);
		searchLayout = view.findViewById(R.id.layoutBuscar);
		searchView = (AutoCompleteTextView) view.findViewById(R.id.autoCompleteBuscar);
		searchView.setOnItemClickListener(new ProductItemClickListener(this));

		refreshView = (PullToRefreshScrollView) view.findViewById(R.id.pullRefreshProductos);
		// Only a pull past the bottom triggers a refresh; pulling down from the top does nothing.
		refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		refreshView.setOnRefreshListener(new ProductsRefreshListener(this));

		// Looked up in the hosting activity's layout, not in this fragment's view, so it is null
		// unless that activity has the view.
		countView = (TextView) getActivity().findViewById(R.id.shop_home_bar_chart_count);
		addAnimation = AnimationUtils.loadAnimation(context, R.anim.shop_cart_add);
		removeAnimation = AnimationUtils.loadAnimation(context, R.anim.shop_cart_remove);

		// The bar's search button opens and closes the search box.
		PrincipalActivityShop.searchViewOf((PrincipalActivityShop) getActivity()).setOnClickListener(this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Runs after onCreateView, so refreshView and the other fields are already set when the
		// first load starts.
		super.onActivityCreated(savedInstanceState);
		// The first page is loaded the way a pull loads the next one.
		new ProductsRefreshListener(this).onRefresh(refreshView);
	}

	@Override
	public void onClick(View v) {
		// Any state other than VISIBLE, including INVISIBLE, becomes VISIBLE. Focus moves to the
		// search box only when it opens.
		searchLayout.setVisibility(searchLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		if (searchLayout.getVisibility() == View.VISIBLE) {
			searchView.requestFocus();
		}
	}

	/**
	 * Back from the product detail: the add buttons and the cart badge show the cart as it is now.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 is handled. The result code is not checked, so a cancelled detail
		// refreshes the rows too.
		if (requestCode == 1) {
			refreshRows(oddProductsLayout);
			refreshRows(evenProductsLayout);
			// The local count is replaced with the count the activity returns.
			cartCount = ((PrincipalActivityShop) getActivity()).refreshCartCount();
			selectedRow = null;
		}
	}

	/**
	 * Only children tagged with a ProductoComprado are updated; any other child is skipped. A
	 * product in the cart gets a grey #CCCCCC button labelled "anadido". Any other product gets
	 * the theme's main colour and "anadir". The context is set before alreadyExist is called.
	 */
	private void refreshRows(LinearLayout column) {
		for (int i = 0; i < column.getChildCount(); i++) {
			View row = column.getChildAt(i);
			if (row.getTag() instanceof ProductoComprado) {
				ProductoComprado product = (ProductoComprado) row.getTag();
				product.setContext(context);
				boolean inCart = product.alreadyExist();
				((TextView) row.findViewById(R.id.carrito)).setTextColor(inCart ? Color.parseColor("#CCCCCC")
						: Color.parseColor(ColorThemeUtils.getAppConfig(context).mainColor));
				((TextView) row.findViewById(R.id.add)).setText(inCart ? R.string.anadido : R.string.anadir);
			}
		}
	}

	/**
	 * Options for the shop's images: default_img while loading, on failure and for an empty URI;
	 * cached in memory and on disk, decoded as RGB_565.
	 */
	public static DisplayImageOptions buildImageOptions() {
		// Builds a new options object on every call; ImageCarritoDialog uses it as well.
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.showImageOnLoading(R.drawable.default_img);
		builder.showImageOnFail(R.drawable.default_img);
		builder.showImageForEmptyUri(R.drawable.default_img);
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		return builder.bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer()).build();
	}

	/**
	 * Returns the same field as getNameAdapter.
	 */
	public static ProductNameAdapter getAdapter(ProductosFragment f) {
		return f.nameAdapter;
	}

	public static ProductNameAdapter getNameAdapter(ProductosFragment f) {
		return f.nameAdapter;
	}

	public static void setNameAdapter(ProductosFragment f, ProductNameAdapter adapter) {
		f.nameAdapter = adapter;
	}

	public static ArrayList<ProductoComprado> getAllProducts(ProductosFragment f) {
		return f.allProducts;
	}

	public static ArrayList<ProductoComprado> getOddProducts(ProductosFragment f) {
		return f.oddProducts;
	}

	public static ArrayList<ProductoComprado> getEvenProducts(ProductosFragment f) {
		return f.evenProducts;
	}

	public static LinearLayout getOddProductsLayout(ProductosFragment f) {
		return f.oddProductsLayout;
	}

	public static LinearLayout getEvenProductsLayout(ProductosFragment f) {
		return f.evenProductsLayout;
	}

	public static String getApiKey(ProductosFragment f) {
		return f.apiKey;
	}

	public static int getCartCount(ProductosFragment f) {
		return f.cartCount;
	}

	public static void setCartCount(ProductosFragment f, int count) {
		f.cartCount = count;
	}

	public static String getCategory(ProductosFragment f) {
		return f.category;
	}

	public static String getSubCategory(ProductosFragment f) {
		return f.subCategory;
	}

	public static String getCategoryId(ProductosFragment f) {
		return f.categoryId;
	}

	/**
	 * Returns the device's default language code, such as "es", whatever fragment is passed.
	 */
	public static String getLanguage(ProductosFragment f) {
		return Locale.getDefault().getLanguage();
	}

	/**
	 * Null until onCreateView runs. getFragmentContext returns the same field.
	 */
	public static Context getContext(ProductosFragment f) {
		return f.context;
	}

	public static Context getFragmentContext(ProductosFragment f) {
		return f.context;
	}

	public static TextView getCountView(ProductosFragment f) {
		return f.countView;
	}

	public static Animation getAddAnimation(ProductosFragment f) {
		return f.addAnimation;
	}

	public static Animation getRemoveAnimation(ProductosFragment f) {
		return f.removeAnimation;
	}

	public static int getDownloadStatus(ProductosFragment f) {
		return f.downloadStatus;
	}

	public static void setDownloadStatus(ProductosFragment f, int status) {
		f.downloadStatus = status;
	}

	public static int getState(ProductosFragment f) {
		return f.state;
	}

	public static void setState(ProductosFragment f, int state) {
		f.state = state;
	}

	public static int getOffset(ProductosFragment f) {
		return f.offset;
	}

	public static void setOffset(ProductosFragment f, int offset) {
		f.offset = offset;
	}

	public static int getPageSize(ProductosFragment f) {
		return PAGE_SIZE;
	}

	public static void setLoadedCount(ProductosFragment f, int count) {
		f.loadedCount = count;
	}

	public static TextView getProductCountText(ProductosFragment f) {
		return f.productCountText;
	}

	public static View getProgressView(ProductosFragment f) {
		return f.progressView;
	}

	public static PullToRefreshScrollView getRefreshView(ProductosFragment f) {
		return f.refreshView;
	}

	public static AutoCompleteTextView getSearchView(ProductosFragment f) {
		return f.searchView;
	}

	public static AutoCompleteTextView getSearchBox(ProductosFragment f) {
		return f.searchView;
	}

	public static View getSearchLayout(ProductosFragment f) {
		return f.searchLayout;
	}

	public static ProductoComprado getSelectedProduct(ProductosFragment f) {
		return f.selectedProduct;
	}

	public static void setSelectedProduct(ProductosFragment f, ProductoComprado product) {
		f.selectedProduct = product;
	}

	/**
	 * Sets the same field as setSelectedProduct.
	 */
	public static void setProduct(ProductosFragment f, ProductoComprado product) {
		f.selectedProduct = product;
	}

	public static void setSelectedRow(ProductosFragment f, LinearLayout row) {
		f.selectedRow = row;
	}

	/** The suggestions start again from every product loaded so far. */
	public static void resetSearch(ProductosFragment f) {
		// Builds a new adapter over the allProducts list and attaches it to the search box. This
		// works only after onCreateView, because searchView is used.
		f.nameAdapter = new ProductNameAdapter(f, f.context, f.allProducts);
		f.searchView.setAdapter(f.nameAdapter);
	}
}
