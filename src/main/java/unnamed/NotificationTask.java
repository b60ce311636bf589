/*
 * Acts on a sync outcome after a background check. doInBackground calls
 * ConnectivityUtils.isDateExpired, and onPostExecute does nothing when that returns true. For
 * NEW_NOTIFICATIONS it takes the service's first notification and maps its category to a
 * configured section. It then builds an intent suited to that section and shows a status-bar
 * notification, unless this is disabled by preference or the category is silenced. For
 * INFO_NOT_AVAILABLE with notify set, it schedules another sync.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;

import java.util.ArrayList;

import net.welnetix.core.v1.commons.components.ContentSyncService;
import net.welnetix.core.v1.commons.model.Notification;
import net.welnetix.core.v1.commons.ui.ImageGalleryActivity;
import net.welnetix.core.v2.ui.PasswordActivity;

public final class NotificationTask extends AsyncTask<Object, Void, Object> {

	final ContentSyncService service;
	final NotificationType type;
	final boolean notify;
	
	public NotificationTask(ContentSyncService service, NotificationType type, boolean notify) {
		this.service = service;
		this.type = type;
		this.notify = notify;
	}
	
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// The result must be a Boolean, because onPostExecute unboxes it with a cast.
		return ConnectivityUtils.isDateExpired(ContentSyncService.getAppContext(service));
	}
	
	@Override
	@SuppressWarnings("deprecation")
	protected final void onPostExecute(Object result) {
		if (!(Boolean) result) {
			if (type == NotificationType.NEW_NOTIFICATIONS) {
				// The notification list must hold at least one item, and only the first one is
				// notified.
				Notification notification = (Notification) ContentSyncService.getNotifications(this.service).get(0);
				final int catId = notification.getCategory();
				final AppConfig config = ColorThemeUtils.getAppConfig(ContentSyncService.getAppContext(service));
				String notificationTargetName = null;
				Intent notificationIntent = null;
				// If the category mapping or the section is missing, notificationIntent stays null
				// and the notification is still shown, with an intent that opens nothing.
				Integer category = config.categorySections.get(catId);
				// The lookup runs in two steps. The category id picks a section key in
				// categorySections, and that key picks the section in sections.
				if (category != null) {
					ParsedItem item = config.sections.get(category);
					if (item != null) {
						notificationTargetName = item.name;
						// Sections with detail open PasswordActivity with the category id. Other
						// sections open an image gallery when the section is named "gallery", and
						// a detail activity otherwise.
						if (item.hasDetail()) {
							Intent intent = new Intent(ContentSyncService.getAppContext(service), PasswordActivity.class);
							intent.putExtra("com.welnetix.puublix2.extra.category_id", category);
							notificationIntent = intent;
						} else {
							if (!notificationTargetName.equals("gallery")) {
								Class<?> detailActivity;
								// The section's "loyalty" parameter must be present and Boolean;
								// true selects the loyalty detail activity class.
								if ((Boolean) item.params.get("loyalty")) {
									detailActivity = ColorThemeUtils.getFidelizacionDetailActivityClass(ContentSyncService.getAppContext(service));
								} else {
									detailActivity = ColorThemeUtils.getDetailActivityClass(ContentSyncService.getAppContext(service));
								}
								Intent intent = new Intent(ContentSyncService.getAppContext(service), detailActivity);
								intent.putExtra("com.welnetix.puublix2.extra.notification", notification);
								intent.putExtra("com.welnetix.puublix2.extra.from_status_bar", true);
								notificationIntent = intent;
							} else {
								// When no image URLs come back, no gallery intent is built.
								ArrayList<String> imagesUrl = ContentSyncService.fetchImageUrls(service, notification.get_id());
								if (imagesUrl != null) {
									Intent intent = new Intent(ContentSyncService.getAppContext(service), ImageGalleryActivity.class);
									intent.putStringArrayListExtra("com.welnetix.puublix2.extra.images_paths", imagesUrl);
									intent.putExtra("com.welnetix.puublix2.extra.pos_image_selected", 0);
									intent.putExtra("Id_Notification_Por_Push", notification.get_id());
									notificationIntent = intent;
								}
							}
						}
					}
				}
				/*
				 * No se lanza la notificacion si el usuario las tiene deshabilitadas
				 * o si pertenece a la categoria silenciada.
				 */
				boolean exams = ContentSyncService.getPreferences(service).getBoolean("issue_notification", true);
				if (exams && ((Notification) ContentSyncService.getNotifications(service).get(0)).getCategory()
						!= ColorThemeUtils.getAppConfig(ContentSyncService.getAppContext(service)).silentCategory) {
					ContentSyncService.getNotifications(service).size();
					service.showNotification(notification, notificationIntent);
				}
			} else if (type == NotificationType.INFO_NOT_AVAILABLE) {
				/*
				 * Informacion no disponible: no notificamos y programamos la siguiente sincronizacion.
				 */
				if (notify) {
					// NO_UPDATES, and INFO_NOT_AVAILABLE without notify, fall through and do
					// nothing.
					service.scheduleNextSync(ContentSyncService.getAppContext(service), 60, true);
				}
			}
		}
	}
	
}
