/*
 * Checks a product's stock over HTTP, then toggles that product in the cart on the UI thread.
 * fetchStock runs in the background. It sends a GET to the URL passed to execute with the
 * fragment's API key, and records success (1) or failure (2) in state, which onPostExecute then
 * switches on. setProduct and setItemView must be called before execute, because onPostExecute
 * dereferences both without a check. On success the product is saved or deleted, the row's add
 * label and cart icon are restyled, and the fragment's cart count is refreshed and animated.
 */
package unnamed;

import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v2.shop.ProductoComprado;
import net.welnetix.core.v2.ui.shop.PrincipalActivityShop;
import net.welnetix.core.v2.ui.shop.ProductosFragment;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Checks a product's stock, then adds it to or removes it from the cart.
 *
 */
public final class AddToCartTask extends AsyncTask {

    private View itemView;


    final ProductosFragment fragment;
    private boolean running = false;
    /**
     * 0 before the request, 1 after an HTTP 200, and 2 after any other status or an I/O or
     * protocol failure.
     */
    private int state = 0;
    private ProductoComprado product;

    protected final Object doInBackground(Object... params) {
        return this.fetchStock((String[]) params);
    }

    protected final void onPostExecute(Object result) {
        String stock = "0";

        super.onPostExecute((String)result);

        switch ( state ) {

            case 1:
                // On success the body must be a plain decimal integer such as "3"; Integer.valueOf
                // throws on anything else.
                stock = (String) result;
                Integer stockAvailable = Integer.valueOf(stock);
                TextView addButton = (TextView) itemView.findViewById(R.id.add);
                TextView cartIcon = (TextView) itemView.findViewById(R.id.carrito);
                // The product gets the fragment's context before alreadyExist, save or delete are
                // called on it.
                product.setContext(ProductosFragment.getContext(fragment));
                // Any stock above zero allows the toggle in either direction, so even removing a
                // product from the cart needs positive stock; zero or less only shows a toast.
                if (stockAvailable > 0) {
                    // An offer price of 0 means no offer: with price 10 and offer 0 the price
                    // stays 10, and with offer 8 it becomes 8.
                    if(product.getmPrecioOferta() == 0) {
                        product.setmPrecio(product.getmPrecio());
                    } else {
                        product.setmPrecio(product.getmPrecioOferta());
                    }
                    // A product not yet stored is saved and its label shows the added text; one
                    // already stored is deleted and its icon goes back to the theme colour.
                    if(!product.alreadyExist()) {
                        product.save();
                        cartIcon.setTextColor(Color.parseColor("#CCCCCC"));
                        addButton.setText(ProductosFragment.getContext(fragment).getResources().getString(R.string.anadido));
                        ProductosFragment.getCountView(fragment).startAnimation(ProductosFragment.getAddAnimation(fragment));
                    } else {
                        product.delete();
                        cartIcon.setTextColor(Color.parseColor(ColorThemeUtils.getAppConfig(ProductosFragment.getContext(fragment)).themeColor));
                        addButton.setText(ProductosFragment.getContext(fragment).getResources().getString(R.string.anadir));
                        ProductosFragment.getCountView(fragment).startAnimation(ProductosFragment.getRemoveAnimation(fragment));
                    }

                    // The count comes from the host activity, which must be a
                    // PrincipalActivityShop or this cast throws.
                    ProductosFragment.setCartCount(fragment, ((PrincipalActivityShop) fragment.getActivity()).refreshCartCount());
                    ProductosFragment.getCountView(fragment).setText(String.valueOf(ProductosFragment.getCartCount(fragment)));

                } else {
                    Toast.makeText(ProductosFragment.getContext(fragment), ProductosFragment.getContext(fragment).getResources().getString(R.string.no_more_stock), Toast.LENGTH_SHORT).show();
                }

                break;
            // Failure only shows a connection error toast; the cart and the row are left
            // unchanged.
            case 2:
                Toast.makeText(ProductosFragment.getContext(fragment), R.string.ha_ocurrido_un_error_intentando_conectar_con_el_servicio, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    AddToCartTask(ProductosFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public final void setProduct(ProductoComprado value) {
        this.product = value;
    }

    public final void setItemView(View value) {
        this.itemView = value;
    }

    protected final void onPreExecute() {
        super.onPreExecute();
    }


    private String fetchStock(String... params) {
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(params[0]);
        httpGet.setHeader("X-API-KEY", ProductosFragment.getApiKey(fragment));
        String scanner = null;
        try {
            HttpResponse response = httpClient.execute(httpGet);
            StatusLine statusLine = response.getStatusLine();
            int i = statusLine.getStatusCode();
            if (i == HttpStatus.SC_OK) {
                state = 1;
                ProductosFragment.setState(fragment, 1);

                // The whole body is buffered in memory and turned into a string with the platform
                // default charset.
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                response.getEntity().writeTo(out);
                out.close();
                scanner = out.toString();
            } else {
                // Any status but 200 marks failure in both the task and the fragment, closes the
                // entity stream and throws, so the method returns null through the catch below.
                state = 2;
                ProductosFragment.setState(fragment, 2);

                // Close the connection.
                response.getEntity().getContent().close();
                throw new IOException(statusLine.getReasonPhrase());
            }
        } catch (ClientProtocolException iie) {
            // A protocol or I/O failure sets only this task's state; the fragment's state keeps
            // its previous value.
            state = 2;
        } catch (IOException ie) {
            state = 2;
        }
        return scanner;
    }

}
