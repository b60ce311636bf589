/*
 * Google Maps info-window adapter that fills one inflated layout, reused for every marker, with
 * the details of the tapped marker. Details come from a Marker-to-MapPosition map given at
 * construction; a marker with no entry shows only its own title. Each field is hidden when empty,
 * and email, phone and web also hide their labels and treat the literal string "null" as empty.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.util.Map;

import net.welnetix.EscolapiosSevilla.R;

public final class LocationInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    private final TextView titleView;
    private final TextView descriptionView;
    private final TextView phoneView;
    private final TextView emailView;
    private final TextView webView;
    private final TextView phoneLabelView;
    private final TextView emailLabelView;
    private final TextView webLabelView;
    /**
     * A single view, inflated once and returned for every marker, so each call must reset the text
     * and visibility of every field.
     */
    private final View windowView;
    /**
     * Supplied by the caller and read on every call; it may be null, and nothing replaces it after
     * construction.
     */
    private Map<Marker, MapPosition> markerData;

    public LocationInfoWindowAdapter(Activity activity, Map<Marker, MapPosition> map) {
        this.markerData = map;

        // Inflated with a null parent because the map, not a view hierarchy, hosts the returned
        // view.
        this.windowView = activity.getLayoutInflater().inflate(R.layout.location_info_window, null);

        this.titleView = (TextView) this.windowView.findViewById(R.id.liw_title);
        this.descriptionView = (TextView) this.windowView.findViewById(R.id.liw_description);
        this.phoneView = (TextView) this.windowView.findViewById(R.id.liw_telefono);
        this.emailView = (TextView) this.windowView.findViewById(R.id.liw_email);
        this.webView = (TextView) this.windowView.findViewById(R.id.liw_web);

        // Each label view is shown and hidden together with its value view below.
        this.phoneLabelView = (TextView) this.windowView.findViewById(R.id.liw_lblTelefono);
        this.emailLabelView = (TextView) this.windowView.findViewById(R.id.liw_lblEmail);
        this.webLabelView = (TextView) this.windowView.findViewById(R.id.liw_lblWeb);
    }

    @Override
    public final View getInfoWindow(Marker marker) {
        // The marker's own title is the fallback when no MapPosition is found; the other fields
        // default to empty and end up hidden.
        String title = marker.getTitle();
        String description = "";
        String email = "";
        String phone = "";
        String web = "";
        // With a null map the whole window view is set GONE on every call, and nothing in this
        // class makes it visible again.
        if (this.markerData != null) {
            final MapPosition mapPosition = this.markerData.get(marker);
            if (mapPosition != null) {
                title = mapPosition.title;
                description = mapPosition.description;
                email = mapPosition.email;
                phone = mapPosition.phone;
                web = mapPosition.web;
            }
        }
        else {
            //Oculto el panel si no existe información que mostrar
            this.windowView.setVisibility(android.view.View.GONE);
        }

        titleView.setText(title);
        // TextUtils.isEmpty covers both null and "". Setting the text before hiding means a hidden
        // view never keeps the previous marker's text.
        if (TextUtils.isEmpty(title)) {
            //Texto vacío o nulo
            titleView.setVisibility(View.GONE);
        }
        else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }

        descriptionView.setText(description);
        // Unlike the contact fields below, the description is shown even when it is the literal
        // string "null".
        if (TextUtils.isEmpty(description)) {
            descriptionView.setVisibility(View.GONE);
        }
        else {
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.setText(description);
        }

        emailView.setText(email);
        // The literal "null" counts as missing. For example, an email of "null" hides both the
        // email view and its label.
        if (TextUtils.isEmpty(email) || "null".equals(email)) {
            emailView.setVisibility(View.GONE);
            emailLabelView.setVisibility(View.GONE);
        }
        else {
            emailView.setVisibility(View.VISIBLE);
            emailLabelView.setVisibility(View.VISIBLE);
            emailView.setText(email);
        }

        phoneView.setText(phone);
        if (TextUtils.isEmpty(phone) || "null".equals(phone)) {
            phoneView.setVisibility(View.GONE);
            this.phoneLabelView.setVisibility(View.GONE);
        }
        else {
            phoneView.setVisibility(View.VISIBLE);
            this.phoneLabelView.setVisibility(View.VISIBLE);
            phoneView.setText(phone);
        }

        webView.setText(web);
        if (TextUtils.isEmpty(web) || "null".equals(web)) {
            webView.setVisibility(View.GONE);
            this.webLabelView.setVisibility(View.GONE);
        }
        else {
            webView.setVisibility(View.VISIBLE);
            this.webLabelView.setVisibility(View.VISIBLE);
            webView.setText(web);
        }

        // Always returns the same non-null view, which the map draws as the entire window.
        return this.windowView;
    }

    @Override
    public final View getInfoContents(Marker marker) {
        View infoWindowView = null;
        // Not used: getInfoWindow supplies the whole window
        return infoWindowView;
    }

}
