package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 
 * Clase que define la Tabla Videos Alertas.
 *
 */
public final class AlertVideosContract implements BaseColumns {

	/**
	 * Identificador hacia la URI para consultar la Tabla.
	 */
	public static final Uri contentUri = Uri.parse("content://net.welnetix.provider.EscolapiosSevilla.alerts/alertsvideos");

	/**
	 * "Vista Default" de la tabla de videos de alertas.
	 */
	public static final String defaultSortOrder = String.format("%s DESC", "url_video");

	public static final String DEFAULT_SORT_ORDER = defaultSortOrder;

}
