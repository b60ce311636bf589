package net.welnetix.core.v2.ui.shop;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.welnetix.EscolapiosSevilla.R;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CartContract;
import unnamed.DebugLog;

/**
 * Confirms a sent order and shows the shop's answer (extra "Pedido"). The order holds what the
 * cart held, so the cart is emptied.
 */
public class OrderOkDialog extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_order_ok);

		getContentResolver().delete(CartContract.CONTENT_URI, null, null);

		try {
			JSONObject order = new JSONObject(getIntent().getStringExtra("Pedido"));
			((TextView) findViewById(R.id.textPedido)).setText(getString(R.string.shop_order_summary,
					order.getString("idOrder"), order.getString("total")));
		} catch (JSONException e) {
			DebugLog.logException(e);
		}
		findViewById(R.id.btnAceptar).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
