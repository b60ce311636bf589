package unnamed;

import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v2.shop.Categoria;
import net.welnetix.core.v2.ui.shop.PrincipalActivityShop;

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
 * The AsyncTask to fetch the list of all categories from the web service and populate the
 * drawer.
 */
public final class CategoriesLoadTask extends AsyncTask<String, Void, String> {
    private boolean cancelled = false;
    final PrincipalActivityShop shop;

    @Override
    protected String doInBackground (String... uri) {
        return this.fetchCategories (uri);
    }

    @Override
    protected void onPostExecute (String result) {
        super.onPostExecute (result);
        // fetchCategories sets this index on the background thread: 1 after HTTP 200 with a body,
        // 2 after 404, and 3 after any other status. If the request throws before a status
        // arrives, the index is 3. Any other value skips every case.
        switch (PrincipalActivityShop.getSelectedIndex (shop)) {
            case 1: {
                final List<Categoria> list = new ArrayList<> ();
                try {
                    // Expected shape: an object keyed by category id, where each value holds
                    // "name" and "children". A missing or malformed entry throws JSONException and
                    // ends parsing. Rows are added only after the whole list is built, so in that
                    // case no row is added.
                    final JSONObject jsonObject = new JSONObject (result);

                    // Load the full list of top-level categories from the server response.
                    // Each one may carry its child categories.
                    for (Iterator<?> iterator = jsonObject.keys (); iterator.hasNext (); ) {
                        // Get the full key of this parent category!
                        String key = (String) iterator.next ();
                        JSONObject object = jsonObject.getJSONObject (key);

                        // Get the metadata of this category!
                        String name = object.getString ("name");

                        // Create new category object for this parent and fill with metadata
                        Categoria category = new Categoria ();
                        category.setmId (key);
                        category.setmNombre (name);

                        // This category is the topmost parent.
                        category.setIdParent ("");

                        // Prepare an empty array to hold the children of this parent
                        ArrayList<Categoria> children = new ArrayList<> ();

                        // Check if this category has sub mHijos
                        String child = object.getString ("children");
                        // children is read as a string and parsed again. The empty string means
                        // there are no children.
                        if (!child.equals ("")) {
                            // A failure inside this block keeps the children added before it,
                            // unsorted, and the parent is still listed.
                            try {
                                // This category has sub mHijos!
                                JSONObject obj = new JSONObject (child);
                                for (Iterator<?> i = obj.keys (); i.hasNext (); ) {
                                    // Get the key id of each child category
                                    String currentKey = (String) i.next ();
                                    String objectName = obj.getJSONObject (currentKey)
                                            .getString ("name");

                                    // Create a new model to describe this child category and
                                    // populate it with data
                                    Categoria childCategory = new Categoria ();
                                    childCategory.setmId (currentKey);
                                    childCategory.setmNombre (objectName);

                                    // Link to the topmost parent
                                    childCategory.setIdParent (key);

                                    // This category can't be a parent of another category
                                    childCategory.setmHijos (new ArrayList<Categoria> ());

                                    // Add this child to the array of this parent category
                                    children.add (childCategory);
                                }

                                // Sort categories by id, ignoring case
                                Collections.sort (children, new ChildCategoryIdComparator (this));
                            }
                            // Children that can't be parsed are ignored
                            catch (Exception e2) {
                            }
                        }

                        // Add the collected child mHijos to this parent category
                        category.setmHijos (children);

                        // Finally add this parent category to the list
                        list.add (category);
                    }

                    // Sort the list of categories by id, ignoring case
                    Collections.sort (list, new CategoryIdComparator (this));

                    // Rows are appended to whatever the layout already holds, and nothing here
                    // removes earlier rows. Each child row follows its parent directly and starts
                    // GONE, and CategoryClickListener relies on that when it toggles rows by
                    // parent id.
                    for (int i = 0; i < list.size (); i++) {
                        if (list.get (i)
                                .getmHijos ().size () == 0) {
                            // Set categories title
                            final LinearLayout linearLayout = (LinearLayout) shop
                                    .getLayoutInflater ()
                                    .inflate (R.layout.list_row_category, null);
                            linearLayout.setClickable (true);
                            final TextView categoryTitle = (TextView) linearLayout
                                    .findViewById (R.id.title);
                            categoryTitle.setText (list.get (i)
                                    .getmNombre ());
                            categoryTitle
                                    .setTextColor (PrincipalActivityShop.getTintBlack (shop));
                            // The tag is the Categoria model that CategoryClickListener reads back
                            // on a tap.
                            linearLayout.setTag (list.get (i));
                            linearLayout.setOnClickListener (shop.clickListener);
                            PrincipalActivityShop.categoriesLayoutOf (shop)
                                    .addView (linearLayout);
                        } else { // Here we add the top-most category title as parent.
                            // Set categories title
                            final LinearLayout linearLayout = (LinearLayout) shop
                                    .getLayoutInflater ()
                                    .inflate (R.layout.list_row_category, null);
                            linearLayout.setClickable (true);
                            final TextView categoryTitle = (TextView) linearLayout
                                    .findViewById (R.id.title);
                            categoryTitle.setText (list.get (i)
                                    .getmNombre ());
                            categoryTitle
                                    .setTextColor (PrincipalActivityShop.getTintBlack (shop));
                            linearLayout.setTag (list.get (i));
                            linearLayout.setOnClickListener (shop.clickListener);
                            PrincipalActivityShop.categoriesLayoutOf (shop)
                                    .addView (linearLayout);
                            final ArrayList<Categoria> child = list.get (i)
                                    .getmHijos ();
                            for (int j = 0; j < child.size (); j++) {
                                // Here we add the mHijos of the top-most category title,
                                // hidden until the parent is tapped

                                // Set mHijos category title with a bullet point
                                final LinearLayout linearLayoutC = (LinearLayout) shop
                                        .getLayoutInflater ()
                                        .inflate (R.layout.list_row_category, null);
                                linearLayoutC.setClickable (true);
                                final TextView chTitle = (TextView) linearLayoutC
                                        .findViewById (R.id.title);
                                // The prefix is two spaces, a bullet (U+2022) and two more spaces,
                                // which indents child rows under their parent.
                                chTitle.setText ("  \u2022" + "  " + child.get (j)
                                        .getmNombre ());
                                chTitle.setTextColor (PrincipalActivityShop.getTintGray (shop));
                                linearLayoutC.setTag (child.get (j));
                                linearLayoutC.setOnClickListener (shop.clickListener);
                                linearLayoutC.setVisibility (View.GONE);
                                PrincipalActivityShop.categoriesLayoutOf (shop)
                                        .addView (linearLayoutC);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace ();
                }
            }
            break;
            case 2: {
                Toast.makeText (PrincipalActivityShop.contextOf (shop), "¡Lo sentimos! Aún no " +
                                "existen categorías",
                        Toast.LENGTH_SHORT).show ();
                break;
            }
            case 3: {
                Toast.makeText (PrincipalActivityShop.contextOf (shop),
                        "Imposible obtener las " +
                                "categorías",
                        Toast.LENGTH_SHORT).show ();
                break;
            }
        }
        // This runs after every case, so the wheel shown in onPreExecute is always hidden again.
        PrincipalActivityShop.getProgressWheel (shop).setVisibility (View.GONE);
    }

    public CategoriesLoadTask (PrincipalActivityShop shop) {
        this.shop = shop;
    }

    @Override
    protected void onPreExecute () {
        super.onPreExecute ();
        // Shown on the UI thread before the request starts; onPostExecute hides it whatever the
        // outcome.
        PrincipalActivityShop.getProgressWheel (shop).setVisibility (View.VISIBLE);
    }

    private String fetchCategories (String... uri) {
        String result = null;
        final HttpClient httpclient = new DefaultHttpClient ();
        final HttpGet httpGet = new HttpGet (uri[0]);
        // The shop's API key goes on every request. Only uri[0] is used, and further arguments are
        // ignored.
        httpGet.setHeader ("X-API-KEY", PrincipalActivityShop.apiKeyOf (shop));
        PrincipalActivityShop.setSelectedIndex (shop, 3);
        try {
            HttpResponse response = httpclient.execute (httpGet);
            StatusLine statusLine = response.getStatusLine ();
            // Only 200 counts as success. Other 2xx codes fall into the error branch with index 3.
            if (statusLine.getStatusCode () == HttpStatus.SC_OK) {
                final ByteArrayOutputStream out = new ByteArrayOutputStream ();
                response.getEntity ()
                        .writeTo (out);
                out.close ();
                // The body is buffered fully in memory and decoded with the platform default
                // charset.
                result = out.toString ();
                PrincipalActivityShop.setSelectedIndex (shop, 1);
            } else {
                if (statusLine.getStatusCode () == HttpStatus.SC_NOT_FOUND) {
                    PrincipalActivityShop.setSelectedIndex (shop, 2);
                    // Closes the connection.
                    response.getEntity ()
                            .getContent ()
                            .close ();
                    // This IOException is caught below, so the caller only sees a null result
                    // together with index 2.
                    throw new IOException (statusLine.getReasonPhrase ());
                }
                // Index 3 covers every status other than 200 and 404.
                PrincipalActivityShop.setSelectedIndex (shop, 3);
                // Closes the connection.
                response.getEntity ()
                        .getContent ()
                        .close ();
                throw new IOException (statusLine.getReasonPhrase ());
            }
        } catch (ClientProtocolException e) {
            // On failure the result stays null
        } catch (IOException e) {
            // On failure the result stays null
        }
        // Returns null on any failure. onPostExecute picks its branch from the index, not from
        // this value.
        return result;
    }
}
