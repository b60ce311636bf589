/*
 * Reacts to each device location update by reloading the alerts held by the LocationService and,
 * if the new fix beats the service's last location, comparing each alert's stored coordinates with
 * the device position. An alert that is new and lies within its range is marked as read and turned
 * into a status-bar notification; tapping it opens the alert detail screen, which receives a
 * Notification built from the alert's fields. On Jelly Bean and later the notification also gets a
 * map action and, when the alert has images, a big picture downloaded from the first image URL.
 * Older versions get a plain notification. The provider and status callbacks do nothing.
 */
package unnamed;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.NotificationCompat;

import java.util.ArrayList;
import java.util.List;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.components.LocationService;
import net.welnetix.core.v1.commons.model.Notification;
import net.welnetix.core.v2.geomarketing.AlertLocation;
import net.welnetix.core.v2.ui.DetailAlertActivity;

/**
 * 
 *
 *Escuchador de la localizacion del dispositivo
 */
public final class AlertLocationListener implements LocationListener {

	/**
	 * The service that owns the alerts list, the last known location and the provider queries;
	 * every step of onLocationChanged reads through it.
	 */
	final LocationService service;
	
	public AlertLocationListener(final LocationService service) {
		this.service = service;
	}
	
	@Override
	public void onLocationChanged(Location location) {
			
		// Runs on every update before getAlerts is read, so the checks below use whatever list
		// loadAlerts leaves in the service; getAlerts is called again at each use rather than kept
		// in a local.
		service.loadAlerts();
		
		// With no alerts nothing happens, and the comparison with lastLocation is skipped as well.
		if(LocationService.getAlerts(service).size() != 0){
						
	         // Only a fix that isBetterLocation judges better than service.lastLocation triggers
	         // the distance checks; this listener never assigns lastLocation itself.
	         if(LocationService.isBetterLocation(location,service.lastLocation)){
	    	 
	    	 for(int i = 0; i < LocationService.getAlerts(service).size(); i++){
	    		  	 
	    		 	// Each alert's coordinates come from the alert-locations query by its id; only
	    		 	// the first row is used, and its latitude and longitude strings are parsed to
	    		 	// doubles below.
	    		 	List<AlertLocation> list = LocationService.queryAlertLocations(service,LocationService.getAlerts(service).get(i).get_id());
	    		    String alertlatitude = list.get(0).getLatitude();
	    		    String alertlongitude = list.get(0).getLongitude();
	    		    
	    		    // Two Location objects are built so that distanceTo can give the distance in
	    		    // metres; the provider names are only labels.
	    		    Location locationAlert = new Location("point A");
             		locationAlert.setLatitude(Double.parseDouble(alertlatitude));
             		locationAlert.setLongitude(Double.parseDouble(alertlongitude));
             
             		Location markerLocation = new Location("point B");
             		markerLocation.setLatitude(location.getLatitude());
             		markerLocation.setLongitude(location.getLongitude());
             
             		// The alert's range string is parsed as a float and compared in metres: a
             		// range of "150" fires for a device 120 m away but not 180 m away. isNew must
             		// also be true.
             		if (locationAlert.distanceTo(markerLocation) < Float.parseFloat(LocationService.getAlerts(service).get(i).getRange()) && LocationService.getAlerts(service).get(i).isNew()){
	    
	    				ArrayList<String> imageUrls = LocationService.queryAlertImageUrls(service, LocationService.getAlerts(service).get(i).get_id());
             			
	    				// The context is set on the alert before markAsRead is called on it; both
	    				// happen before the notification is built.
	    				LocationService.getAlerts(service).get(i).setContext(service.getApplicationContext());
	    				LocationService.getAlerts(service).get(i).markAsRead();
             			
	    				//Creamos una "fake" notification para que pueda ser abierta en el detail activity
             			Notification notification = new Notification();
             			
             			// The Notification gets an empty id and category 999. Its creation date is
             			// the alert's version code, its title and description are the alert's, and
             			// its version code is the current time truncated to int.
             			notification.set_id("");
	    				notification.setCategory(999);
             			notification.setCreationDate(LocationService.getAlerts(service).get(i).getVersionCode());
             			notification.setDescription(LocationService.getAlerts(service).get(i).getDescription());
             			notification.setTitle(LocationService.getAlerts(service).get(i).getTitle());
             			notification.setVersionCode((int) System.currentTimeMillis());
             			
	    				// The detail activity receives the Notification, the alert as a
	    				// Parcelable, the alert id and a from-status-bar flag set to true.
	    				Intent intent = new Intent(service.getApplicationContext(), DetailAlertActivity.class);
             			intent.putExtra("com.welnetix.puublix2.extra.notification",notification);
             			intent.putExtra("com.welnetix.puublix2.extra.alert", (Parcelable) LocationService.getAlerts(service).get(i));
             			intent.putExtra("idalerta", LocationService.getAlerts(service).get(i).get_id());
	    				intent.putExtra("com.welnetix.puublix2.extra.from_status_bar", true);
             			
                     	String title = notification.getTitle();
                     	// The alert id string is parsed as an int and used both as the
                     	// PendingIntent request code and as the notification id. Each alert
                     	// therefore gets its own entry, and FLAG_UPDATE_CURRENT refreshes the
                     	// extras of an earlier PendingIntent with the same code.
                     	int NOTIFICATION_ID = Integer.valueOf(LocationService.getAlerts(service).get(i).get_id());
                     	
             			PendingIntent pendingIntent = PendingIntent.getActivity(service.getApplicationContext(), NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT );
	    				
             			//Notificacion en el area de notificaciones (Definimos el llevame aqui)
	    				
                         String uri = "geo:0,0?q=" + Uri.encode(alertlatitude+","+alertlongitude);
                         // A geo: URI with the alert coordinates as its query lets a map app
                         // handle ACTION_VIEW; this action is attached only in the Jelly Bean and
                         // later branch.
                         Intent mapIntent = new Intent(android.content.Intent.ACTION_VIEW);
                         mapIntent.setData(Uri.parse(uri));
                         PendingIntent mapPendingIntent = PendingIntent.getActivity(service.getApplicationContext(), 0, mapIntent, 0);
             			
                         
                         // Below Jelly Bean, a plain notification shows the app name as its title
                         // and the alert title as its text.
                         if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                             long when = System.currentTimeMillis();
                             android.app.Notification nn = new android.app.Notification.Builder(service.getApplicationContext())
                                     .setSmallIcon(R.drawable.ic_launcher_app)
                                     .setTicker(service.getResources().getString(R.string.app_name) +   ": "      +   title)
                                     .setWhen(when)
                                     .setContentTitle(service.getResources().getString(R.string.app_name))
                                     .setContentText(title)
                                     .setContentIntent(pendingIntent)
                                     .build();
                             // Flags assigned after build replace whatever the builder set:
                             // auto-cancel combined with ongoing event, plus the lights, sound and
                             // vibrate defaults.
                             nn.flags = android.app.Notification.FLAG_AUTO_CANCEL |  android.app.Notification.FLAG_ONGOING_EVENT;
                             nn.defaults = android.app.Notification.DEFAULT_LIGHTS;
                             nn.defaults |= android.app.Notification.DEFAULT_SOUND;
                             nn.defaults |= android.app.Notification.DEFAULT_VIBRATE;
                             // The alert id is shown as the notification's number.
                             nn.number = Integer.valueOf(LocationService.getAlerts(service).get(i).get_id());
                    		 NotificationManager manager;
                    		 manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
                    		 manager.notify(Integer.valueOf(LocationService.getAlerts(service).get(i).get_id()), nn); 
                         }else{
                        	 
                		     // On Jelly Bean and later, the builder carries the map action, and a
                		     // style is chosen below.
                		     String titleNot = notification.getTitle();
                		     String photoUrl = "";
				
				
                		     // Create the style object with BigPictureStyle subclass.
                		     NotificationCompat.BigPictureStyle notiStyle = new NotificationCompat.BigPictureStyle();
                		     notiStyle.setBigContentTitle(notification.getTitle());
                		     notiStyle.setSummaryText(notification.getDescription());
				
                		     NotificationCompat.Builder notiffication_bulder = new NotificationCompat.Builder(service.getApplicationContext())
							 .setAutoCancel(true)
							 .setSmallIcon(R.drawable.ic_launcher_app)
							 .setContentTitle(service.getResources().getString(R.string.app_name))
							 .setContentText(titleNot)
							 .setDefaults(NotificationCompat.DEFAULT_ALL)
							 .setPriority(NotificationCompat.PRIORITY_DEFAULT)
				 			 .addAction(android.R.drawable.ic_menu_mylocation,
								service.getApplicationContext()
								.getResources().getString(R.string.llevame),
										mapPendingIntent) .setContentIntent(pendingIntent);
					
                		     Bitmap picture = null;
                		     
                		     // With image URLs, the first one is downloaded and shown as the big
                		     // picture. Otherwise a big-text style shows the title, a blank line
                		     // and the description.
                		     if (imageUrls!=null){

                				photoUrl = imageUrls.get(0);
                				picture = LocationService.downloadBitmap(photoUrl);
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
                			 // Uses the same id as the older branch, so a later post for the same
                			 // alert replaces the earlier one.
                			 manager.notify(Integer.valueOf(LocationService.getAlerts(service).get(i).get_id()), notiffication_bulder.build());
                        }
                     	
	    			}
             	}
	    
	    	}
	    }
	}

	/**
	 * Provider enable, disable and status changes are ignored; only location updates drive the
	 * alerts.
	 */
	@Override
	public void onProviderDisabled(String provider) {
		
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	

}
