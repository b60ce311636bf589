/*
 * Fills the shop_stock_changed message with the "Nombre" and "Stock" extras. It loads the "Imagen"
 * extra into the product image with the shop's image options and closes when the accept button is
 * tapped.
 */
package net.welnetix.core.v2.ui.shop;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import net.welnetix.EscolapiosSevilla.R;

import unnamed.ChangeStockDialogCallback;

/**
 * Tells the buyer that the quantity of a product in the cart was lowered to its stock (extras
 * "Nombre", "Stock" and "Imagen").
 */
public class ChangeStockProductsDialog extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_change_stock);

		((TextView) findViewById(R.id.textMensaje)).setText(getString(R.string.shop_stock_changed,
				getIntent().getStringExtra("Nombre"), getIntent().getStringExtra("Stock")));
		findViewById(R.id.btnAceptar).setOnClickListener(this);

		ImageLoader imageLoader = ImageLoader.getInstance();
		// Initializes the shared loader with default settings before showing the image.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// The "Imagen" extra is passed to the loader unchanged, so it has to be a full image
		// address.
		imageLoader.displayImage(getIntent().getStringExtra("Imagen"), (ImageView) findViewById(R.id.imgProducto),
				ProductosFragment.buildImageOptions(), null,
				new ChangeStockDialogCallback(this));
	}

	@Override
	public void onClick(View v) {
		// Only the accept button has this listener, so any click means closing the notice.
		finish();
	}
}
