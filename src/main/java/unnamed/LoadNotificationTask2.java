package unnamed;

import android.app.NotificationManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.BaseColumns;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.model.NotificationLocation;
import net.welnetix.core.v1.m1.ui.DetailNotificationActivity;
import net.welnetix.core.v2.ui.MainActivity;

/**
 * Loads a notification's detail off the UI thread. It checks the row still exists, marks it read,
 * and gathers videos, images and locations. View changes are posted to the handler. The Boolean
 * result decides between showing the screen and going back to MainActivity.
 */
public final class LoadNotificationTask2 extends AsyncTask<Object, Object, Object>
{
	public LoadNotificationTask2(DetailNotificationActivity a)
	{
		this.activity = a;
	}
	
	@Override
	protected final Object doInBackground(Object... params) 
	{	
		boolean isSuccess = false;
		
		// get_id() must parse as a long. The row is addressed by appending that id to the
		// notifications URI.
		Uri l_oUri = ContentUris.withAppendedId(NotificationsContract.CONTENT_URI, Long.parseLong(DetailNotificationActivity.getNotification(activity).get_id()));
	    
	    // definir: proyeccion, seleccion, argumentos de seleccion y agrupamiento
	    String[] columns = {
	        BaseColumns._ID
	    };

	    // Only _ID is projected because the query only tests whether the row exists.
	    Cursor cursorPost = activity.getContentResolver().query(
	        l_oUri, //Uri
	        columns, // Projection
	        null,// Selection
	        null,// Selection args (none).
	        null // Sort order
	    );
	    
	    // if there is data available the cursor will have items registered
	    boolean itemExists = (cursorPost != null && cursorPost.getCount() > 0) ? true:false;
		
	    // cerrar el cursor
	    if (cursorPost != null)
	    	cursorPost.close();
	    
		// A missing row means the notification was deleted meanwhile. The method then returns
		// false and onPostExecute leaves the screen.
		if (itemExists)
		{
			// si es una notificación nueva
			if (DetailNotificationActivity.getNotification(activity).isNew())
			{
				DebugLog.log("NUEVA NOTIFICACION. Marcarla como leida");
				
				// Marcar la notificacion como ya leida
				ContentValues valuesPost = new ContentValues();
			    // is_new is cleared for the row whose _id matches, and the matching status-bar
			    // notification is cancelled. Cancelling parses the id as an int, so an id beyond
			    // int range throws.
			    valuesPost.put("is_new", 0);
			    
			    // Perform the update operation
			    DetailNotificationActivity.getContext(activity).getContentResolver().update(
			    	NotificationsContract.CONTENT_URI,  // table to change
			        valuesPost,
			        "_id = ?",  // row to change - _ID of Notification to update
			        new String[] { DetailNotificationActivity.getNotification(activity).get_id() }      // selection args - the Notification instance 
			    );
			    
			    // eliminar la posible notificacion ya mostrada en el centro de notificaciones
			    NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
	        	
	        	// cancelar la notificación 
	        	nm.cancel(Integer.valueOf(DetailNotificationActivity.getNotification(activity).get_id()).intValue());
			}
			else
			{
				DebugLog.log("NO ES nueva notificacion");
			}
			
			// Text views are filled through the handler because doInBackground does not run on the
			// UI thread.
			DetailNotificationActivity.getHandler(activity).post(new RefreshDetailsFromLoadRunnable(this));
			
			// CARGA DE LOS VIDEOS ASOCIADOS
			loadVideos();
			
			// CARGA DE LAS IMAGENES
			setupImages();
			
			// CARGA DE LOS LUGARES ASOCIADOS
			loadLocations();
			
			// Reached only when the row existed and videos, images and locations were gathered.
			isSuccess = true;
		}
		
		return isSuccess;
	}
	
	@Override
	protected final void onPostExecute(Object result) 
	{	
		// doInBackground always returns a Boolean, so this unboxing never sees null.
		boolean isSuccess = (Boolean) result;
		
		if (!isSuccess)
		{
			// la notificación ha sido eliminada durante la carga => 
	    	// mostrar las notificaciones
			Intent i = new Intent(DetailNotificationActivity.getContext(activity), MainActivity.class);
			// CLEAR_TOP reuses an existing MainActivity in the task and drops the activities above
			// it, instead of stacking a new one.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(i);
			
			// cerrado de la actividad
	    	DetailNotificationActivity.closeFromHost(activity);
		}
		else
		{
			// SEGUN SI LA NOTIFICACION CONTENGA O NO AL MENOS UN PARAMETRO, EL CONTENEDOR DEL RECURSO SE
			// OCULTARA O NO
			if (DetailNotificationActivity.getDisplayFlags(activity) == DetailNotificationActivity.getEmptyFlag(activity))
			{
				// ocultar el contenedor multimedia
				DetailNotificationActivity.getMediaFrame(activity).setVisibility(View.GONE);
			}
			else
			{
				// mostrar el contenedor multimedia
				DetailNotificationActivity.getMediaFrame(activity).setVisibility(View.VISIBLE);
			}
			// the link list shows only when there are videos
			DetailNotificationActivity.getDataContainer(activity).setVisibility((DetailNotificationActivity.getDisplayFlags(activity) & DetailNotificationActivity.getVideoFlag(activity)) != 0 ? View.VISIBLE : View.GONE);
			
			// ocultar la barra de progreso
			DetailNotificationActivity.getProgressBar(activity).setVisibility(View.INVISIBLE);
			
	        // The container fades in after the progress bar is hidden. The listener's callbacks
	        // are all empty.
	        Animation fadeIn = AnimationUtils.loadAnimation(activity, android.R.anim.fade_in);
	        fadeIn.setAnimationListener(new FadeInAnimationListener2(this));
	        DetailNotificationActivity.getViewContainer(activity).startAnimation(fadeIn);
	        // MOSTRAR EL CONTENEDOR
	        DetailNotificationActivity.getViewContainer(activity).setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected final void onPreExecute() 
	{
		super.onPreExecute();
		
		// Flags are reset to the empty value before loading. loadVideos ORs in the video flag, and
		// onPostExecute hides the media frame when the flags are still empty.
		DetailNotificationActivity.setDisplayFlags(activity, DetailNotificationActivity.getEmptyFlag(activity));
		
		// Removes gallery views left from an earlier run, so a reload does not duplicate them.
		DetailNotificationActivity.getGalleryContainer(activity).removeAllViews();
		
		// ocultar el contenedor
		DetailNotificationActivity.getViewContainer(activity).setVisibility(View.GONE);
		
		// mostrar la barra de progreso
		DetailNotificationActivity.getProgressBar(activity).setVisibility(View.VISIBLE);
	}
	
	/* PRIVATE METHODS */
	
	/* GESTION DE LAS IMAGENES ASOCIADAS */
	/**
	 * Configurar el adaptador que se encargará de cargar el conjunto de imagenes a medida que se desplaze el VIEW PAGER
	 */
	@SuppressWarnings("synthetic-access")
	private void setupImages()
	{
		// RECUPERAR SI EXISTEN LAS PATES DE LAS IMAGENES A CARGAR
		DetailNotificationActivity.setImageUrls(activity, DetailNotificationActivity.fetchImageUrls(activity));
		
		// The pager and the dots belong to the screen, so they are set up on the UI thread.
		DetailNotificationActivity.getHandler(activity).post(new Runnable() {
			@Override
			public void run() {
				showImages();
			}
		});
	}

	private void showImages()
	{
		// A null list and an empty list both hide the pager and the dots.
		if (DetailNotificationActivity.getImageUrls(activity) != null)
		{
			if (DetailNotificationActivity.getImageUrls(activity).size() != 0)
			{
				// definir el adaptador que se encargará de cargar el contenido (indicando como parametros su contexto, el fragment manager que
		        // procesará los argumentos, el número de paginas y los titulos)
				DetailNotificationActivity.setPagerAdapter(activity, new ImageDetailPagerAdapter(activity, activity.getSupportFragmentManager(), DetailNotificationActivity.getImageUrls(activity).size(), DetailNotificationActivity.getImageUrls(activity)));

				// asignar el adaptador al pager
				DetailNotificationActivity.getPager(activity).setAdapter(DetailNotificationActivity.getPagerAdapter(activity));
				// configurar el margen para la paginacion
				DetailNotificationActivity.getPager(activity).setPageMargin(ConnectivityUtils.dpToPx(DetailNotificationActivity.getContext(activity), 80));
				
				DetailNotificationActivity.getPager(activity).setOnPageChangeListener(DetailNotificationActivity.getPageChangeListener(activity));
				
				// Starts on page 0, whose dot is created active in the loop below.
				DetailNotificationActivity.getPager(activity).setCurrentItem(0);
				
				// los dots estarán categorizados con el tag => image:x donde x será el índice de la imagen en cuestión
				for (int i = 0; i < DetailNotificationActivity.getImageUrls(activity).size(); i++)
				{
					// CREAR EL DOT DE LA IMAGEN
					ImageView coverView = new ImageView(DetailNotificationActivity.getContext(activity));
					coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					// The tag "image:i" follows the "type:content" form that
					// NotificationMediaClickListener splits on the first colon.
					coverView.setTag("image:" + i);
					// CASO ESPECIAL: la primera imagen correspondiente a la cabecera estará visible desde el comienzo => 
					// su dot estará activo
					if (i == 0)
					{
						coverView.setImageResource(R.drawable.dot_on);
						coverView.setColorFilter(Color.parseColor(ColorThemeUtils.getAppConfig(DetailNotificationActivity.getContext(activity)).mainColor));
					}
					else
					{
						coverView.setImageResource(R.drawable.dot_off);
						coverView.setColorFilter(Color.parseColor("#808080"));
					}
					// definir la distancia entre cada dot
					coverView.setPadding(0, 0, 5, 0);
					
					// Dots are built here but added on the UI thread through the handler, in index
					// order.
					DetailNotificationActivity.getHandler(activity).post(new DetailNotificationImageAdder(this, coverView));
				}
			}
			else
			{
				// ocultar el Pager
				DetailNotificationActivity.getPager(activity).setVisibility(View.GONE);
				// ocultar el contenedor de los puntos
				DetailNotificationActivity.getDotsContainer(activity).setVisibility(View.GONE);
			}
		}
		else
		{
			// ocultar el Pager
			DetailNotificationActivity.getPager(activity).setVisibility(View.GONE);
			// ocultar el contenedor de los puntos
			DetailNotificationActivity.getDotsContainer(activity).setVisibility(View.GONE);
		}
	}
	/* FIN DE LA GESTION DE LAS IMAGENES ASOCIADAS */
	
	
	/* GESTION DE LOS VIDEOS */
	/**
	 * Cargar la lista de elementos vídeo a partir de la información proporcionada en el modelo de datos
	 */
	private void loadVideos()
	{
		// inicializar la lista de videos
		List<String> videoURLs = null;
		
		String[] columns = {
		        "url_video"
		    };
		
		// Fetches every url_video row for this notification. No sort order is given, so thumbnails
		// follow the provider's row order.
		Cursor cursorNotifications = activity.getContentResolver().query(
		        VideosContract.CONTENT_URI, // Uri
		        columns, // Projection
		        "id_notification = ?",// Selection
		        new String[] {DetailNotificationActivity.getNotification(activity).get_id()},// Selection args
		        null // Sort order
		    );
		
		DebugLog.log("Recuperar los videos de la id " + DetailNotificationActivity.getNotification(activity).get_id());
		
		// ver si el cursor contiene registros
		if (cursorNotifications != null && cursorNotifications.getCount() > 0)
	    {
	        // The list is created only when rows exist, so null below means the notification has
	        // no videos.
	        videoURLs = new ArrayList<String>();
	        
	        while (cursorNotifications.moveToNext())
	        {
	        	String url = cursorNotifications.getString(cursorNotifications.getColumnIndex(columns[0]));
	        	videoURLs.add(url);
	        }
	        
	        // cerrar el cursor
			cursorNotifications.close();
	    }
	    else if (cursorNotifications != null)
	    	cursorNotifications.close();
	        
		// si la lista de direcciones principales contiene algún registro
		if (videoURLs != null)
		{
			// Display flags are a byte bit set. ORing in the video flag makes onPostExecute show
			// the media frame.
			DebugLog.log("Hay videos disponibles");
			// la notificacion contiene al menos un video => marcar la flag
			DetailNotificationActivity.setDisplayFlags(activity, (byte) (DetailNotificationActivity.getDisplayFlags(activity) | DetailNotificationActivity.getVideoFlag(activity)));
			
			// i counts the thumbnails added, so the 5-px white separator goes only between them,
			// never before the first.
			int i = 0;
			// recorrido de la informacion para añadir los videos que se hayan definido
			for (String videoURL:videoURLs)
			{
				// crear el separador que distanciará cada uno de los elementos entre sí (y con el contenedor en el que se encuentran)
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 5);
				View separator = new View(DetailNotificationActivity.getContext(activity));
				separator.setBackgroundColor(Color.parseColor("#FFFFFF"));
				separator.setLayoutParams(lp);
				
				// añadir el separador en el contenedor de videos
				if (i > 0)
					DetailNotificationActivity.getHandler(activity).post(new DetailNotificationViewAdder(this, separator));
				
				// colocar la imagen en el lugar apropiado
				LinearLayout.LayoutParams lpImage = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lpImage.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
				
				ImageView thumb = new ImageView(DetailNotificationActivity.getContext(activity));
				thumb.setClickable(true);
				thumb.setOnClickListener(activity.clickListener);
				
				// Icon choice uses the lowercased URL. The tag holds the original URL, so the
				// link opened from it keeps its case.
				String finalURL = videoURL.toLowerCase();
				thumb.setTag("video:" + videoURL);
				// The first match wins, and every test is a substring match anywhere in the URL.
				// For example, a link whose query contains ".pdf" gets the PDF icon.
				if (finalURL.contains(".xls") || finalURL.contains(".xlsx"))
				{
					// enlace a un fichero xls
					thumb.setImageResource(R.drawable.url_xls);
				}
				else if (finalURL.contains(".doc") || finalURL.contains(".docx"))
				{
					// enlace a un fichero doc
					thumb.setImageResource(R.drawable.url_doc);
				}
				else if (finalURL.contains(".ppt") || finalURL.contains(".pptx"))
				{
					// enlace a un fichero PPT
					thumb.setImageResource(R.drawable.url_ppt);
				}
				else if (finalURL.contains(".pdf"))
				{
					// enlace a un fichero PDF
					thumb.setImageResource(R.drawable.url_pdf);
				}
				else if (finalURL.contains("youtube") || finalURL.contains("youtu.be"))
				{
					// enlace a un fichero de video almacenado en YOUTUBE (se conserva la url original)
					thumb.setImageResource(R.drawable.url_youtube);
					thumb.setTag("video:" + videoURL);
				}
				else if (finalURL.contains("vimeo"))
				{
					// enlace a un fichero de video almacenado en VIMEO
					thumb.setImageResource(R.drawable.url_vimeo);
				}
				else
				{
					// es una página WEB
					thumb.setImageResource(R.drawable.url_www);
				}
				thumb.setPadding(5, 5, 10, 5);
				thumb.setLayoutParams(lpImage);
				
				// Each thumbnail is added on the UI thread through the handler, in cursor order.
				DetailNotificationActivity.getHandler(activity).post(new DetailNotificationViewAdder(this, thumb));
	        
				// incrementar el índice de los elementos añadidos
				i++;
			}
		}
		else
		{	
			DebugLog.log("NO hay videos disponibles");
		}
	}
	/* FIN DE LA GESTION DE LOS VIDEOS */
	
	
	/* GESTION DE LOS LUGARES */
	private void loadLocations()
	{	
		// definir: proyeccion, seleccion, argumentos de seleccion y agrupamiento
				String[] columns = {
				        "country",
				        "city",
				        "address",
				        "alias",
				        "latitude",
				        "longitude"
				    };

				// A new locations list replaces the old one only when rows exist. With no rows,
				// the previously stored list is kept.
				Cursor cursorNotifications = activity.getContentResolver().query(
				        LocationsContract.CONTENT_URI, // Uri
				        columns, // Projection
				        "id_notification = ?",// Selection
				        new String[] {DetailNotificationActivity.getNotification(activity).get_id()},// Selection args
				        null // Sort order
				    );
				
				// ver si el cursor contiene registros
				if (cursorNotifications != null && cursorNotifications.getCount() > 0)
			    {
					DebugLog.log("Hay localizaciones disponibles");
					
					// inicializar el array de localizacones propio
					DetailNotificationActivity.setLocations(activity, new ArrayList<NotificationLocation>());
			        
			        while (cursorNotifications.moveToNext())
			        {
			        	NotificationLocation location = new NotificationLocation();
			        	
			        	String country = cursorNotifications.getString(cursorNotifications.getColumnIndex(columns[0]));
			        	location.setCountry(country);
			        	
			        	location.setCity(cursorNotifications.getString(cursorNotifications.getColumnIndex(columns[1])));
			        	location.setAddress(cursorNotifications.getString(cursorNotifications.getColumnIndex(columns[2])));
			        	location.setAlias(cursorNotifications.getString(cursorNotifications.getColumnIndex(columns[3])));
			        	// Latitude and longitude are stored as strings, unparsed.
			        	location.setLatitude(cursorNotifications.getString(cursorNotifications.getColumnIndex(columns[4])));
			        	location.setLongitude(cursorNotifications.getString(cursorNotifications.getColumnIndex(columns[5])));
			        	
			        	// añadir la localizdacion en curso
			        	DetailNotificationActivity.getLocations(activity).add(location);
			        }
			        
			        // cerrar el cursor
					cursorNotifications.close();
			    }
				else
				{
					DebugLog.log("NO hay localizaciones disponibles");
					if (cursorNotifications != null)
						cursorNotifications.close();
				}
	}
	/* FIN DE LA GESTION DE LOS LUGARES */
	
	/* END PRIVATE METHODS */
	
	/* PROPERTIES */
	final DetailNotificationActivity activity;
	/* END PROPERTIES */
}
