package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import java.util.List;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v2.geomarketing.Alert;
import net.welnetix.core.v2.geomarketing.AlertLocation;

/**
 * Listener para el icono de navegacion.
 * Lanza las indicaciones para llegar a un sitio concreto a traves de la aplicacion de terceros que
 * use en el dispositivo.
 */
final class NavigateClickListener implements View.OnClickListener {
    final AlertListAdapter adapter;
    private final Alert alert;

    NavigateClickListener(AlertListAdapter adapter, Alert alert) {
        this.adapter = adapter;
        this.alert = alert;
    }

    @Override
    public void onClick(View view) {
        // Locations are queried on every click, so the latest stored ones are used.
        List<AlertLocation> locationsAux = adapter.loadLocations(alert.get_id());

        // Abrir el Intent
        String coordinates = locationsAux.get(0).getLatitude() + "," + locationsAux.get(0).getLongitude();
        // Only the first location is used, passed as "latitude,longitude".
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse("google" + ".navigation:q=" + coordinates));
        try {
            adapter.activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(adapter.activity, R.string.error_not_gps_app_available,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
