/*
 * Fetches notifications from a remote HTTP endpoint on a background thread, stores them through
 * the Notification model and reports the outcome to the owning ContentSyncService. onPreExecute
 * builds the request URL. doInBackground sends the GET, parses the JSON list, saves or updates
 * each item, records the highest version code, then removes expired rows from the content
 * provider. onPostExecute either broadcasts the result or passes it to a NotificationTask, then
 * stops the service. The downloaded list and its count are stored on the service through its
 * static accessors, and onPostExecute reads the count back from there.
 */
package unnamed;

import android.content.ContentUris;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import net.welnetix.core.v1.commons.components.ContentSyncService;
import net.welnetix.core.v1.commons.model.Notification;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NotificationSyncTask extends AsyncTask<Boolean, Void, NotificationType> {
    /**
     * Appended to the personal endpoint URL; only read when personal is true.
     */
    public String personalId;
    /**
     * Selects which endpoint onPreExecute builds and is passed on to NotificationTask. Both fields
     * must be set before execute(), because the URL is built in onPreExecute.
     */
    public boolean personal = false;
    final ContentSyncService service;
    /**
     * Built once in onPreExecute and read by executeRequest on the worker thread.
     */
    StringBuilder url;

    @Override // android.os.AsyncTask
    protected final NotificationType doInBackground(Boolean[] boolArr) {
        // The first Boolean argument is required; requestNotifications reads index 0 without a
        // length check.
        return requestNotifications(boolArr);
    }

    @Override // android.os.AsyncTask
    protected final void onPostExecute(NotificationType notificationType) {
        NotificationType notificationResult = notificationType;
        // Broadcasts to the activity when the service was started from one. Otherwise the result
        // goes to a NotificationTask.
        if (this.service.fromActivity) {
            Intent intent = new Intent("com.welnetix.puublix2.action.ACTION_SYNC_RESULT");
            Bundle args = new Bundle();
            args.putSerializable("com.welnetix.puublix2.extra.sync_service_result", notificationResult);
            // The count is the sync index set during parsing, which is the number of unexpired
            // notifications downloaded.
            if (notificationResult == NotificationType.NEW_NOTIFICATIONS) {
                args.putInt("com.welnetix.puublix2.extra.num_notifications", ContentSyncService.getSyncIndex(this.service));
            }
            intent.putExtras(args);
            this.service.sendBroadcast(intent);
        } else {
            new NotificationTask(this.service, notificationResult, this.personal).execute("");
        }
        // The flag is set before stopSelf so the service's shutdown path can see it.
        this.service.restartOnDestroy = true;
        this.service.stopSelf();
    }

    public NotificationSyncTask(ContentSyncService contentSyncService, byte b) {
        // The byte argument is ignored; it only gives a public way to reach the private
        // constructor.
        this(contentSyncService);
    }

    private NotificationSyncTask(ContentSyncService service) {
        this.service = service;
    }

    @Override // android.os.AsyncTask
    protected final void onPreExecute() {
        super.onPreExecute();
        if (this.personal) {
            this.url = new StringBuilder();
            this.url.append("http://notifications.example/api/personalnotification/index/");
            this.url.append(this.personalId);
        } else {
            // Without a stored device id or version code, the defaults "" and "0" are used. For
            // example, id "abc" with no stored code gives .../notification/index/abc/0.
            String device_id = ContentSyncService.getPreferences(this.service).getString("id", "");
            this.url = new StringBuilder();
            this.url.append("http://notifications.example/api/notification/index/").append(device_id).append('/').append(ContentSyncService.getPreferences(this.service).getString("last_version_code", "0"));
        }
        DebugLog.log("URL de servicio : " + this.url.toString());
    }

    private NotificationType requestNotifications(Boolean... boolArr) {
        boolean rower;
        Intent intent;
        // When this flag is true, the downloaded notifications are still saved, but
        // last_version_code is left unchanged.
        rower = boolArr[0].booleanValue();
        // This is the default for a failed request, an unlisted status code or an unreadable body.
        NotificationType resultado = NotificationType.INFO_NOT_AVAILABLE;

        HttpResponse postResult = executeRequest();
        if (postResult != null) {
            switch (postResult.getStatusLine().getStatusCode()) {
                case 200:
                // A 410 response is handled like 200, and its body is parsed as a notification
                // list.
                case 410:
                    DebugLog.log("Hay nuevas notificaciones disponibles");
                    HttpEntity restult = postResult.getEntity();
                    if (restult != null) {
                        try {
                            String strJSON = readStream(restult.getContent());
                            if (strJSON != null) {
                                ContentSyncService.setNotifications(this.service, parseNotifications(strJSON));
                                // A null result means the parsed list was empty, or every item had
                                // expired, or the JSON was invalid. All three cases report
                                // NO_UPDATES.
                                if (ContentSyncService.getNotifications(this.service) != null) {
                                    ContentSyncService.setSyncIndex(this.service, ContentSyncService.getNotifications(this.service).size());
                                    int max = -1;
                                    DebugLog.log("Descargadas " + ContentSyncService.getSyncIndex(this.service) + " notificaciones");
                                    // Only one broadcast is sent per sync. Its action comes from
                                    // the first notification in list order: an update intent if
                                    // that item already exists, otherwise an add intent. Only the
                                    // update intent carries a notification extra.
                                    intent = null;
                                    for (Notification notification : ContentSyncService.getNotifications(this.service)) {
                                        // Tracks the highest version code. For codes 3, 7 and 5,
                                        // max ends at 7, and that value is stored as
                                        // last_version_code.
                                        if (notification.getVersionCode() > max) {
                                            max = notification.getVersionCode();
                                        }
                                        // The context must be set before alreadyExist, update or
                                        // save run.
                                        notification.setContext(ContentSyncService.getAppContext(this.service));
                                        if (notification.alreadyExist()) {
                                            notification.update();
                                            if (intent == null) {
                                                intent = new Intent("com.welnetix.puublix2.action.remote_update_notification");
                                                intent.putExtra("com.welnetix.puublix2.extra.notification", notification);
                                                DebugLog.log("Instanciado Intent de actualizacion");
                                            }
                                        } else {
                                            notification.save();
                                            if (intent == null) {
                                                intent = new Intent("com.welnetix.puublix2.action.remote_add_notification");
                                            }
                                            DebugLog.log("Instanciado Intent de agregacion");
                                        }
                                    }
                                    this.service.sendBroadcast(intent);
                                    if (!rower) {
                                        SharedPreferences.Editor editor = ContentSyncService.getPreferences(this.service).edit();
                                        editor.putString("last_version_code", String.valueOf(max));
                                        PreferencesEditorUtils.apply(editor);
                                        DebugLog.log("Nuevo last_version_code registrado: " + max);
                                    }
                                    resultado = NotificationType.NEW_NOTIFICATIONS;
                                } else {
                                    resultado = NotificationType.NO_UPDATES;
                                }
                            }
                        } catch (Exception e2) {
                            DebugLog.logException(e2);
                        } finally {
                            try {
                                // Releases the buffered entity even when reading or parsing
                                // throws.
                                restult.consumeContent();
                            } catch (IOException e4) {
                                DebugLog.logException(e4);
                            }
                        }
                    }
                    break;
                case 204:
                case 404:
                    DebugLog.log("No hay nuevas notificaciones disponibles");
                    resultado = NotificationType.NO_UPDATES;
                    break;
                case 423:
                    resultado = NotificationType.INFO_NOT_AVAILABLE;
                    break;
            }
        }
        // Expired rows are purged after every request, whatever its outcome, including when there
        // is no response.
        deleteExpiredNotifications();
        return resultado;
    }

    private void deleteExpiredNotifications() {
        Cursor cuy = null;
        try {
            String[] projection = {"_id", "end_date"};
            String selection = "end_date < ?";
            // The cutoff is the current time in milliseconds, the same unit parseNotifications
            // gives end_date.
            String[] selectionArgs = {String.valueOf(System.currentTimeMillis())};
            cuy = this.service.getContentResolver().query(NotificationsContract.CONTENT_URI, projection, selection, selectionArgs, null);
            if (cuy != null) {
                if (cuy.getCount() > 0) {
                    DebugLog.log("Eliminar notificaciones caducadas...");
                }
                while (cuy.moveToNext()) {
                    long noti_id = cuy.getLong(cuy.getColumnIndex("_id"));
                    // Rows are deleted one at a time by their id URI, not with a single bulk
                    // delete on the selection.
                    Uri uri = ContentUris.withAppendedId(NotificationsContract.CONTENT_URI, noti_id);
                    int deletedRows = this.service.getContentResolver().delete(uri, null, null);
                    if (deletedRows > 0) {
                        DebugLog.log("Eliminada la notificacion con id " + noti_id);
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.log("Se ha producido una excepcion intentando eliminar las notificaciones caducadas");
            DebugLog.logException(e);
        } finally {
            if (cuy != null) {
                // The cursor is closed on both the normal path and the exception path.
                cuy.close();
            }
        }
    }

    private HttpResponse executeRequest() {
        ConnectivityUtils.disableKeepAlive();
        HttpGet request = new HttpGet(this.url.toString());
        BasicHttpParams httpParameters = new BasicHttpParams();
        // Connection setup and each socket read are limited to 10 seconds.
        HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
        HttpConnectionParams.setSoTimeout(httpParameters, 10000);
        DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
        HttpResponse response = null;
        try {
            HttpResponse result = httpClient.execute(request);
            if (result.getEntity() != null) {
                // The body is copied into memory here because the finally block shuts down the
                // connection manager. Without the copy, the stream would be unreadable after this
                // method returns.
                result.setEntity(new BufferedHttpEntity(result.getEntity()));
            }
            return result;
        } catch (Exception e) {
            // Any failure, including a timeout, aborts the request and returns null, which the
            // caller treats as INFO_NOT_AVAILABLE.
            request.abort();
            DebugLog.logException(e);
            return response;
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
    }

    private static String readStream(InputStream in) {
        // The reader uses the platform default charset. readLine drops line terminators, so
        // multi-line JSON is joined into one line, which is still valid JSON.
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        StringBuilder sb = new StringBuilder();
        try {
            try {
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    sb.append(line);
                }
                return sb.toString();
            } catch (IOException e) {
                DebugLog.logException(e);
                // A read failure returns null, which the caller skips, leaving the result at
                // INFO_NOT_AVAILABLE.
                return null;
            }
        } finally {
            try {
                in.close();
            } catch (IOException e2) {
                DebugLog.logException(e2);
            }
        }
    }

    private static List<Notification> parseNotifications(String jsonStringP) {
        List<Notification> list = new ArrayList<>();
        // The local store keys notifications by "_id"
        String jsonRawData = jsonStringP.replace("\"id\":", "\"_id\":");
        try {
            JSONObject jsonObject = new JSONObject(jsonRawData);
            // The top-level object must contain a "notifications" array; otherwise a JSONException
            // is thrown and null is returned.
            JSONArray notificationsList = jsonObject.getJSONArray("notifications");
            Gson gson = new Gson();
            for (int i = 0; i < notificationsList.length(); i++) {
                Notification notification = gson.fromJson(notificationsList.getString(i), Notification.class);
                // Dates arrive in seconds; keep only notifications that have not expired
                notification.setStartDate(notification.getStartDate() * 1000L);
                // The end date is multiplied by 1000 after the cast to Long. For example, 1500
                // becomes 1500000 milliseconds.
                long endDate = ((Long) notification.getEndDate(TimeUnits.MILISECONDS)).longValue() * 1000L;
                notification.setEndDate(endDate);
                // An end date equal to the current time counts as expired.
                if (endDate > System.currentTimeMillis()) {
                    list.add(notification);
                }
            }
            if (list.size() == 0) {
                // An empty result is returned as null, not as an empty list. The caller relies on
                // this to choose NO_UPDATES.
                return null;
            }
            return list;
        } catch (JSONException e) {
            DebugLog.logException(e);
            return null;
        }
    }
}
