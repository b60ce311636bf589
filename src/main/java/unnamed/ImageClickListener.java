package unnamed;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.ui.ImageGalleryActivity;

/**
 * Listener para las imagenes en miniatura mostradas en la lista de alertas.
 * A traves de este listener, se puede ver la imagen en formato completo.
 */
final class ImageClickListener implements View.OnClickListener {
    final AlertListAdapter adapter;


    ImageClickListener(AlertListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        String tag = (String) v.getTag();
        // The info part has the form "<alertId>,<index>", as written in AlertListAdapter.getView.
        String info = tag.substring(tag.indexOf(":") + 1);

        // info: "idAlerta,posicion"
        String[] s = info.split(",");
        String pos = s[1];

        // The list is queried again in the same ascending _id order, so the index from the tag
        // still points at the same image.
        ArrayList<String> urlsAux = adapter.loadImageUrls(s[0]);

        final Intent intent = new Intent(adapter.activity, ImageGalleryActivity.class);
        intent.putStringArrayListExtra("com.welnetix.puublix2.extra.images_paths", urlsAux);
        intent.putExtra("com.welnetix.puublix2.extra.pos_image_selected", Integer.parseInt(pos));
        adapter.activity.startActivity(intent);
        // Called right after startActivity so the custom enter and exit animations replace the
        // default transition.
        adapter.activity.overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_close_exit);




    }
}
