/*
 * Fetches a product's stock count in the background, then toggles the product in or out of the
 * cart from the detail screen. fetchStockCount stores the request outcome as a request state on
 * the activity, and onPostExecute reads it back. The product, button views, animations and cart
 * count all come from the activity, and the current activity supplies the context for toasts and
 * resources.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v2.shop.ProductoCompradoBase;
import net.welnetix.core.v2.ui.shop.DetailProductoActivity;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * This is the AsyncTask used in checking the stock count.
 * <p/>
 * If the stock count is greater than 0 the product is added
 * to the cart, or removed if it was already there, and the
 * button text is changed and animated.
 * <p/>
 * If the stock count is 0 or less a toast is shown to inform
 * the user that there is no stock.
 *
 * @see net.welnetix.core.v2.shop.ProductoCompradoBase
 */
public final class DetailAddToCartTask extends AsyncTask<String, Integer, String> {

    private ProductoCompradoBase product;

    /**
     * The activity
     */
    final DetailProductoActivity activity;

    private boolean busy = false;

    /**
     * The constructor is package-private, so only classes in this package can create the task.
     */
    DetailAddToCartTask(DetailProductoActivity a) {
        super();
        activity = a;
    }

    /**
     * Sets the producto compradobase for the object to
     * deal with.
     *
     * @param p The producto compradobase.
     */
    public final void setProduct(ProductoCompradoBase p) {
        product = p;
    }

    @Override
    protected final String doInBackground(String... params) {
        // url[0] is the stock endpoint, and the body, a stock count as text, becomes the message.
        return fetchStockCount(params);
    }

    @Override
    protected final void onPostExecute(String message) {
        super.onPostExecute(message);
        // The state is read from the activity, so it reflects the most recent request stored
        // there.
        switch (DetailProductoActivity.getRequestState(activity)) {
            case 1:
                // A null body in state 1 skips everything, without a toast.
                if (message == null) {
                    break;
                }
                // A body that is not an integer makes valueOf throw here.
                Integer stockCount = Integer.valueOf(message);
                DetailProductoActivity.getProduct(activity).setContext(DetailProductoActivity.currentActivity());

                // A count of 0 or below only shows the toast and leaves the cart unchanged.
                if (stockCount <= 0) {
                    Toast.makeText(
                            DetailProductoActivity.currentActivity(),
                            DetailProductoActivity.currentActivity()
                                    .getResources().
                                    getString(R.string.no_more_stock),
                            Toast.LENGTH_SHORT).show();
                } else {
                    // The price saved with the product is the offer price when one is set,
                    // otherwise the regular price. For example, 10.0 with offer 8.0 saves 8.0, and
                    // offer 0 keeps 10.0.
                    if (DetailProductoActivity.getProduct(activity)
                            .getmPrecioOferta() == 0) {
                        DetailProductoActivity.getProduct(activity)
                                .setmPrecio(DetailProductoActivity.getProduct(activity).getmPrecio());
                    } else {
                        DetailProductoActivity.getProduct(activity).setmPrecio(DetailProductoActivity.getProduct(activity)
                                .getmPrecioOferta());
                    }
                    // Por defecto se añade la cantidad = 1.
                    DetailProductoActivity.getProduct(activity).setQuantity(1);
                    // The button toggles. A product not yet in the cart is saved with quantity 1,
                    // a product already there is deleted, and the button text and animation
                    // follow.
                    if (!DetailProductoActivity.getProduct(activity).alreadyExist()) {
                        DetailProductoActivity.getProduct(activity).save();
                        DetailProductoActivity.getButtonTextView(activity).
                                setText(DetailProductoActivity
                                        .currentActivity()
                                        .getResources()
                                        .getString(R.string.anadido));

                        DetailProductoActivity.getButtonView(activity).startAnimation(
                                DetailProductoActivity.getAddAnimation(activity));

                    } else {
                        DetailProductoActivity.getProduct(activity).delete();
                        DetailProductoActivity.getButtonTextView(activity).
                                setText(DetailProductoActivity
                                        .currentActivity()
                                        .getResources()
                                        .getString(R.string.anadir));

                        DetailProductoActivity.getButtonView(activity).startAnimation(
                                DetailProductoActivity.getRemoveAnimation(activity));
                    }
                    // The activity's count is refreshed from getCartCount after either the save or
                    // the delete.
                    DetailProductoActivity.setCartCount(activity, activity.getCartCount());
                }
                break;
            // State 2 is set for a non-200 status or for any protocol or I/O failure.
            case 2:
                Toast.makeText(DetailProductoActivity.currentActivity(),
                        R.string.ha_ocurrido_un_error_intentando_conectar_con_el_servicio,
                        Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    private String fetchStockCount(String... url) {
        String result = null;
        HttpClient client = new DefaultHttpClient();
        HttpGet httpget = new HttpGet(url[0]);
        // The API key header is sent with every stock request.
        httpget.setHeader("X-API-KEY", DetailProductoActivity.getApiKey(activity));
        try {
            HttpResponse response = client.execute(httpget);
            StatusLine status = response.getStatusLine();
            // Only status 200 sets state 1, and its body is copied whole into the result string.
            if (status.getStatusCode() == 200) {
                DetailProductoActivity.setRequestState(activity, 1);

                HttpEntity entity = response.getEntity();
                ByteArrayOutputStream outstream = new ByteArrayOutputStream();
                entity.writeTo(outstream);
                outstream.close();
                result = outstream.toString();
            } else {
                DetailProductoActivity.setRequestState(activity, 2);

                response.getEntity().getContent().close();
                // Throwing hands the non-200 case to the IOException catch below, which sets state
                // 2 again, and the result stays null.
                throw new IOException(status.getReasonPhrase());
            }
        } catch (ClientProtocolException e) {
            DetailProductoActivity.setRequestState(activity, 2);
        } catch (IOException e) {
            DetailProductoActivity.setRequestState(activity, 2);
        } finally {
            // The connection manager is shut down on every path.
            client.getConnectionManager().shutdown();
        }
        return result;
    }
}
