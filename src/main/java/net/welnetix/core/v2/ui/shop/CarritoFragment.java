/*
 * onCreateView inflates the layout, reads the API key, fills the buyer fields from saved
 * preferences, loads the counter animations and finds the cart counter in the host activity's bar.
 * onResume turns the provider rows into products, adds one row per product whose buttons find
 * their product through view tags, and sums the total. It also shows the shipping terms for
 * SHIP_METHOD and, on the first resume with network, starts one stock task per row. onClick sends
 * the buyer either to registration or to the order task. The static accessors let those listeners
 * and tasks share the products, the rows, the total, cartCount and requestState.
 */
package net.welnetix.core.v2.ui.shop;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.ui.RegisterSinglePush;
import net.welnetix.core.v2.shop.ProductoComprado;

import unnamed.CarritoDeleteListener;
import unnamed.CarritoFragmentCallback;
import unnamed.CarritoImageClickListener;
import unnamed.CarritoIncreaseListener;
import unnamed.CarritoOrderSubmitTask;
import unnamed.CarritoStockUpdateTask;
import unnamed.CartContract;
import unnamed.CartQuantityClickListener;
import unnamed.ConnectivityUtils;

/**
 * The cart: one row per product with its quantity buttons, the total, the shipping terms and the
 * buyer's details, and the button that sends the order. The rows are read again from the cart
 * provider on every resume; the stock of each product is checked once, when the cart opens.
 */
public class CarritoFragment extends Fragment implements View.OnClickListener {

	private static final String ORDER_URL = "http://shop-api.example/api/shop/neworder/format/json";
	/**
	 * Ends in "/" so that the product id can be appended directly.
	 */
	private static final String STOCK_URL = "http://media.shop.example/api/shop/productstockbyid/format/json/id/";

	public ProgressDialog progressDialog;

	private SharedPreferences userPreferences;
	private String apiKey = "";
	/**
	 * Cleared and refilled on every resume; product i always corresponds to child i of
	 * productsLayout.
	 */
	private final List<ProductoComprado> products = new ArrayList<ProductoComprado>();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions imageOptions;
	/**
	 * Set on the first resume that has network and never reset, so later resumes skip the check. A
	 * first resume without network leaves it false, so the next resume tries again.
	 */
	private boolean stockChecked = false;

	private LinearLayout productsLayout;
	private View cartLayout;
	private View emptyCartView;
	private View addressLayout;
	private TextView totalTextView;
	private TextView shippingView;
	/**
	 * Formatted with a "€" prefix, as in "€24.00"; the setters below let the listeners replace it.
	 */
	private String total = "";
	private EditText firstNameView, lastNameView, emailView, phoneView, dniView, addressView, cityView,
			zipView, countryView;

	private TextView cartCountView;
	/**
	 * Taken from the host activity's refreshCartCount on each resume; listeners can read and
	 * change it.
	 */
	private int cartCount = 0;
	private Animation increaseAnimation, decreaseAnimation, updateAnimation;
	/**
	 * Reset to 0 before each order is sent; the order task reads and sets it through the
	 * accessors.
	 */
	private int requestState = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_carrito, container, false);
		userPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		apiKey = userPreferences.getString("X-API-KEY", "");

		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		imageOptions = ProductosFragment.buildImageOptions();

		productsLayout = (LinearLayout) view.findViewById(R.id.layoutProductosCarrito);
		cartLayout = view.findViewById(R.id.layoutCarrito);
		emptyCartView = view.findViewById(R.id.textCarritoVacio);
		addressLayout = view.findViewById(R.id.layoutDireccion);
		totalTextView = (TextView) view.findViewById(R.id.textTotal);
		shippingView = (TextView) view.findViewById(R.id.textEnvio);
		firstNameView = prefilled(view, R.id.editNombre, "usuarioRegistro");
		lastNameView = prefilled(view, R.id.editApellidos, "apellidoRegistro");
		emailView = prefilled(view, R.id.editEmail, "emailRegistro");
		phoneView = prefilled(view, R.id.editTelefono, "telefono");
		dniView = prefilled(view, R.id.editDni, "dni");
		addressView = prefilled(view, R.id.editDireccion, "direcion");
		cityView = prefilled(view, R.id.editCiudad, "ciudad");
		zipView = prefilled(view, R.id.editCp, "cp");
		countryView = prefilled(view, R.id.editPais, "pais");
		view.findViewById(R.id.btnPedido).setOnClickListener(this);

		// Looked up in the activity, not in the fragment's view, because the counter lives in the
		// host's bar; it is null if that activity has no such view.
		cartCountView = (TextView) getActivity().findViewById(R.id.shop_home_bar_chart_count);
		increaseAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.shop_cart_add);
		decreaseAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.shop_cart_remove);
		updateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.shop_cart_update);
		return view;
	}

	/**
	 * Fills the field with the saved value for key, or with "" when there is none.
	 */
	private EditText prefilled(View view, int id, String key) {
		EditText editText = (EditText) view.findViewById(id);
		editText.setText(userPreferences.getString(key, ""));
		return editText;
	}

	/**
	 * Rebuilds the rows, the total and the shipping terms from the cart as it is now.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Both are emptied first, so resuming again does not duplicate the rows or the products.
		productsLayout.removeAllViews();
		products.clear();

		// Always shows exactly two decimals in the default locale; for example, 3.5 becomes "3.50"
		// in an English locale and "3,50" in a Spanish one.
		NumberFormat format = NumberFormat.getNumberInstance();
		format.setMinimumFractionDigits(2);
		format.setMaximumFractionDigits(2);
		float sum = 0;

		// A null projection returns every column, which covers all the names read below.
		Cursor cursor = getActivity().getContentResolver().query(CartContract.CONTENT_URI, null, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ProductoComprado product = new ProductoComprado();
				product.setmId(cursor.getInt(cursor.getColumnIndex("_id")));
				product.setQuantity(cursor.getInt(cursor.getColumnIndex("quantity")));
				product.setmNombre(cursor.getString(cursor.getColumnIndex("title")));
				product.setmSku(cursor.getString(cursor.getColumnIndex("sku")));
				product.setmDescripcion(cursor.getString(cursor.getColumnIndex("description")));
				product.setmPrecio(cursor.getFloat(cursor.getColumnIndex("price")));
				product.setmPrecioOferta(cursor.getFloat(cursor.getColumnIndex("saleprice")));
				product.setmStock(cursor.getInt(cursor.getColumnIndex("stock")));
				product.setLink_img(cursor.getString(cursor.getColumnIndex("link")));
				product.setmOption(cursor.getString(cursor.getColumnIndex("option_selected")));
				// Gives each product the Context its cart methods need, so the row buttons can
				// update or delete it.
				product.setContext(getActivity());
				products.add(product);
			}
			cursor.close();
		}

		for (ProductoComprado product : products) {
			// A nonzero sale price takes precedence. For example, price 10, sale price 8 and
			// quantity 3 add 24 to the sum, and the row shows "€24.00".
			float price = product.getmPrecioOferta() != 0 ? product.getmPrecioOferta() : product.getmPrecio();
			sum += price * product.getQuantity();

			// The row is inflated against productsLayout for its layout params but is not attached
			// yet; addView at the end adds it in product order.
			View row = getActivity().getLayoutInflater().inflate(R.layout.list_row_carrito, productsLayout, false);
			((TextView) row.findViewById(R.id.textNombreProducto)).setText(product.getmNombre());
			((TextView) row.findViewById(R.id.textPrecioProducto)).setText("€" + format.format(price * product.getQuantity()));
			((TextView) row.findViewById(R.id.textNumeroCantidad)).setText(String.valueOf(product.getQuantity()));
			ImageView image = (ImageView) row.findViewById(R.id.imgProductoCarrito);
			// An empty image path shows the default drawable; any other path is loaded relative to
			// the media host.
			if (product.getLink_img().equals("")) {
				image.setImageResource(R.drawable.default_img);
			} else {
				imageLoader.displayImage("http://media.shop.example/" + product.getLink_img(), image, imageOptions,
						null, new CarritoFragmentCallback(this));
			}
			image.setOnClickListener(new CarritoImageClickListener(this, product));
			View minus = row.findViewById(R.id.btnMenos);
			// The tag carries the product, so one listener class can tell which row's product a
			// click belongs to.
			minus.setTag(product);
			minus.setOnClickListener(new CartQuantityClickListener(this));
			View plus = row.findViewById(R.id.btnMas);
			plus.setTag(product);
			plus.setOnClickListener(new CarritoIncreaseListener(this));
			View delete = row.findViewById(R.id.btnBorrar);
			delete.setTag(product);
			delete.setOnClickListener(new CarritoDeleteListener(this));
			productsLayout.addView(row);
		}

		total = "€" + format.format(sum);
		totalTextView.setText(total);

		// An empty or unknown method matches none of the three branches, and the shipping text
		// keeps whatever it showed before.
		String shippingType = getShippingType(this);
		if (shippingType.equals("flat")) {
			// The flat-rate text is filled in with the saved SHIP_PRICE, or with "" if there is
			// none.
			shippingView.setText(getString(R.string.shop_shipping_flat, userPreferences.getString("SHIP_PRICE", "")));
		} else if (shippingType.equals("free")) {
			shippingView.setText(R.string.shop_shipping_free);
		} else if (shippingType.equals("ret")) {
			shippingView.setText(R.string.shop_shipping_pickup);
		}
		// The address fields are hidden only for pickup; any other value, including an empty one,
		// shows them.
		addressLayout.setVisibility(shippingType.equals("ret") ? View.GONE : View.VISIBLE);

		// An empty cart hides the cart layout and shows the empty-cart message in its place.
		cartLayout.setVisibility(products.isEmpty() ? View.GONE : View.VISIBLE);
		emptyCartView.setVisibility(products.isEmpty() ? View.VISIBLE : View.GONE);
		// The host activity must be a PrincipalActivityShop, or this cast throws.
		cartCount = ((PrincipalActivityShop) getActivity()).refreshCartCount();

		if (!stockChecked && ConnectivityUtils.isNetworkAvailable(getActivity())) {
			stockChecked = true;
			for (int i = 0; i < products.size(); i++) {
				CarritoStockUpdateTask task = new CarritoStockUpdateTask(this);
				task.setProduct(products.get(i));
				// getChildAt(i) is the row for product i, because the rows were added in list
				// order during this resume.
				task.setItemView(productsLayout.getChildAt(i));
				// The product id is appended to the base URL; for example, id 42 ends the URL with
				// "/id/42".
				task.execute(STOCK_URL + products.get(i).getmId());
			}
		}
	}

	/**
	 * The order button. A shop that asks for registration sends an unregistered buyer to the
	 * registration first; it comes back to the cart.
	 */
	@Override
	public void onClick(View v) {
		// Registration is required when NEED_REGISTER is "1" or "true" in any letter case; a
		// missing value does not require it.
		String needRegister = userPreferences.getString("NEED_REGISTER", "");
		if ((needRegister.equals("1") || needRegister.equalsIgnoreCase("true"))
				&& !userPreferences.getBoolean("is_user_registered", false)) {
			Intent intent = new Intent(getActivity(), RegisterSinglePush.class);
			intent.putExtra("Vengo", "Tienda");
			startActivity(intent);
			// The cart screen closes, and the "Tienda" extra tells the registration screen to come
			// back to the shop.
			getActivity().finish();
		} else if (ConnectivityUtils.isNetworkAvailable(getActivity())) {
			requestState = 0;
			CarritoOrderSubmitTask task = new CarritoOrderSubmitTask(this);
			// The task shows a progress dialog while the order is being sent.
			task.enableProgressDialog();
			task.execute(ORDER_URL);
		} else {
			Toast.makeText(getActivity(),
					R.string.no_dispone_de_una_conexion_activa_de_internet_para_ejecutar_la_accion,
					Toast.LENGTH_SHORT).show();
		}
	}

	public static String getFirstName(CarritoFragment f) {
		return f.firstNameView.getText().toString();
	}

	public static String getLastName(CarritoFragment f) {
		return f.lastNameView.getText().toString();
	}

	public static String getEmail(CarritoFragment f) {
		return f.emailView.getText().toString();
	}

	public static String getPhone(CarritoFragment f) {
		return f.phoneView.getText().toString();
	}

	public static String getDni(CarritoFragment f) {
		return f.dniView.getText().toString();
	}

	public static String getAddress(CarritoFragment f) {
		return f.addressView.getText().toString();
	}

	public static String getCity(CarritoFragment f) {
		return f.cityView.getText().toString();
	}

	public static String getZip(CarritoFragment f) {
		return f.zipView.getText().toString();
	}

	public static String getCountry(CarritoFragment f) {
		return f.countryView.getText().toString();
	}

	public static String getPaypal(CarritoFragment f) {
		// "" when no PayPal value has been saved.
		return f.userPreferences.getString("SHIP_PAYPAL", "");
	}

	public static String getIdUserDevice(CarritoFragment f) {
		return f.userPreferences.getString("id_device", "");
	}

	/** "ret" (collected at the shop), "free" or "flat". */
	public static String getShippingType(CarritoFragment f) {
		// Defaults to "", which matches none of the branches in onResume.
		return f.userPreferences.getString("SHIP_METHOD", "");
	}

	public static String getApiKey(CarritoFragment f) {
		return f.apiKey;
	}

	public static SharedPreferences getUserPreferences(CarritoFragment f) {
		return f.userPreferences;
	}

	public static int getOrderOkStatusCode(CarritoFragment f) {
		// Always 200, whatever f is.
		return 200;
	}

	public static int getRequestState(CarritoFragment f) {
		return f.requestState;
	}

	public static void setRequestState(CarritoFragment f, int state) {
		f.requestState = state;
	}

	public static List<ProductoComprado> getProducts(CarritoFragment f) {
		return f.products;
	}

	public static LinearLayout getProductListLayout(CarritoFragment f) {
		return f.productsLayout;
	}

	/**
	 * Returns the same layout as getProductListLayout.
	 */
	public static LinearLayout getProductsLayout(CarritoFragment f) {
		return f.productsLayout;
	}

	public static View getCartLayout(CarritoFragment f) {
		return f.cartLayout;
	}

	public static View getEmptyCartView(CarritoFragment f) {
		return f.emptyCartView;
	}

	public static TextView getTotalTextView(CarritoFragment f) {
		return f.totalTextView;
	}

	/**
	 * Only the stored text changes; totalTextView is not updated here.
	 */
	public static void setTotal(CarritoFragment f, String total) {
		f.total = total;
	}

	/**
	 * Sets the same field as setTotal.
	 */
	public static void setTotalCartValue(CarritoFragment f, String total) {
		f.total = total;
	}

	public static TextView getCartCountView(CarritoFragment f) {
		return f.cartCountView;
	}

	/**
	 * Returns the same counter view as getCartCountView.
	 */
	public static TextView getAnimatedView(CarritoFragment f) {
		return f.cartCountView;
	}

	public static int getCartCount(CarritoFragment f) {
		return f.cartCount;
	}

	public static void setCartCount(CarritoFragment f, int count) {
		f.cartCount = count;
	}

	public static Animation getDecreaseAnimation(CarritoFragment f) {
		return f.decreaseAnimation;
	}

	public static Animation getIncreaseAnimation(CarritoFragment f) {
		return f.increaseAnimation;
	}

	public static Animation getUpdateAnimation(CarritoFragment f) {
		return f.updateAnimation;
	}
}
