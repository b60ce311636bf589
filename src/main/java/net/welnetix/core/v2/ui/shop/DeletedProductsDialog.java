package net.welnetix.core.v2.ui.shop;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import net.welnetix.EscolapiosSevilla.R;

/**
 * Tells the buyer that products the shop no longer sells were taken out of the cart.
 */
public class DeletedProductsDialog extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_deleted_products);
		findViewById(R.id.btnAceptar).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
