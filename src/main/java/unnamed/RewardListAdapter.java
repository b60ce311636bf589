/*
 * Shows reward products as list rows with title, description, points, an exchange button and a
 * tappable image. The constructor reads the device id, API key and login flag from default
 * preferences once; PurchaseTask and ExchangeClickListener read them from this adapter, along with
 * activity, items and progressDialog. Each row's image is loaded through an ImageLoader2 backed by
 * a disk cache and added to the row by a Runnable posted to handler.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;

import net.welnetix.EscolapiosSevilla.R;

public final class RewardListAdapter extends ArrayAdapter<ProductItem> {

    final Activity activity;
    final List<ProductItem> items;
    /**
     * Created by PurchaseTask.onPreExecute and dismissed in its onPostExecute.
     */
    ProgressDialog progressDialog;

    private final ContactDetails callback;
    private HashMap<String, SoftReference<String>> textCache = new HashMap<String, SoftReference<String>>();
    private SharedPreferences prefs;
    private AbstractImageLoader imageLoader;
    private FragmentManager fragmentManager;
    private ImageLoader2 imageFetcher;
    private Handler handler = new Handler();

    /**
     * Empty when the preference is missing; getView then hides every exchange button.
     */
    String deviceId = "";
    String apiKey = "";

    boolean isLoggedIn = false;
    public RewardListAdapter(final Activity context, final List<ProductItem> items, final ContactDetails callback, FragmentManager fragmentManager) {
        // The items list goes to ArrayAdapter too, so getItem, getCount and getFilter work on the
        // same list this adapter keeps.
        super(context, R.layout.list_item_m4_fidelizacion, R.id.title, items);

        this.activity = context;
        this.items = items;
        this.callback = callback;
        this.fragmentManager = fragmentManager;

        DisplayMetrics metrics = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        final int height = metrics.heightPixels;
        final int width = metrics.widthPixels;
        // maxSize is half the longer screen side and is handed to ImageLoader2, e.g. 1080x1920
        // gives 1920/2 = 960; a square screen uses width/2.
        final int maxSize = height > width ? height/2: width/2;

        // The disk cache is initialized before it is passed to addImageCache with the fragment
        // manager; images are not faded in here, unlike the notification adapter.
        DiskCache diskCache = new DiskCache(this.activity, "welnetixCache");
        diskCache.initialize();
        imageFetcher = new ImageLoader2(this.activity, maxSize);
        imageFetcher.fadeIn = false;
        imageFetcher.addImageCache(fragmentManager, diskCache);
        imageLoader = imageFetcher;


        prefs = PreferenceManager.getDefaultSharedPreferences(this.activity);
        // Read once here, so a later login or a new device id is seen only by a new adapter.
        deviceId = this.prefs.getString("id_device", "");
        apiKey = this.prefs.getString("X-API-KEY", "");
        isLoggedIn = this.prefs.getBoolean("is_user_logged", false);


    }


    @Override
    public final Filter getFilter() {
        return super.getFilter();
    }
    @Override
    public final int getItemViewType(final int position){
        return super.getItemViewType(position);
    }


    @Override
    public final View getView(int position, View convertView, final ViewGroup parent) {


        final ProductItem item = this.getItem(position);

        final LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final int resource = R.layout.list_item_m4_fidelizacion;
        // A fresh row is inflated on every call and convertView is ignored, so each row starts
        // with an empty photo layout and the posted image add never lands on a row that already
        // holds an image.
        convertView = inflater.inflate(resource, parent,  false);
        RewardViewHolder holder = new RewardViewHolder(this);
        final ViewGroup secondRootNode = (ViewGroup) convertView.findViewById(R.id.rootNode);



        holder.photoLayout = (LinearLayout) convertView.findViewById(R.id.layoutPhoto);
        holder.titleView = (TextView) convertView.findViewById(R.id.titleProduct);
        holder.descriptionView = (TextView) convertView.findViewById(R.id.descriptionProduct);
        holder.pointsView = (TextView) convertView.findViewById(R.id.textPoints);
        holder.exchangeButton = (Button) convertView.findViewById(R.id.btnCanjear);


        convertView.setTag(holder);

        switch (ColorThemeUtils.getAppConfig(this.activity).themeId){
            case 1:
                TypefaceHelper.applyFont(this.activity,secondRootNode, FontType.ROBOTO_REGULAR);
                break;
            case 2:
                TypefaceHelper.applyFont(this.activity, secondRootNode, FontType.ROBOTO_REGULAR);
                break;
            case 3:
                TypefaceHelper.applyFont(this.activity,secondRootNode, FontType.ROBOTO_LIGHT);
                break;
            case 4:
                TypefaceHelper.applyFont(this.activity,secondRootNode, FontType.ROBOTO_REGULAR);
                break;
            case 7:
                TypefaceHelper.applyFont(this.activity,secondRootNode, FontType.ROBOTO_REGULAR);
                break;
            case 9:
                TypefaceHelper.applyFont(this.activity,secondRootNode, FontType.ROBOTO_REGULAR);
                break;


        }



        holder = (RewardViewHolder) convertView.getTag();


        holder.titleView.setText(item.title);

        holder.descriptionView.setText(item.description);

        // The points value is followed directly by the _puntos string, with no separator added
        // here.
        holder.pointsView.setText(item.points + this.activity.getResources().getString(R.string._puntos));
        holder.pointsView.setTextColor(Color.parseColor(ColorThemeUtils.getAppConfig(this.activity).primaryColor));

        // The button background is a pressable drawable made from two rounded shapes, one on
        // primaryColor and one on secondaryColor, both with textColor.
        StateListDrawable stateListDrawable = ColorThemeUtils.createPressableDrawable(ColorThemeUtils.createDefaultRoundedDrawable(this.activity,ColorThemeUtils.getAppConfig(this.activity).primaryColor,ColorThemeUtils.getAppConfig(this.activity).textColor),
                ColorThemeUtils.createDefaultRoundedDrawable(this.activity,ColorThemeUtils.getAppConfig(this.activity).secondaryColor,ColorThemeUtils.getAppConfig(this.activity).textColor));
        holder.exchangeButton.setBackgroundDrawable(stateListDrawable);
        holder.exchangeButton.setTextColor(Color.parseColor(ColorThemeUtils.getAppConfig(this.activity).textColor));

        // A stock text that isn't an integer makes parseInt throw and getView fails for that row.
        final int stock = Integer.parseInt(item.stock);
        // The button is hidden for zero stock or when no device id is stored; the click listener
        // below is set either way.
        if (stock ==0 || deviceId.equals("")) {
            holder.exchangeButton.setVisibility(View.GONE);
        } else {
            holder.exchangeButton.setVisibility(View.VISIBLE);
        }

        holder.exchangeButton.setOnClickListener(new ExchangeClickListener(this, position));

        LinearLayout.LayoutParams params;
        // A 130dp square, converted to pixels for this display.
        params =new LinearLayout.LayoutParams(ConnectivityUtils.dpToPx(this.activity,130), ConnectivityUtils.dpToPx(this.activity,130));

        final ImageView coverImage = new ImageView(this.activity);
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        coverImage.setClickable(true);

        // The loader gets the URL after ConnectivityUtils.getImageUrl, while the gallery click uses the raw
        // imageUrl.
        final String imageUrl = ConnectivityUtils.getImageUrl(item.imageUrl);
        imageLoader.loadImage(imageUrl, coverImage);


        coverImage.setOnClickListener(new ImageClickListener2(this, item));
        // The image view is added by ImageAddRunnable through handler, so the row returned below
        // has no image until that runnable runs.
        this.handler.post(new ImageAddRunnable(this, holder, coverImage, params));

        return convertView;
    }





}
