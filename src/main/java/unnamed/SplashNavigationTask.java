/*
 * Chooses the splash screen's next screen once its wait ends, then finishes the splash activity on
 * every path. The expiry check runs in the background, and an expired date opens the expired
 * screen. On the first run the first-run flag is cleared, and registration opens when
 * "need_register" is "1" and no parent is loaded. Every other case opens the main screen with a
 * forced sync.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import net.welnetix.core.v1.commons.ui.ExpiredActivity;
import net.welnetix.core.v1.commons.ui.RegisterSinglePush;
import net.welnetix.core.v2.ui.MainActivity;
import net.welnetix.core.v2.ui.SplashActivity;

/*
 * Use this class to perform navigation when the app splash screen is shown
 */
public final class SplashNavigationTask extends AsyncTask<String, String, Boolean>
{
    final SplashActivity splashActivity;

    /**
     * The expiry check runs off the main thread, and its result drives onPostExecute.
     */
    protected final Boolean doInBackground(final String... args)
    {
        Context context = SplashActivity.getContext(splashActivity);
        return ConnectivityUtils.isDateExpired(context);
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
    }

    protected final void onPostExecute(final Boolean isDateExpired)
    {
        super.onPostExecute(isDateExpired);
        if (isDateExpired)
        {
            Intent intent = new Intent(SplashActivity.getContext(splashActivity), ExpiredActivity.class);
            splashActivity.startActivity(intent);
        }
        else
        {
            if (SplashActivity.isFirstAppRun(splashActivity))
            {
                // The flag is cleared before navigating, so the registration route is considered
                // on the first run only.
                SharedPreferences.Editor editor = splashActivity.preferences.edit();
                editor.putBoolean("is_first_app_run", false);
                PreferencesEditorUtils.apply(editor);
                SplashActivity.setPendingText(splashActivity, splashActivity.preferences.getString("need_register", ""));
                // The parent-loaded flag is set by ConfigFetchTask, so that task's outcome decides
                // whether registration is shown.
                if (SplashActivity.getPendingText(splashActivity).equals("1")&&!SplashActivity.isParentLoaded(splashActivity))
                {
                    Intent intent = new Intent(SplashActivity.getContext(splashActivity), RegisterSinglePush.class);
                    splashActivity.startActivity(intent);
                } else {
                    Intent intent = new Intent(SplashActivity.getContext(splashActivity), MainActivity.class);
                    intent.putExtra("com.welnetix.puublix2.extra.force_sync", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    splashActivity.startActivity(intent);
                }
            }
            else
            {
                Intent intent = new Intent(SplashActivity.getContext(splashActivity), MainActivity.class);
                intent.putExtra("com.welnetix.puublix2.extra.force_sync", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                splashActivity.startActivity(intent);
            }
        }
        // Runs after every branch, so the splash activity is closed whichever screen was started.
        splashActivity.finish();
    }

    SplashNavigationTask(SplashActivity differentSplashActivity) {
        splashActivity = differentSplashActivity;
    }
}
