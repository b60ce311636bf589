/*
 * Lists videos as rows with a thumbnail and a shadowed title, each row opening its video URL
 * through VideoClickListener. getView reuses a given convertView, binds the video at that position
 * and sets a new click listener each time.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.welnetix.EscolapiosSevilla.R;

public final class VideoListAdapter extends BaseAdapter {

    Activity activity;
    /**
     * The inflater belongs to this adapter instance and is obtained from its activity.
     */
    private LayoutInflater inflater=null;
    private ArrayList<VideoInfo> videos;

    private AbstractImageLoader imageLoader;
    Context context ;

    public VideoListAdapter(final Context context, final Activity activity, final ArrayList<VideoInfo> videos) {
        this.activity = activity;
        this.context = context;

        this.videos=videos;

        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final int getCount() {
        return videos.size();
    }

    @Override
    public final Object getItem(final int position) {
        // The Integer position is returned, not the VideoInfo, so getItem(n) equals n.
        return position;
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, final ViewGroup parent) {

        View localView = convertView;


        // Inflated with a null parent, so the root's layout params from the XML are not applied; a
        // recycled view is reused as is.
        if (localView==null)
            localView = inflater.inflate(R.layout.video_list_item_old, null);


        final VideoInfo video = videos.get(position);

        final TextView text=(TextView)localView.findViewById(R.id.text);

        final String description = video.description;
        final String url = video.url;

        final ImageView thumb_image = (ImageView) localView.findViewById(R.id.imageVideo);
        thumb_image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // A new ImageLoader2 with the "welnetixCache" disk cache is created on every bind and kept
        // only in the imageLoader field.
        imageLoader = new ImageLoader2(this.context, ConnectivityUtils.getMaxScreenDimension(this.context));
        imageLoader.diskCache = CacheUtils.getDiskCache(this.context,"welnetixCache");
        imageLoader.fadeIn = true;
        // The thumbnail URL is derived from the video's description, not from its url field.
        imageLoader.loadImage(ConnectivityUtils.getImageUrl(description), thumb_image);




        text.setText(video.title);
        text.setTextColor(Color.parseColor(ColorThemeUtils.getAppConfig(context).textColor));
        // Shadow of radius 2, offset 1px right and 0 down, drawn in the contrast colour of
        // textColor.
        text.setShadowLayer(2, 1, 0, ColorThemeUtils.getContrastTextColor(ColorThemeUtils.getAppConfig(context).textColor));


        final View viewToBind = localView;
        // Set on every bind so a recycled row opens its current video.
        viewToBind.setOnClickListener(new VideoClickListener(this,url));
        return localView;
    }



}
