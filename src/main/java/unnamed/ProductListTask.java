/*
 * Builds a shop fragment's product grid one page at a time. The download runs on a background
 * thread. Then, on the UI thread, the task parses each product, deals it into odd and even lists,
 * sorts each list by id text, and prepends a row view plus a spacer to the matching column layout.
 * Afterwards it refreshes the search box's name suggestions, advances the paging offset and
 * updates the product count. All shared state lives in the fragment: the download status written
 * by downloadJson and read in onPostExecute, the running product counter, the three product lists
 * and the offset.
 */
package unnamed;

import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Iterator;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v2.shop.ProductoComprado;
import net.welnetix.core.v2.ui.shop.ProductosFragment;
import net.welnetix.core.v2.util.ProgressWheel;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads one page of products as JSON, splits them into two columns by arrival order and
 * inserts a row view per product into each column layout. The download outcome reaches
 * onPostExecute through the fragment's download status: 1 success, 2 not found, 3 any other HTTP
 * error or a failed request.
 */
public final class ProductListTask extends AsyncTask<String, Void, String> {
	/**
	 * Fragment whose views, lists and counters this task reads and writes; the listeners and
	 * callbacks created here reach it through this field.
	 */
	final ProductosFragment fragment;
	private boolean loading = false;

	@Override
	protected final String doInBackground(final String... urls) {
		// Runs off the UI thread; the returned body, or null, is handed to onPostExecute.
		return ProductListTask.this.downloadJson(urls);
	}

	@Override
	protected final void onPostExecute(final String json) {
		super.onPostExecute(json);

		// downloadJson set this status during doInBackground. Status 2 has no case, so a not-found
		// page gets only the common cleanup below, without a toast.
		switch (ProductosFragment.getDownloadStatus(ProductListTask.this.fragment)) {

		// Descarga correcta
		case 1:
			try {

				// The body is an object whose values are product objects; the keys themselves are
				// not used. A missing field or a value that is not an object throws JSONException,
				// which ends the whole parse.
				final JSONObject jsonobject = new JSONObject(json);
				final Iterator iterator = jsonobject.keys();
				while (iterator.hasNext()) {
					final String key = (String) iterator.next();
					final JSONObject json_data = jsonobject
							.getJSONObject(key);

					String id = json_data.getString("id");
					final String title = json_data.getString("title");
					final String sku = json_data.getString("sku");

					final String desc = json_data.getString("description");

					String precio_oferta = json_data
							.getString("salePrice");

					String precio = json_data.getString("price");
					String stock = json_data.getString("stock");

					String link_img = json_data.getString("image");
					
					// The literal "false" and an empty value both become "", which later selects
					// the default drawable.
					if(link_img.equals("false") || link_img.equals("")) {
						link_img = "";
					}
					
					final ProductoComprado producto = new ProductoComprado();
					// Numeric fields arrive as strings and are parsed here: price and salePrice
					// become floats, id and stock integers.
					producto.setmId(Integer.valueOf(id));
					producto.setmNombre(title);
					producto.setmSku(sku);
					producto.setmDescripcion(desc);
					producto.setmPrecio(Float.parseFloat(precio));
					producto.setmPrecioOferta((Float
							.parseFloat(precio_oferta)));
					producto.setmStock(Integer.valueOf(stock));
					producto.setLink_img(link_img);
					producto.setContext(ProductListTask.this.fragment
							.getActivity());

					// The counter is raised before the parity test, so the first product (counter
					// 1) goes to the odd list, the second to the even list, and so on in turn.
					ProductListTask.this.fragment.productCounter++;

					if (ProductListTask.this.fragment.productCounter % 2 == 0) {
						ProductosFragment.getEvenProducts(ProductListTask.this.fragment).add(producto);
					} else {
						ProductosFragment.getOddProducts(ProductListTask.this.fragment).add(producto);
					}

					// This task never clears the combined list, so it grows across pages and feeds
					// both the search suggestions and the count text.
					ProductosFragment.getAllProducts(ProductListTask.this.fragment).add(producto);
				}

				// Both columns are sorted by id as text, so within a column ids 12 and 5 order as
				// 12, 5.
				Collections.sort(ProductosFragment.getOddProducts(ProductListTask.this.fragment), new ProductIdComparator(
						this));
				Collections.sort(ProductosFragment.getEvenProducts(ProductListTask.this.fragment), new ProductSortComparator(
						this));

				// Each row, then a spacer, is inserted at index 0, so the last sorted product ends
				// up on top. Example: odd ids 3 and 7 give, from the top, spacer, 7, spacer, 3.
				for (int oddIndex = 0; oddIndex < ProductosFragment.getOddProducts(ProductListTask.this.fragment)
						.size(); oddIndex++) {
					// Rows are inflated without a parent and attached later by addView.
					LinearLayout view = (LinearLayout) ProductListTask.this.fragment.getActivity()
							.getLayoutInflater()
							.inflate(R.layout.list_row_producto, null);
					float pre = ((ProductoComprado) ProductosFragment.getOddProducts(ProductListTask.this.fragment)
							.get(oddIndex)).getmPrecio();
					float pre2 = ((ProductoComprado) ProductosFragment.getOddProducts(ProductListTask.this.fragment)
							.get(oddIndex)).getmPrecioOferta();
					// The view tag and the click listeners carry this fresh copy with quantity 1.
					// The list element itself becomes the tag of the image and add-to-cart views.
					final ProductoComprado producto2 = new ProductoComprado();
					producto2
							.setmId(((ProductoComprado) ProductosFragment.getOddProducts(ProductListTask.this.fragment)
									.get(oddIndex)).getmId());
					producto2.setQuantity(1);
					producto2
							.setmNombre(((ProductoComprado) ProductosFragment.getOddProducts(ProductListTask.this.fragment)
									.get(oddIndex)).getmNombre());
					producto2.setmSku(((ProductoComprado) ProductosFragment.getOddProducts(ProductListTask.this.fragment)
							.get(oddIndex)).getmSku());
					producto2
							.setmDescripcion(((ProductoComprado) ProductosFragment.getOddProducts(ProductListTask.this.fragment)
									.get(oddIndex))
									.getmDescripcion());
					producto2.setmPrecio(pre);
					producto2.setmPrecioOferta(pre2);
					producto2
							.setmStock(((ProductoComprado) ProductosFragment.getOddProducts(ProductListTask.this.fragment)
									.get(oddIndex)).getmStock());
					producto2
							.setLink_img(((ProductoComprado) ProductosFragment.getOddProducts(ProductListTask.this.fragment)
									.get(oddIndex)).getLink_img());
					producto2.setContext(ProductosFragment.getFragmentContext(ProductListTask.this.fragment));
					view.setTag(producto2);

					((ProductoComprado) ProductosFragment.getOddProducts(ProductListTask.this.fragment).get(oddIndex))
							.setContext(ProductListTask.this.fragment.getActivity());

					final View tachado = view.findViewById(R.id.line);

					final TextView textPrecio = (TextView) view
							.findViewById(R.id.textPrecio);
					final TextView title = (TextView) view
							.findViewById(R.id.title);
					// The price text, and below it the wheel and cart icon, take the app's main
					// colour, parsed from the theme config string.
					title.setTextColor(Color.parseColor(ColorThemeUtils
							.getAppConfig(ProductosFragment.getFragmentContext(ProductListTask.this.fragment)).mainColor));
					
					final TextView titleProducto = (TextView) view
							.findViewById(R.id.titleProduct);

					final ImageView imagenProducto = (ImageView) view
							.findViewById(R.id.imgCoverProducto);
					imagenProducto
							.setTag(ProductosFragment.getOddProducts(ProductListTask.this.fragment).get(
									oddIndex));
					// Odd-column image taps open the detail screen marked as coming from the
					// product list.
					imagenProducto.setOnClickListener(new ProductDetailClickListener(this, view, producto2));

					// Each row has its own progress wheel, coloured to the theme, which the image
					// callback toggles.
					final ProgressWheel pward = ((ProgressWheel) view
							.findViewById(R.id.progressWheel));
					pward.setBarColor(Color.parseColor(ColorThemeUtils
							.getAppConfig(ProductosFragment.getFragmentContext(ProductListTask.this.fragment)).mainColor));

					final LinearLayout add = (LinearLayout) view
							.findViewById(R.id.layoutAddCart);

					add.setTag(ProductosFragment.getOddProducts(ProductListTask.this.fragment).get(
									oddIndex));
					
					// With zero stock the add-to-cart area is hidden, so the product cannot be
					// added from this list.
					if(producto2.getmStock() == 0) {
						add.setVisibility(View.GONE);
					} 
					final TextView add2 = (TextView) view
							.findViewById(R.id.add);
					final TextView carrito = (TextView) view
							.findViewById(R.id.carrito);
					carrito.setTypeface(ColorThemeUtils
							.getCategoriesFont(ProductosFragment.getFragmentContext(ProductListTask.this.fragment)));
					carrito.setTextColor(Color.parseColor(ColorThemeUtils
							.getAppConfig(ProductosFragment.getFragmentContext(ProductListTask.this.fragment)).mainColor));
					
					// The add-to-cart listener gets the copy and this row, so the stock check
					// receives this row as its item view.
					add.setOnClickListener(new AddToCartClickListener(this, producto2, view));
					

					// Exactly two decimals in the default locale, so 12.5 shows as 12.50 where the
					// locale uses a point.
					final NumberFormat formatter = NumberFormat
							.getNumberInstance();
					formatter.setMinimumFractionDigits(2);
					formatter.setMaximumFractionDigits(2);

					// An empty image path shows the bundled default picture without any download.
					if (((ProductoComprado) ProductosFragment.getOddProducts(ProductListTask.this.fragment).get(
							oddIndex)).getLink_img().equals("")) {
						imagenProducto
								.setImageResource(R.drawable.default_img);
					} else {
						// The stored path is appended to the media host; the callback pair shows
						// this row's wheel during the load.
						String thumbnail = "http://media.example"+((ProductoComprado) ProductosFragment.getOddProducts(ProductListTask.this.fragment)
								.get(oddIndex)).getLink_img();
						ProductListTask.this.fragment.imageLoader.displayImage(thumbnail, imagenProducto,
								ProductListTask.this.fragment.imageOptions,
								new ProductImageProgressCallback(this, pward),
								new PrimaryImageErrorListener(this));
					}
					// A sale price of 0 means no offer: only the regular price is shown, and the
					// old-price text and its strike line are hidden. Otherwise, for price 12.5 and
					// sale 9.99, the old-price field shows €12.50 and the main field €9.99.
					if (pre2 == 0) {
						title.setText("€"
								+ formatter.format(pre));
						textPrecio.setVisibility(View.GONE);
						tachado.setVisibility(View.GONE);
					} else {
						textPrecio.setText("€"
								+ formatter.format(pre));
						title.setText("€"
								+ formatter.format(pre2));
					}

					titleProducto
							.setText(((ProductoComprado) ProductosFragment.getOddProducts(ProductListTask.this.fragment)
									.get(oddIndex)).getmNombre());

					// Products already in the cart get a grey cart icon and the added label; the
					// others get the main colour and the add label.
					if (((ProductoComprado) ProductosFragment.getOddProducts(ProductListTask.this.fragment).get(
							oddIndex)).alreadyExist()) {
						carrito.setTextColor(Color
								.parseColor("#CCCCCC"));
						add2.setText(ProductosFragment.getFragmentContext(fragment)
								.getResources().getString(R.string.anadido));
					} else {
						carrito.setTextColor(Color
								.parseColor(ColorThemeUtils.getAppConfig(ProductosFragment.getFragmentContext(fragment)).mainColor));
						add2.setText(ProductosFragment.getFragmentContext(fragment)
								.getResources().getString(R.string.anadir));
					}

					ProductosFragment.getOddProductsLayout(ProductListTask.this.fragment).addView(view, 0);

					// A transparent spacer 20 pixels high separates the rows in the column.
					final View spaceView = new View(
							ProductListTask.this.fragment.getActivity());
					spaceView.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, 20));
					spaceView.setBackgroundColor(fragment.getActivity().getResources()
							.getColor(android.R.color.transparent));
					ProductosFragment.getOddProductsLayout(ProductListTask.this.fragment).addView(spaceView, 0);
				}
				// The even column repeats the odd column's row building. Here, though, an image
				// tap opens the detail screen marked as coming from search, and the cart and image
				// listeners are the search and second-image variants.
				for (int evenIndex = 0; evenIndex < ProductosFragment.getEvenProducts(ProductListTask.this.fragment).size(); evenIndex++) {
					LinearLayout view = (LinearLayout) ProductListTask.this.fragment.getActivity()
							.getLayoutInflater()
							.inflate(R.layout.list_row_producto, null);

					float pre = ((ProductoComprado) ProductosFragment.getEvenProducts(ProductListTask.this.fragment).get(evenIndex))
							.getmPrecio();
					float pre2 = ((ProductoComprado) ProductosFragment.getEvenProducts(ProductListTask.this.fragment).get(evenIndex))
							.getmPrecioOferta();

					final ProductoComprado producto2 = new ProductoComprado();
					producto2
							.setmId(((ProductoComprado) ProductosFragment.getEvenProducts(ProductListTask.this.fragment).get(
									evenIndex)).getmId());
					producto2.setQuantity(1);
					producto2
							.setmNombre(((ProductoComprado) ProductosFragment.getEvenProducts(ProductListTask.this.fragment).get(
									evenIndex)).getmNombre());
					producto2.setmSku(((ProductoComprado) ProductosFragment.getEvenProducts(ProductListTask.this.fragment)
							.get(evenIndex)).getmSku());
					producto2
							.setmDescripcion(((ProductoComprado) ProductosFragment.getEvenProducts(ProductListTask.this.fragment).get(evenIndex))
									.getmDescripcion());
					producto2.setmPrecio(pre);
					producto2.setmPrecioOferta(pre2);
					producto2.setmPrecioOferta(((ProductoComprado) ProductosFragment.getEvenProducts(ProductListTask.this.fragment).get(evenIndex)).getmPrecioOferta());
					producto2
							.setmStock(((ProductoComprado) ProductosFragment.getEvenProducts(ProductListTask.this.fragment).get(
									evenIndex)).getmStock());
					producto2
							.setLink_img(((ProductoComprado) ProductosFragment.getEvenProducts(ProductListTask.this.fragment)
									.get(evenIndex)).getLink_img());
					producto2.setContext(ProductListTask.this.fragment.getActivity());
					view.setTag(producto2);
					
					
					((ProductoComprado) ProductosFragment.getEvenProducts(ProductListTask.this.fragment).get(evenIndex))
							.setContext(ProductListTask.this.fragment.getActivity());

					final View tachado = view.findViewById(R.id.line);

					final TextView textPrecio = (TextView) view
							.findViewById(R.id.textPrecio);
					final TextView title = (TextView) view
							.findViewById(R.id.title);
					title.setTextColor(Color.parseColor(ColorThemeUtils
							.getAppConfig(ProductosFragment.getFragmentContext(ProductListTask.this.fragment)).mainColor));

					final TextView titleProducto = (TextView) view
							.findViewById(R.id.titleProduct);

					final ImageView imagenProducto = (ImageView) view
							.findViewById(R.id.imgCoverProducto);
					imagenProducto
					.setTag(ProductosFragment.getEvenProducts(ProductListTask.this.fragment).get(evenIndex));
					imagenProducto.setOnClickListener(new SearchDetailClickListener(this, view, producto2));
					
					

					final ProgressWheel pward = ((ProgressWheel) view
							.findViewById(R.id.progressWheel));
					pward.setBarColor(Color.parseColor(ColorThemeUtils
							.getAppConfig(ProductosFragment.getFragmentContext(ProductListTask.this.fragment)).mainColor));

					final LinearLayout add = (LinearLayout) view
							.findViewById(R.id.layoutAddCart);
					add.setTag(ProductosFragment.getEvenProducts(ProductListTask.this.fragment).get(
							evenIndex));
					
					if(producto2.getmStock() == 0) {
						add.setVisibility(View.GONE);
					} 
					
					final TextView add2 = (TextView) view
							.findViewById(R.id.add);
					final TextView carrito = (TextView) view
							.findViewById(R.id.carrito);
					carrito.setTypeface(ColorThemeUtils
							.getCategoriesFont(ProductosFragment.getFragmentContext(ProductListTask.this.fragment)));
					carrito.setTextColor(Color.parseColor(ColorThemeUtils
							.getAppConfig(ProductosFragment.getFragmentContext(ProductListTask.this.fragment)).mainColor));
					
					add.setOnClickListener(new SearchStockClickListener(this, producto2, view));
					
					if (((ProductoComprado) ProductosFragment.getEvenProducts(ProductListTask.this.fragment).get(
							evenIndex)).getLink_img().equals("")) {
						imagenProducto
								.setImageResource(R.drawable.default_img);
					} else {
						String thumbnail = "http://media.example"+((ProductoComprado) ProductosFragment.getEvenProducts(ProductListTask.this.fragment)
								.get(evenIndex)).getLink_img();
						ProductListTask.this.fragment.imageLoader.displayImage(thumbnail, imagenProducto,
								ProductListTask.this.fragment.imageOptions,
								new SecondImageProgressCallback(this, pward),
								new SecondImageErrorListener(this));
					}

					final NumberFormat formatter = NumberFormat
							.getNumberInstance();
					formatter.setMinimumFractionDigits(2);
					formatter.setMaximumFractionDigits(2);
					if (pre2 == 0) {
						title.setText("€"
								+ formatter.format(pre));
						textPrecio.setVisibility(View.GONE);
						tachado.setVisibility(View.GONE);
					} else {
						textPrecio.setText("€"
								+ formatter.format(pre));
						title.setText("€"
								+ formatter.format(pre2));
					}

					titleProducto
							.setText(((ProductoComprado) ProductosFragment.getEvenProducts(ProductListTask.this.fragment).get(
									evenIndex)).getmNombre());

					if (((ProductoComprado) ProductosFragment.getEvenProducts(ProductListTask.this.fragment).get(
							evenIndex)).alreadyExist()) {
						carrito.setTextColor(Color
								.parseColor("#CCCCCC"));
						add2.setText(ProductosFragment.getFragmentContext(fragment)
								.getResources().getString(R.string.anadido));
					} else {
						carrito.setTextColor(Color
								.parseColor(ColorThemeUtils.getAppConfig(ProductosFragment.getFragmentContext(fragment)).mainColor));
						add2.setText(ProductosFragment.getFragmentContext(fragment)
								.getResources().getString(R.string.anadir));
					}

					// Rows for the even column go into their own layout, again at index 0.
					ProductosFragment.getEvenProductsLayout(ProductListTask.this.fragment).addView(view, 0);

					final View spaceView = new View(
							ProductListTask.this.fragment.getActivity());
					spaceView.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, 20));
					spaceView.setBackgroundColor(fragment.getActivity().getResources()
							.getColor(android.R.color.transparent));
					ProductosFragment.getEvenProductsLayout(ProductListTask.this.fragment).addView(spaceView, 0);
				}

				// The fragment keeps the number of products parsed from this page, then the
				// counter returns to 0 for the next run. A JSONException skips both steps, along
				// with all view building for the page.
				ProductosFragment.setLoadedCount(ProductListTask.this.fragment, ProductListTask.this.fragment.productCounter);
				ProductListTask.this.fragment.productCounter = 0;
			} catch (final JSONException e) {

				// The parse error is only printed; the rest of onPostExecute still runs.
				e.printStackTrace();
			}
			// Runs even after a parse error, rebuilding the suggestion adapter over every product
			// collected so far, including any added before the error.
			ProductosFragment.setNameAdapter(ProductListTask.this.fragment, new ProductNameAdapter(
					ProductListTask.this.fragment, ProductosFragment.getFragmentContext(ProductListTask.this.fragment),
					ProductosFragment.getAllProducts(ProductListTask.this.fragment)));

			ProductosFragment.getSearchView(ProductListTask.this.fragment).setAdapter(ProductosFragment.getNameAdapter(ProductListTask.this.fragment));
			
			// The offset advances by the page size, not by the number of products received, so a
			// short last page still moves it a full page.
			ProductosFragment.setOffset(ProductListTask.this.fragment,
					ProductosFragment.getOffset(ProductListTask.this.fragment)
							+ ProductosFragment.getPageSize(ProductListTask.this.fragment));
			break;

			// Error en la descarga
		case 3:
			// Status 3 covers HTTP errors other than 404 as well as requests that threw.
			Toast.makeText(
					ProductosFragment.getFragmentContext(ProductListTask.this.fragment),
					R.string.ha_sido_imposible_obtener_los_productos,
					Toast.LENGTH_SHORT).show();
			break;
		}
		// Cleanup for every status: the per-page columns are emptied so the next page deals fresh
		// products, while the combined list is kept.
		ProductosFragment.getOddProducts(ProductListTask.this.fragment).clear();
		ProductosFragment.getEvenProducts(ProductListTask.this.fragment).clear();
		
		// The count joins the combined list size and the lower-cased products label; for example,
		// 24 and a label "Items" give "24 items".
		ProductosFragment.getProductCountText(ProductListTask.this.fragment).setText(new StringBuilder(String
				.valueOf(ProductosFragment.getAllProducts(ProductListTask.this.fragment).size())).append(" ")
				.append(ProductosFragment.getFragmentContext(ProductListTask.this.fragment)
						.getResources().getString(R.string.productos).toLowerCase())
				.toString());
		
		// Ends the pull-to-refresh gesture and hides the spinner shown in onPreExecute, whatever
		// the outcome.
		ProductosFragment.getRefreshView(ProductListTask.this.fragment).onRefreshComplete();
		ProductosFragment.getProgressView(ProductListTask.this.fragment).setVisibility(View.GONE);
	}

	
	/**
	 * Crea la tarea asincrona
	 */
	public ProductListTask(ProductosFragment fragment) {
		// Only stores the fragment; nothing runs until execute is called with the page URL.
		this.fragment = fragment;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// Resets the shared counter so parity and the loaded count start from this page's first
		// product.
		ProductListTask.this.fragment.productCounter = 0;
		ProductosFragment.getProgressView(ProductListTask.this.fragment)
				.setVisibility(View.VISIBLE);
	}

	/**
	 * Realiza la descarga del producto en json
	 */
	private String downloadJson(final String... urls) {
		// Returns the body on HTTP 200 and null otherwise. The fragment's download status is set
		// first: 1 for 200, 2 for 404, 3 for any other code. If the request itself fails, the
		// status is 3.
		ProductosFragment.setDownloadStatus(ProductListTask.this.fragment, 3);
		// A new client is made for each call; its connection manager is shut down in the finally
		// block on every path.
		final HttpClient httpclient = new DefaultHttpClient();
		// Only the first URL is used.
		final HttpGet httpget = new HttpGet(urls[0]);

		// Every request carries the fragment's API key in the X-API-KEY header.
		httpget.setHeader("X-API-KEY",
				ProductosFragment.getApiKey(ProductListTask.this.fragment));
		try {

			final HttpResponse response = httpclient.execute(httpget);
			final StatusLine statusLine = response.getStatusLine();
			if (statusLine.getStatusCode() == HttpStatus.SC_OK) {

				ProductosFragment.setDownloadStatus(ProductListTask.this.fragment, 1);
				// The whole entity is buffered in memory and decoded with the platform default
				// charset.
				final ByteArrayOutputStream out = new ByteArrayOutputStream();
				response.getEntity().writeTo(out);
				out.close();
				final String responseString = out.toString();
				return responseString;
			} else {
				// Failed...
				if (statusLine.getStatusCode() == HttpStatus.SC_NOT_FOUND) {
					ProductosFragment.setDownloadStatus(ProductListTask.this.fragment, 2);
					// On an error code the entity stream is closed before throwing. The throw
					// lands in the IOException catch below, so the method returns null.
					response.getEntity().getContent().close();
					throw new IOException(statusLine.getReasonPhrase());
				} else {
					ProductosFragment.setDownloadStatus(ProductListTask.this.fragment, 3);
					response.getEntity().getContent().close();
					throw new IOException(statusLine.getReasonPhrase());
				}
			}
		} catch (final ClientProtocolException e) {
		} catch (final IOException e) {
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return null;
	}

}
