package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 
 * Clase que define la Tabla Alertas.
 *
 */
public final class AlertsContract implements BaseColumns {

	/**
	 * Identificador hacia la URI para consultar la Tabla.
	 */
	public final static Uri contentUri = Uri.parse("content://net.welnetix.provider.EscolapiosSevilla.alerts/alerts");	
	
	

	/**
	 * "Vista Default" de la tabla de alertas.
	 */
	public static final String defaultSortOrder = String.format("%s, %s DESC", "is_new", "title");

	public static final Uri CONTENT_URI = contentUri;
	public static final String DEFAULT_SORT_ORDER = defaultSortOrder;

}
