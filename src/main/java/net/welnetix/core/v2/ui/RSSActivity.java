/*
 * Loads an RSS feed from a URL passed in the intent and lists its items. onCreate picks a layout
 * by designType, reads the url and title extras, colours the header, and starts LoadFeedTask when
 * a network is available. Otherwise it shows the no-data view, which onClick treats as a retry
 * button. loadFeed takes the activity, checks the HTTP status, parses the body with DOM and
 * appends one RssItem per item element to items. Each item's image comes from media:content, from
 * a content:encoded url attribute, or from the first img src found in the item's text. The static
 * getters expose title, the list, context, items and the no-data view to code that holds the
 * activity.
 */
package net.welnetix.core.v2.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v2.saxrssreader.RssItem;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import unnamed.ConnectivityUtils;
import unnamed.LoadFeedTask;
import unnamed.TypefaceHelper;
import unnamed.FontType;
import unnamed.ColorThemeUtils;

/**
 * @Type RSSActivity.java
 * @Description Activity que muestra la informacion de un RSS externo
 */
public class RSSActivity extends Activity implements View.OnClickListener {

    private RelativeLayout headBar;
    private TextView titleView;
    private TextView noDataView;
    private View logoView;
    public ProgressDialog progressDialog;
    private String url = "";
    private String title = "";
    private ListView rssList;
    private Context context = this;
    /**
     * loadFeed only appends, so items collects the results of every load on this instance.
     */
    private ArrayList<RssItem> items = new ArrayList<RssItem>();
    /**
     * Replaced for each parsed item; it only holds the img URLs of the item being built.
     */
    private ArrayList<String> imageUrls = new ArrayList<String>();
    private ViewGroup rootView;

    /**
     * Static getters for code that holds the activity; getItems returns the live list, not a copy.
     */
    public static String getRssTitle(RSSActivity activity) {
        return activity.title;
    }

    public static ListView getRssList(RSSActivity activity) {
        return activity.rssList;
    }

    public static Context getContext(RSSActivity activity) {
        return activity.context;
    }

    public static ArrayList getItems(RSSActivity activity) {
        return activity.items;
    }

    public static TextView getNoDataView(RSSActivity activity) {
        return activity.noDataView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // designTypes 2, 3 and 4 have their own layouts; 1, 5 and any other value use the m1
        // layout.
        int resId = -1;

        // <-- Enlazamos vista -->
        if (ColorThemeUtils.getAppConfig(this).designType == 1) {
            resId = R.layout.activity_rss_m1;
        } else if (ColorThemeUtils.getAppConfig(this).designType == 2) {
            resId = R.layout.activity_rss_m2;
        } else if (ColorThemeUtils.getAppConfig(this).designType == 3) {
            resId = R.layout.activity_rss_m3;
        } else if (ColorThemeUtils.getAppConfig(this).designType == 4) {
            resId = R.layout.activity_rss_m4;
        } else if (ColorThemeUtils.getAppConfig(this).designType == 5) {
            resId = R.layout.activity_rss_m1;
        } else {
            resId = R.layout.activity_rss_m1;
        }
        setContentView(resId);

        // getStringExtra returns null when the extra is missing, and url is later turned into a
        // URL by loadFeed.
        url = getIntent().getStringExtra("com.welnetix.puublix2.extra.rss_activity_url");
        title = getIntent().getStringExtra("com.welnetix.puublix2.extra.rss_activity_titulo");
        // <-- Enlazamos vistas -->
        rootView = (ViewGroup) findViewById(R.id.rootNode);
        titleView = (TextView) findViewById(R.id.titleScreen);
        titleView.setText(title);
        titleView.setTextColor(Color.parseColor(ColorThemeUtils.getAppConfig(this).textColor));

        logoView = (View) findViewById(R.id.logoEmpresa);
        logoView.setOnClickListener(this);

        headBar = (RelativeLayout) findViewById(R.id.headBar);
        headBar.setBackgroundColor(Color.parseColor(ColorThemeUtils.getAppConfig(this).primaryColor));
        rssList = (ListView) findViewById(R.id.rssList);

        // Mensajes
        noDataView = (TextView) findViewById(R.id.txtNoData);
        // Makes the no-data message clickable, so a tap retries the load through onClick.
        noDataView.setOnClickListener(this);

        // <-- Obtenemos si lo hay y mostramos el feed -->
        if (ConnectivityUtils.isNetworkAvailable(context)) {
            // The no-data view is hidden before the task starts, and any exception thrown while
            // starting the task is ignored.
            try {
                noDataView.setVisibility(View.GONE);

                // Cargamos el feed en segundo plano
                new LoadFeedTask(this).execute();
            } catch (Exception e) {
            }
        } else {
            Toast.makeText(context, R.string.no_dispone_de_una_conexion_activa_de_internet, Toast.LENGTH_SHORT).show();
            noDataView.setVisibility(View.VISIBLE);
        }

        // Same font rule as elsewhere: designType 3 is light, 1, 2, 4, 7 and 9 are regular, and
        // the others are left unchanged.
        switch (ColorThemeUtils.getAppConfig(context).designType) {
            case 1:
                TypefaceHelper.applyFont(context, rootView, FontType.ROBOTO_REGULAR);
                break;
            case 2:
                TypefaceHelper.applyFont(context, rootView, FontType.ROBOTO_REGULAR);
                break;
            case 3:
                TypefaceHelper.applyFont(context, rootView, FontType.ROBOTO_LIGHT);
                break;
            case 4:
                TypefaceHelper.applyFont(context, rootView, FontType.ROBOTO_REGULAR);
                break;
            case 7:
                TypefaceHelper.applyFont(context, rootView, FontType.ROBOTO_REGULAR);
                break;
            case 9:
                TypefaceHelper.applyFont(context, rootView, FontType.ROBOTO_REGULAR);
                break;
            default:
                break;
        }
    }

    /**
     * Does blocking network and parsing work on the calling thread, so it must run off the main
     * thread, where Android throws NetworkOnMainThreadException. Exceptions of the caught types
     * are only printed, and any items added before the failure stay in the list.
     */
    public static void loadFeed(RSSActivity activity) {

        try {
            // <-- Descargamos informacion de noticias -->

            // 1. Iniciamos DocumentBuilderFactory
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setIgnoringElementContentWhitespace(true);

            // Evitamos la resolucion de entidades externas del feed
            try {
                // setFeature throws ParserConfigurationException for a feature the parser does not
                // support, and the empty catch lets parsing go ahead with the parser's defaults.
                dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException e) {
                // Caracteristica no soportada por el parser
            }

            // 2. Obtenemos DocumentBuilder
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = null;

            // Tratamiento de la url para convertirla en objeto del tipo url
            URL url = new URL(activity.url);
            // Creamos la conexion
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

            // <-- Validar respuesta del servicio -->
            int responseCode;
            // This first connection only supplies the status code and is disconnected in finally
            // even if getResponseCode throws. The body is fetched again below.
            try {
                responseCode = urlConnection.getResponseCode();
            } finally {
                urlConnection.disconnect();
            }

            // Si se produce OK HTTP
            if (responseCode == HttpURLConnection.HTTP_OK) {

                // The body is read once as trimmed text and a second stream is opened for
                // InputSource, so the feed is downloaded two more times after the status check.
                String tempString = ColorThemeUtils.readStream(url.openStream()).trim();

                InputStream is = new URL(activity.url).openConnection().getInputStream();
                InputSource source = new InputSource(is);

                try {
                    // Text that contains neither "UTF" nor "utf" is parsed from the raw stream, so
                    // the parser picks the encoding. Otherwise the string's bytes are parsed in
                    // the platform default charset, which is UTF-8 on Android.
                    if (!tempString.contains("UTF") && !tempString.contains("utf")) {
                        doc = db.parse(source);

                    } else {
                        doc = db.parse(new ByteArrayInputStream(tempString.getBytes()));
                    }
                } finally {
                    // The second stream is closed in both branches, including the one that parses
                    // the string bytes instead.
                    is.close();
                }

                // normalize merges adjacent text nodes, so the first child read below holds the
                // whole text of a simple element.
                doc.getDocumentElement().normalize();

                // 3. Obtenemos lista de nodos
                NodeList itemLst = doc.getElementsByTagName("item");

                // 4. Recorremos cada uno de los nodos
                for (int i = 0; i < itemLst.getLength(); i++) {
                    Node item = itemLst.item(i);

                    // The factory is not namespace-aware by default, so "content:encoded" and
                    // "media:content" are matched as literal qualified tag names.
                    if (item.getNodeType() == Node.ELEMENT_NODE) {
                        Element itemElement = (Element) item;

                        String imageUrl = "";
                        NodeList itemTitleList = itemElement.getElementsByTagName("title");
                        NodeList itemDateList = itemElement.getElementsByTagName("pubDate");
                        NodeList itemDescList = itemElement.getElementsByTagName("description");
                        NodeList itemContentEncoded = itemElement.getElementsByTagName("content:encoded");
                        NodeList itemLinkList = itemElement.getElementsByTagName("link");
                        NodeList images = itemElement.getElementsByTagName("media:content");
                        String image = null;

                        // Searches the text content of the whole item, including escaped HTML
                        // inside description, for img tags.
                        activity.imageUrls = extractImageUrls(itemElement.getTextContent());

                        // getAttribute returns "" rather than null when the attribute is missing,
                        // so the first media:content element ends this loop and also skips the
                        // content:encoded loop. Example: with two media:content elements where
                        // only the second has a .png url, imageUrl stays "".
                        for (int j = 0; j < images.getLength() && image == null; j++) {

                            image = ((Element) images.item(j)).getAttribute("url");

                            if (image.endsWith(".jpg") || image.endsWith(".jpeg") || image.endsWith(".png"))
                                imageUrl = image;
                        }

                        for (int j = 0; j < itemContentEncoded.getLength() && image == null; j++) {

                            // Read as a url attribute on the content:encoded element, with the
                            // same extension check as above.
                            image = ((Element) itemContentEncoded.item(j)).getAttribute("url");

                            if (image.endsWith(".jpg") || image.endsWith(".jpeg") || image.endsWith(".png"))
                                imageUrl = image;
                        }

                        // Creamos un objeto RSS
                        RssItem rssItem = new RssItem();

                        // Each field sits in its own try, because item(0) is null when the tag is
                        // missing and the first child is null when the element is empty. A missing
                        // field is left unset without dropping the item.
                        try {
                            rssItem.setTitle(
                                    itemTitleList.item(0).getChildNodes().item(0).getNodeValue());
                        } catch (NullPointerException ex) {
                            ex.printStackTrace();
                        }

                        try {
                            rssItem.setPubDate(
                                    itemDateList.item(0).getChildNodes().item(0).getNodeValue());
                        } catch (NullPointerException ex) {
                            ex.printStackTrace();
                        }

                        try {
                            rssItem.setDescription(
                                    itemDescList.item(0).getChildNodes().item(0).getNodeValue());
                        } catch (NullPointerException ex) {
                            // Sin descripcion, se usa el contenido multimedia
                            try {
                                // Without a description, the text of the first media:content
                                // element is used instead, and if that is missing too the
                                // description stays unset.
                                rssItem.setDescription(
                                        images.item(0).getChildNodes().item(0).getNodeValue());
                            } catch (NullPointerException ex2) {
                                ex.printStackTrace();
                            }
                        }

                        try {
                            rssItem.setLink(itemLinkList.item(0).getChildNodes().item(0).getNodeValue());
                        } catch (NullPointerException ex) {
                            ex.printStackTrace();
                        }

                        // Image priority: an accepted url attribute first, then the first URL from
                        // an img tag, otherwise an empty string so the field is never left unset.
                        if (!imageUrl.equals(""))
                            rssItem.setImageUrl(imageUrl);
                        else if (activity.imageUrls.size() != 0)
                            rssItem.setImageUrl(activity.imageUrls.get(0));
                        else
                            rssItem.setImageUrl("");
                        // Agregamos objeto a la lista
                        activity.items.add(rssItem);
                    }
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (DOMException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
    }

    private static ArrayList<String> extractImageUrls(String html) {

        ArrayList<String> urls = new ArrayList<String>();
        // Lazy groups stop at the first closing quote, and "." does not match line breaks, so
        // "img" and "src=" must be on the same line.
        String regex = "img.*?src=(\"|')(.*?)(\"|')";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(html);

        while (matcher.find()) {
            String imageUrl = matcher.group(2);
            // Keeps only absolute http or https URLs ending in jpg, jpeg, gif or png. An absolute
            // .png src is added whole, while a relative src such as images/a.png adds nothing.
            Pattern pattern2 = Pattern.compile("https?:[^)'']+(?:jpg|jpeg|gif|png)");
            Matcher matcher2 = pattern2.matcher(imageUrl);
            while (matcher2.find()) {
                urls.add(matcher2.group());
            }
        }

        return urls;
    }

    @Override
    public void onClick(View v) {

        // The logo closes the screen. The no-data message repeats the network check and load from
        // onCreate.
        if (v == logoView) {
            closeScreen();
        } else if (v == noDataView) {
            // <-- Obtenemos si lo hay y mostramos el feed -->
            if (ConnectivityUtils.isNetworkAvailable(context)) {
                try {
                    noDataView.setVisibility(View.GONE);
                    // Cargamos el feed en segundo plano
                    new LoadFeedTask(this).execute();
                } catch (Exception e) {
                }
            } else {
                Toast.makeText(context, R.string.no_dispone_de_una_conexion_activa_de_internet, Toast.LENGTH_SHORT).show();
                noDataView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Cierra la pantalla actual
     */
    private void closeScreen() {

        // The close animation is set right after finish() so that it applies to this transition.
        finish();
        ConnectivityUtils.vibrate2(getApplicationContext());
        // Establecer la animacion de cierre
        overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_open_exit);
    }

    @Override
    public void onBackPressed() {

        // Back takes the same close path as the logo.
        closeScreen();
    }
}
