/*
 * Shows the one product passed in the intent: it builds the title from the category extras,
 * formats prices to two decimals, loads the image and sets the cart button's label from whether
 * the product is already in the cart. The cart badge is the sum of the cart's "quantity" column,
 * read through the content resolver. Static accessors take the activity as an argument and expose
 * its private fields and views to code outside the class. Each field behind them is set in
 * onCreate, so before onCreate they return null, 0 or "", and setCartCount fails.
 */
package net.welnetix.core.v2.ui.shop;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.text.NumberFormat;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v2.shop.ProductoCompradoBase;

import unnamed.CartContract;
import unnamed.DetailActivityCallback;
import unnamed.DetailLoadingListener;
import unnamed.DetailStockCheckListener;

/**
 * The detail of one product (extra "Producto"): its image, name, reference, prices and
 * description, and the button that adds it to the cart or takes it out. Tapping the image shows
 * it full size.
 */
public class DetailProductoActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Holds the activity created most recently. onDestroy clears it only while it still points at
	 * the activity being destroyed, so an older instance that is destroyed after a newer one was
	 * created leaves the newer one in place.
	 */
	private static DetailProductoActivity instance;

	private ProductoCompradoBase product;
	/**
	 * Stays "" when the preference is missing, because that is the default passed to getString.
	 */
	private String apiKey = "";
	/**
	 * Starts at 0 and changes only through setRequestState.
	 */
	private int requestState = 0;
	/**
	 * Stays "" when the product has no image link. In that case the image gets no click listener,
	 * so onClick never runs with an empty URL.
	 */
	private String imageUrl = "";

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private View progressView;
	private View buttonView;
	private TextView buttonTextView;
	private TextView cartCountView;
	private Animation addAnimation;
	private Animation removeAnimation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_detail_producto);

		apiKey = PreferenceManager.getDefaultSharedPreferences(this).getString("X-API-KEY", "");
		// The "Producto" extra must be present. The context is set on the product before
		// alreadyExist is called on it below.
		product = (ProductoCompradoBase) getIntent().getParcelableExtra("Producto");
		product.setContext(this);
		// The title is the category alone when the subcategory is null or empty, and "category /
		// subcategory" otherwise. For example, "Libros" and "Texto" give "Libros / Texto".
		String category = getIntent().getStringExtra("Categoria");
		String subCategory = getIntent().getStringExtra("SubCategoria");

		((TextView) findViewById(R.id.titleScreen)).setText(subCategory == null || subCategory.equals("")
				? category : category + " / " + subCategory);
		((TextView) findViewById(R.id.textNombre)).setText(product.getmNombre());
		((TextView) findViewById(R.id.textSku)).setText(product.getmSku());
		((TextView) findViewById(R.id.textDescripcion)).setText(product.getmDescripcion());

		// Uses the device locale with exactly two decimals, so 12.5 shows as "12.50", or as
		// "12,50" in a Spanish locale.
		NumberFormat format = NumberFormat.getNumberInstance();
		format.setMinimumFractionDigits(2);
		format.setMaximumFractionDigits(2);
		TextView regularPrice = (TextView) findViewById(R.id.textPrecioAntes);
		TextView price = (TextView) findViewById(R.id.textPrecioDetalle);
		// An offer price of 0 means there is no offer: only the regular price shows and the
		// old-price view is hidden. With a price of 20 and an offer of 15, the main price shows
		// "€15.00" and a struck-through "€20.00" sits beside it.
		if (product.getmPrecioOferta() == 0) {
			price.setText("€" + format.format(product.getmPrecio()));
			regularPrice.setVisibility(View.GONE);
		} else {
			price.setText("€" + format.format(product.getmPrecioOferta()));
			regularPrice.setText("€" + format.format(product.getmPrecio()));
			regularPrice.setPaintFlags(regularPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		}

		progressView = findViewById(R.id.progressImagen);
		ImageView image = (ImageView) findViewById(R.id.imgProducto);
		// With no link, the default image shows at once and the progress view is hidden.
		if (product.getLink_img().equals("")) {
			image.setImageResource(R.drawable.default_img);
			progressView.setVisibility(View.GONE);
		} else {
			// The product's link is appended to a fixed base URL.
			imageUrl = "http://media.example" + product.getLink_img();
			imageLoader.init(ImageLoaderConfiguration.createDefault(this));
			// These options match buildImageOptions in ProductosFragment, except that no
			// placeholder is shown while the image loads.
			DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
			builder.showImageOnFail(R.drawable.default_img);
			builder.showImageForEmptyUri(R.drawable.default_img);
			builder.cacheInMemory(true);
			builder.cacheOnDisk(true);
			DisplayImageOptions options = builder.bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer()).build();
			imageLoader.displayImage(imageUrl, image, options, new DetailLoadingListener(this),
					new DetailActivityCallback(this));
			image.setOnClickListener(this);
		}

		buttonView = findViewById(R.id.layoutAddCartDetalle);
		// Taps on the add/remove button go to a DetailStockCheckListener built with this activity.
		buttonView.setOnClickListener(new DetailStockCheckListener(this));
		buttonTextView = (TextView) findViewById(R.id.textAddCart);
		// The label reflects the cart as it is when the activity opens.
		buttonTextView.setText(product.alreadyExist() ? R.string.anadido : R.string.anadir);
		addAnimation = AnimationUtils.loadAnimation(this, R.anim.shop_cart_add);
		removeAnimation = AnimationUtils.loadAnimation(this, R.anim.shop_cart_remove);

		cartCountView = (TextView) findViewById(R.id.textCartCount);
		setCartCount(this, getCartCount());
	}

	/** The image, full size. */
	@Override
	public void onClick(View v) {
		// Passes the image URL under "UrlImagen", the extra that ImageCarritoDialog reads.
		Intent intent = new Intent(this, ImageCarritoDialog.class);
		intent.putExtra("UrlImagen", imageUrl);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}

	/** The number of units in the cart. */
	public int getCartCount() {
		// Adds up the "quantity" of every cart row, and a null cursor gives 0. Rows holding 2 and
		// 3 give 5. The query runs synchronously on the calling thread.
		int count = 0;
		Cursor cursor = getContentResolver().query(CartContract.CONTENT_URI, new String[] { "quantity" }, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				count += cursor.getInt(0);
			}
			cursor.close();
		}
		return count;
	}

	/**
	 * Returns null before any activity has been created and after the current one is destroyed.
	 */
	public static Activity currentActivity() {
		return instance;
	}

	public static ProductoCompradoBase getProduct(DetailProductoActivity a) {
		return a.product;
	}

	public static String getApiKey(DetailProductoActivity a) {
		return a.apiKey;
	}

	public static int getRequestState(DetailProductoActivity a) {
		return a.requestState;
	}

	public static void setRequestState(DetailProductoActivity a, int state) {
		a.requestState = state;
	}

	public static TextView getButtonTextView(DetailProductoActivity a) {
		return a.buttonTextView;
	}

	public static View getButtonView(DetailProductoActivity a) {
		return a.buttonView;
	}

	public static Animation getAddAnimation(DetailProductoActivity a) {
		return a.addAnimation;
	}

	public static Animation getRemoveAnimation(DetailProductoActivity a) {
		return a.removeAnimation;
	}

	/**
	 * Works only after onCreate has found cartCountView.
	 */
	public static void setCartCount(DetailProductoActivity a, int count) {
		a.cartCountView.setText(String.valueOf(count));
	}

	public static View getProgressView(DetailProductoActivity a) {
		return a.progressView;
	}
}
