/*
 * Downloads notifications from a remote service in the background, stores each one through its own
 * save or update, deletes expired ones from the notifications provider, and reports the outcome.
 * onPreExecute builds the request URL, either personal or general. doInBackground then fetches,
 * parses and stores the items, and on background runs under Jelly Bean or later it prefetches the
 * first item's picture. onPostExecute either broadcasts the result to an activity or posts a
 * status-bar notification for the first downloaded item. The downloaded list, the picture URLs and
 * the bitmap are fields so that onPostExecute can use what doInBackground produced. Every run ends
 * by stopping the owning service.
 */
package unnamed;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.components.ContentSyncService;
import net.welnetix.core.v1.commons.model.Notification;
import net.welnetix.core.v1.commons.ui.ImageGalleryActivity;
import net.welnetix.core.v2.ui.PasswordActivity;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NotificationSyncTask2 extends AsyncTask<Boolean, Void, NotificationType> {
	/**
	 * The owning service supplies the preferences, the app context and the fromActivity flag, and
	 * it is stopped at the end of onPostExecute.
	 */
	final ContentSyncService service;
	/**
	 * personal and personalId must be set before execute, because onPreExecute reads them to
	 * choose the URL; personalId is appended as it is.
	 */
	public boolean personal = false;
	public String personalId;
	// this sync's own download (the general sync keeps its own in the service)
	private List<Notification> notifications;
	// image urls and picture for the status-bar notification, fetched off the main thread
	private ArrayList<String> pictureUrls;
	/**
	 * Set only when pictureUrls is non-null, and read by onPostExecute only in that case.
	 */
	private Bitmap bigPicture;

	private NotificationSyncTask2(final ContentSyncService service) {
		this.service = service;
	}

	// El parametro byte no se usa
	public NotificationSyncTask2(final ContentSyncService service, byte ignored) {
		// Delegates to the private constructor.
		this(service);
	}
	        
	 
	@Override
	protected NotificationType doInBackground(Boolean... params) {
		// A true params[0] leaves the stored last_version_code_parent unchanged after a download;
		// execute must be passed at least one Boolean.
		final boolean keepVersionCode = params[0];
		// Stays INFO_NOT_AVAILABLE if the request fails, on 423 or any status outside the switch,
		// if the body cannot be read, or if processing throws.
		NotificationType result = NotificationType.INFO_NOT_AVAILABLE;
		 HttpResponse response = requestNotifications();
         
         if(response != null){
         	switch(response.getStatusLine().getStatusCode()){
         	
         	// 204 and 404 both mean there is nothing new.
         	case 204: // No hay nuevas notificaciones disponibles
         	case 404:
         		DebugLog.log("No hay nuevas notificaciones disponibles");
         		result = NotificationType.NO_UPDATES;
         		break;
         	// 200 and 410 are both treated as carrying a notifications body.
         	case 200:
             case 410:
         		DebugLog.log("Hay nuevas notificaciones disponibles");
         		
         		final HttpEntity entity = response.getEntity();
         		
         		if(entity != null){
	         		try {
						final String response2 = readStream(entity.getContent());
						
						if(response2 != null){
							// parseNotifications returns null both on a JSON error and when no
							// item is still live, so either case is reported as NO_UPDATES.
							notifications = parseNotifications(response2);
							
							if(notifications != null){
								
								DebugLog.log("Descargadas "+notifications.size()+" notificaciones");
								
								Intent intent = null;
								// Keeps the highest version code among the downloaded items: codes
								// 12, 15 and 14 leave mayor at 15.
								int mayor = -1;
								
								for(Notification notification : notifications){
									if(notification.getVersionCode() > mayor){
										mayor = notification.getVersionCode();
									}
									
									notification.setContext(ContentSyncService.getAppContext(service));
	
									// Existing items are updated and new ones saved. The broadcast
									// intent is created for the first item only, so its action
									// depends on whether that item already existed, and only the
									// update action carries the notification as an extra.
									if(notification.alreadyExist()){
										notification.update();
										if(intent == null){
											intent = new Intent("com.welnetix.puublix2.action.remote_update_notification");
											intent.putExtra("com.welnetix.puublix2.extra.notification", notification);
											DebugLog.log("Instanciado Intent de actualizacion");
										}
										
									}else{
										notification.save();
										
										if(intent == null){
											intent = new Intent("com.welnetix.puublix2.action.remote_add_notification");
										}
										DebugLog.log("Instanciado Intent de agregacion");
									}
								}
								
								// Sent once per download, after every item is stored.
								service.sendBroadcast(intent);
								
								// Stores the highest code, which onPreExecute appends to the
								// general URL on the next sync.
								if(!keepVersionCode){
									SharedPreferences.Editor editor = ContentSyncService.getPreferences(service).edit();
									
									editor.putString("last_version_code_parent", String.valueOf(mayor));
									PreferencesEditorUtils.apply(editor);
									
									DebugLog.log("Nuevo last_version_code registrado: "+mayor);
								}
								
								result = NotificationType.NEW_NOTIFICATIONS;
							}else{
								result = NotificationType.NO_UPDATES;
							}
						}
					}catch (Exception e) {
						DebugLog.logException(e);
					}finally{
						try {
							// The entity is consumed in finally, so its content is released even
							// when reading or storing failed.
							entity.consumeContent();
						} catch (IOException e) {
							DebugLog.logException(e);
						}
					}
         		}
         		
         		break;
         	case 423:
         		result = NotificationType.INFO_NOT_AVAILABLE;
         		break;
         	}
         }
         
         // Runs after every request, whether or not it succeeded.
         deleteExpiredNotifications();
         
         // The picture is fetched here, off the main thread, only when onPostExecute will build a
         // Jelly Bean-style notification. Only the first item's first image URL is downloaded.
         if(result == NotificationType.NEW_NOTIFICATIONS && !service.fromActivity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
         	pictureUrls = ContentSyncService.fetchImageUrls(service, notifications.get(0).get_id());
         	if(pictureUrls != null){
         		bigPicture = ContentSyncService.downloadBitmap(pictureUrls.get(0));
         	}
         }
		 
		return result;
	}
	
	private void deleteExpiredNotifications(){
		// Selects rows whose end_date in milliseconds is before now, then deletes each one by its
		// id URI.
		final String[] proj = {"_id", "end_date"};

		Cursor cursor = null;

		try{
			cursor = service.getContentResolver().query(NotificationsContract.CONTENT_URI, proj, "end_date < ?", new String[]{String.valueOf(System.currentTimeMillis())}, null);

			if(cursor != null){
				if(cursor.getCount() > 0){
					DebugLog.log("Eliminar notificaciones caducadas...");
				}

				while(cursor.moveToNext()){
					long id = cursor.getLong(cursor.getColumnIndex("_id"));

					Uri notificationUri = ContentUris.withAppendedId(NotificationsContract.CONTENT_URI, id);

					if(service.getContentResolver().delete(notificationUri, null, null) > 0){
						DebugLog.log("Eliminada la notificacion con id "+id);
					}
				}
			}
		}catch(Exception e){
			DebugLog.log("Se ha producido una excepcion intentando eliminar las notificaciones caducadas");
			DebugLog.logException(e);
		}finally{
			// The cursor is closed even if the query or a delete threw.
			if(cursor != null){
				cursor.close();
			}
		}
	}
	
	  /**
	   * Built in onPreExecute on the main thread and read by requestNotifications during
	   * doInBackground.
	   */
	  StringBuilder url;
	 @Override
     protected void onPreExecute() {
         super.onPreExecute();
        
        
    	 // Personal URL: base path plus personalId. General URL: base path plus id_parent, a slash
    	 // and last_version_code_parent, which defaults to "0" so a first run starts at version 0.
    	 // Parent "7" with a stored code of "15" ends in "/7/15".
    	 if(personal){
			 url= new StringBuilder();
				                   
			 url.append("https://notifications.example/api/personalnotification/index/");
         	url.append(personalId);
         /**
         * GENERAL
         */
		 }else{
			 url = new StringBuilder();
         	
         	url.append("https://notifications.example/api/notification/index/");
         	url.append(ContentSyncService.getPreferences(service).getString("id_parent", ""))
         			.append('/');
         	url.append(ContentSyncService.getPreferences(service).getString("last_version_code_parent", "0"));
		 }
         

         DebugLog.log("URL de servicio : " + url.toString());
     }
	
	private HttpResponse requestNotifications() {
		// Desabilitando el keep alive
		ConnectivityUtils.disableKeepAlive();

		// Connect and read timeouts are both 10 seconds. Any exception aborts the request and
		// returns null, which doInBackground treats as INFO_NOT_AVAILABLE.
		final HttpGet request = new HttpGet(url.toString());

		HttpParams parameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(parameters, 10000);
		HttpConnectionParams.setSoTimeout(parameters, 10000);
		HttpClient client = new DefaultHttpClient(parameters);

		HttpResponse result = null;

		try {
			
			result = client.execute(request);
		} catch (Exception e) {
			
			request.abort();

			DebugLog.logException(e);
		}

		return result;
	}
	
	/**
	 * Joins the lines without their line breaks, returns null on a read error, and closes the
	 * stream in every case.
	 */
	private static String readStream(InputStream is){
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;

		try{
			while((line = reader.readLine()) != null){
				sb.append(line);
			}
		}catch(IOException e){
			DebugLog.logException(e);

			sb = null;
		}finally{
			try{
				is.close();
			}catch(IOException e){
				DebugLog.logException(e);
			}
		}

		return sb != null ? sb.toString() : null;
	}
	
	private static List<Notification> parseNotifications(String notifications){
		List<Notification> notificationsList = new ArrayList<Notification>();

		// Every "id": key in the raw text is renamed to "_id" before Gson maps the items onto
		// Notification.
		notifications = notifications.replace("\"id\":", "\"_id\":");

		try{
			JSONObject root = new JSONObject(notifications);

			JSONArray array = root.getJSONArray("notifications");

			Gson gson = new Gson();

			for(int i = 0; i < array.length(); i++){
				Notification notification = gson.fromJson(array.getString(i), Notification.class);

				// Start and end dates arrive in seconds and are multiplied by 1000 into
				// milliseconds, so 90 becomes 90000. Only items whose end date is still in the
				// future are kept.
				notification.setStartDate(notification.getStartDate() * 1000L);
				long endDate = (Long)notification.getEndDate(TimeUnits.MILISECONDS) * 1000L;
				notification.setEndDate(endDate);

				if(endDate > System.currentTimeMillis()){
					notificationsList.add(notification);
				}
			}

			// A download in which every item has expired is reported as null, the same as a JSON
			// error.
			if(notificationsList.size() == 0){
				notificationsList = null;
			}
		}catch(JSONException e){
			DebugLog.logException(e);

			notificationsList = null;
		}

		return notificationsList;
	}

	@Override
	protected void onPostExecute(final NotificationType result) {
		// When the sync was started from an activity, the result goes out in a broadcast, plus the
		// item count when there are new notifications, and no status-bar notification is posted.
		if(service.fromActivity){
			Intent intent = new Intent("com.welnetix.puublix2.action.ACTION_SYNC_RESULT");

			Bundle extras = new Bundle();

			extras.putSerializable("com.welnetix.puublix2.extra.sync_service_result", result);

			if(result == NotificationType.NEW_NOTIFICATIONS){
				extras.putInt("com.welnetix.puublix2.extra.num_notifications", notifications.size());
			}

			intent.putExtras(extras);

			service.sendBroadcast(intent);
		}else{

			if(result == NotificationType.NEW_NOTIFICATIONS){
				final Notification notification = notifications.get(0);
				
				// The first item's category maps through categorySections to an item id and then
				// through itemsById to an item. Items with a detail lead to PasswordActivity with
				// that id. A "gallery" item leads to the image gallery, and any other item leads
				// to the loyalty or plain detail activity according to its "loyalty" param.
				int category = notification.getCategory();
				final AppConfig appConfig = ColorThemeUtils.getAppConfig(ContentSyncService.getAppContext(service));
				Integer itemId = appConfig.categorySections.get(category);
				Intent intent = null;



				if(itemId != null){
					final ParsedItem item = appConfig.itemsById.get(itemId);

					if(item != null){
						if(item.hasDetail()){
							intent = new Intent(ContentSyncService.getAppContext(service), PasswordActivity.class);
							intent.putExtra("com.welnetix.puublix2.extra.category_id", itemId);
						}else{
							if(!item.name.equals("gallery")){
								if((Boolean)item.params.get("loyalty")){
									intent = new Intent(ContentSyncService.getAppContext(service), ColorThemeUtils.getFidelizacionDetailActivityClass(ContentSyncService.getAppContext(service)));
								}else{
									intent = new Intent(ContentSyncService.getAppContext(service), ColorThemeUtils.getDetailActivityClass(ContentSyncService.getAppContext(service)));
								}

								intent.putExtra("com.welnetix.puublix2.extra.notification", notification);
								intent.putExtra("com.welnetix.puublix2.extra.from_status_bar", true);
							}else{
								// If a gallery notification has no image URLs, no intent is made,
								// so nothing is posted.
								ArrayList<String> imageUrls = ContentSyncService.fetchImageUrls(service, notification.get_id());

								if(imageUrls != null){
									intent = new Intent(ContentSyncService.getAppContext(service), ImageGalleryActivity.class);
									intent.putStringArrayListExtra("com.welnetix.puublix2.extra.images_paths", imageUrls);
									intent.putExtra("com.welnetix.puublix2.extra.pos_image_selected", 0);
									intent.putExtra("Id_Notification_Por_Push", notification.get_id());
								}
							}
						}
					}
				}

				// Posting also needs the issue_notification preference, which defaults to true,
				// and a category other than the app's hidden one.
				boolean issueNotification = ContentSyncService.getPreferences(service).getBoolean("issue_notification", true);

					// Las notificaciones de la categoria oculta no se muestran
					if(intent != null && issueNotification && notifications.get(0).getCategory() != ColorThemeUtils.getAppConfig(ContentSyncService.getAppContext(service)).hiddenCategory){

						final int numNotifications = notifications.size();

						String title = notification.getDescription();
						
						// The id, parsed as an int, serves both as the PendingIntent request code
						// and as the notification id, so a repeat of the same id replaces the
						// earlier notification.
						int NOTIFICATION_ID = Integer.valueOf(notification.get_id());
						
						PendingIntent pendingIntent = PendingIntent.getActivity(service.getApplicationContext(), NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT );


						 // Before Jelly Bean, the big picture and big text styles are not
						 // available, so a plain notification is built.
						 if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
							 long when = System.currentTimeMillis();

							 // Shows the number of downloaded items through setNumber.
							 android.app.Notification nn = new android.app.Notification.Builder(service.getApplicationContext())
							 	.setSmallIcon(R.drawable.ic_launcher_app)
							 	.setTicker(service.getResources().getString(R.string.app_name) + ": " + title).setWhen(when)
							 	.setAutoCancel(true)
							 	.setDefaults(android.app.Notification.DEFAULT_LIGHTS | android.app.Notification.DEFAULT_SOUND | android.app.Notification.DEFAULT_VIBRATE)
							 	.setContentTitle(notification.getTitle()).setContentText(title)
							 	.setContentIntent(pendingIntent)
							 	.setNumber(numNotifications).build();

							 NotificationManager manager;
							 manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);

							 manager.notify(Integer.valueOf(notification.get_id()), nn);

						 }else{
							 ArrayList<String> imageUrls = pictureUrls;
								
							 // Create the style object with BigPictureStyle subclass.
							 NotificationCompat.BigPictureStyle notiStyle = new NotificationCompat.BigPictureStyle();
							 notiStyle.setBigContentTitle(notification.getTitle());
							 notiStyle.setSummaryText(notification.getDescription());
							 
							 
							 NotificationCompat.Builder notiffication_bulder = new NotificationCompat.Builder(service.getApplicationContext())
							 	.setAutoCancel(true)
								.setSmallIcon(R.drawable.ic_launcher_app).setContentTitle(ContentSyncService.getAppContext(service).getResources().getString(R.string.app_name))
								 .setContentText(title)
								 .setDefaults(NotificationCompat.DEFAULT_ALL)
								 .setPriority(NotificationCompat.PRIORITY_MAX)
                                 .setContentIntent(pendingIntent);
							 
							 
							 Bitmap picture = null;
							 // onPostExecute runs on the main thread, so the picture was already
							 // downloaded in doInBackground.
								 
							 if (imageUrls!=null){
									// Uses the bitmap fetched in doInBackground; a non-null
									// imageUrls means that download was attempted.
									picture = bigPicture;
								    notiStyle.bigPicture(picture);
									 notiffication_bulder.setStyle(notiStyle);	
								}else{
									String bigText = notification.getTitle()+"\n\n"+notification.getDescription();
									 NotificationCompat.BigTextStyle bigText_style = new NotificationCompat.BigTextStyle();
									 bigText_style.bigText(bigText);
									 notiffication_bulder.setStyle(bigText_style);
								}


							 NotificationManager manager;
							 manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
								 // pass the Notification object to the system 
								 manager.notify(Integer.valueOf(notification.get_id()), notiffication_bulder.build());
						 }
						
					}
					
					
			}else if(result == NotificationType.INFO_NOT_AVAILABLE && personal){
				// A personal sync that got no information asks the service to schedule another
				// sync, passing 60 and true.
				service.scheduleNextSync(ContentSyncService.getAppContext(service), 60, true);
			}
		}

		// Runs on every path, so the service is stopped after each sync with restartOnDestroy set
		// to true.
		service.restartOnDestroy = true;

		service.stopSelf();
	}

}
