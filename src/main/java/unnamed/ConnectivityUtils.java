/*
 * Static helpers for device queries (screen size, density, network, external storage), user
 * actions (vibration, sharing, email, fade-out) and an expiry check. The methods keep no state of
 * their own and read only system services, preferences or the network, so they can be called in
 * any order. Share and email both write to DebugLog and show a toast when no app can take the
 * intent. isDateExpired calls isNetworkAvailable before its HTTP request. Several methods branch
 * on Build.VERSION.SDK_INT or use reflection so they also run on older platform levels.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.welnetix.EscolapiosSevilla.R;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

public final class ConnectivityUtils {
    public static SimpleDateFormat dateFormat;

    /**
     * Returns the longer side in pixels in either orientation: a 480x800 display gives 800 in
     * portrait and in landscape.
     */
    public static int getMaxScreenDimension(final Context context) {
        final Point point = new Point();
        final Display defaultDisplay = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
        point.x = defaultDisplay.getWidth();
        point.y = defaultDisplay.getHeight();
        return (point.y > point.x) ? point.y : point.x;
    }

    public static String getImageUrl(final String s) {
        return (s == null) ? "http://www.vendor.example/img_thumb/advrec/45/default_cover.png" : s.replace("/img/", "/img/");
    }

    /**
     * Converts yyyy-MM-dd to dd/MM/yyyy. A null or unparsable input prints the stack trace and
     * returns the empty string instead of throwing.
     */
    public static String formatDate(final String s) {
        String format;
        final String s2 = format = "";
        try {
            final Date date = new SimpleDateFormat("yyyy-MM-dd").parse(s);
            format = new SimpleDateFormat("dd/MM/yyyy").format(date);
        } catch (Exception ex) {
            ex.printStackTrace();
            format = s2;
        }
        return format;
    }

    public static void vibrate2(final Context context) {
        ((Vibrator) context.getSystemService("vibrator")).vibrate(30L);
    }

    /**
     * Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the value is scaled by screen density and then
     * truncated by the cast: at density 1.5, 10 dp gives 15 px and 5 dp gives 7 px.
     */
    public static int dpToPx(final Context context, final int n) {
        return (int) TypedValue.applyDimension(1, (float) n, context.getResources().getDisplayMetrics());
    }

    /**
     * Returns false when there is no active network. Otherwise both isAvailable and isConnected
     * are evaluated, because & does not short-circuit, and both must be true.
     */
    public static boolean isNetworkAvailable(final Context context) {
        NetworkInfo activeNetworkInfo;
        return (activeNetworkInfo = ((ConnectivityManager) context
                .getSystemService("connectivity")).getActiveNetworkInfo()) !=
                null && activeNetworkInfo.isAvailable() &
                activeNetworkInfo.isConnected();
    }

    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals("mounted");
    }

    /**
     * Null subject or text is sent as an empty string. If no activity can handle the chooser, the
     * exception goes to DebugLog and a long toast is shown.
     */
    public static void shareText(final Context context, final String s, final String s2) {
        final Intent intent;
        (intent = new Intent("android.intent.action.SEND")).setType("text/plain");
        intent.putExtra("android.intent.extra.SUBJECT", (s == null) ? "" : s);
        intent.putExtra("android.intent.extra.TEXT", (s2 == null) ? "" : s2);
        try {
            context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.share)));
        } catch (ActivityNotFoundException ex) {
            DebugLog.logException(ex);
            Toast.makeText(context, context.getResources().getString(R.string.error_no_email_clients), 1).show();
        }
    }

    /**
     * The mailto: data limits the choice to apps that handle that scheme. The recipient extra is
     * added only when an address is given, as a one-element array.
     */
    public static void sendEmail(final Context context, final String s, final String s2, final String s3) {
        final Intent intent;
        (intent = new Intent("android.intent.action.SENDTO")).setType("text/plain");
        if (s != null) {
            intent.putExtra("android.intent.extra.EMAIL", new String[]{s});
        }
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra("android.intent.extra.SUBJECT", (s2 == null) ? "" : s2);
        intent.putExtra("android.intent.extra.TEXT", (s3 == null) ? "" : s3);
        try {
            context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.contact)));
        } catch (ActivityNotFoundException ex) {
            DebugLog.logException(ex);
            Toast.makeText(context, context.getResources().getString(R.string.error_no_email_clients), 1).show();
        }
    }

    /**
     * The listener sets the view to GONE when the animation ends, so the view stops taking layout
     * space instead of staying transparent.
     */
    public static void fadeOut(final Context context, final View view) {
        final Animation loadAnimation;
        (loadAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out)).setAnimationListener(new FadeOutListener(view));
        view.startAnimation(loadAnimation);
    }

    /**
     * Has an effect only below platform level 8, where it turns off HTTP keep-alive through the
     * standard system property.
     */
    public static void disableKeepAlive() {
        if (Build.VERSION.SDK_INT < 8) {
            System.setProperty("http.keepAlive", "false");
        }
    }

    /**
     * The method is called by reflection because it exists only from level 9. Older levels and any
     * reflection failure report the storage as removable.
     */
    public static boolean isExternalStorageRemovable() {
        if (Build.VERSION.SDK_INT >= 9) {
            try {
                return (Boolean) Environment.class.getDeclaredMethod("isExternalStorageRemovable").invoke(null);
            } catch (Exception ex) {
                return true;
            }
        }
        return true;
    }

    /**
     * The File is returned without creating the directory. On older levels, or if reflection
     * fails, the path is built by hand under the external storage root.
     */
    public static File getExternalCacheDir(final Context context) {
        if (Build.VERSION.SDK_INT >= 8) {
            try {
                return (File) context.getClass().getMethod("getExternalCacheDir").invoke(context);
            } catch (Exception ex) {
            }
        }
        final String s = "/Android/data/" + context.getPackageName() + "/cache/";
        return new File(Environment.getExternalStorageDirectory().getPath() + s);
    }

    // While the stored expiry is still ahead, the server's clock is used instead of the device's
    public static boolean isDateExpired(final Context context) {
        // The stored value is in seconds and is scaled to milliseconds, so "1500" becomes 1500000.
        // A missing key gives 0, which counts as expired. A non-numeric value throws
        // NumberFormatException.
        final long expiry = Long.parseLong(PreferenceManager.getDefaultSharedPreferences(context).getString("exp_date", "0"))
                * 1000L;
        long now = System.currentTimeMillis();
        // The server is asked only while the device clock says the expiry is still ahead, so an
        // expiry already past is never rechecked online.
        if (expiry > now && isNetworkAvailable(context)) {
            final BasicHttpParams basicHttpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(basicHttpParams, 15000);
            final HttpClient httpClient = new DefaultHttpClient(basicHttpParams);
            try {
                final HttpResponse execute = httpClient
                        .execute(new HttpGet("http://api.platform.example/api/date/format/json/"));
                if (execute.getStatusLine().getStatusCode() == 200) {
                    final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    execute.getEntity().writeTo(byteArrayOutputStream);
                    byteArrayOutputStream.close();
                    final JSONObject jsonObject = new JSONObject(byteArrayOutputStream.toString());
                    if (jsonObject.has("date")) {
                        // The server's "date" is also in seconds. A non-200 status, a missing
                        // field or any exception leaves now at the device time.
                        now = jsonObject.getLong("date") * 1000L;
                    }
                }
            } catch (Exception ex) {
            }
        }
        // The comparison is strict: an expiry equal to the current millisecond does not count as
        // expired.
        return expiry < now;
    }
}
