package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 
 * Clase que define la Tabla Localizacion Alertas.
 *
 */
public final class AlertLocationsContract implements BaseColumns {

	/**
	 * Identificador hacia la URI para consultar la Tabla.
	 */
	public static final Uri contentUri = Uri.parse("content://net.welnetix.provider.EscolapiosSevilla.alerts/alertslocations");

	/**
	 * "Vista Default" de la tabla de localizaciones de alertas.
	 */
	public static final String defaultSortOrder = String.format("%s DESC", "id_alert");

	public static final Uri CONTENT_URI = contentUri;
	public static final String DEFAULT_SORT_ORDER = defaultSortOrder;

}
