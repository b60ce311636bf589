/*
 * Shows the URL from the "UrlImagen" extra in a full-screen ImageView, using the shop's shared
 * options from ProductosFragment.buildImageOptions. A tap anywhere on the image closes the dialog.
 */
package net.welnetix.core.v2.ui.shop;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import net.welnetix.EscolapiosSevilla.R;

import unnamed.ImageCarritoDialogHolder;

/**
 * A product image (extra "UrlImagen") shown full size; a tap closes it.
 */
public class ImageCarritoDialog extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_image_carrito);

		ImageView image = (ImageView) findViewById(R.id.imgCarrito);
		image.setOnClickListener(this);

		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// A missing extra gives a null URI, and the options then show default_img as the empty-URI
		// image. No loading listener is passed; the holder built with this dialog goes in the last
		// argument.
		imageLoader.displayImage(getIntent().getStringExtra("UrlImagen"), image,
				ProductosFragment.buildImageOptions(), null,
				new ImageCarritoDialogHolder(this));
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
