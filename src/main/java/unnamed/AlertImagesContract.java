package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 
 * Clase que define la Tabla Imagenes Alertas.
 *
 */
public final class AlertImagesContract implements BaseColumns {

	/**
	 * Identificador hacia la URI para consultar la Tabla.
	 */
	public static final Uri contentUri = Uri.parse("content://net.welnetix.provider.EscolapiosSevilla.alerts/alertsimages");

	/**
	 * "Vista Default" de la tabla de imagenes de alertas.
	 */
	public static final String defaultSortOrder = String.format("%s DESC", "image_url");

	public static final Uri CONTENT_URI = contentUri;
	public static final String DEFAULT_SORT_ORDER = defaultSortOrder;

}
