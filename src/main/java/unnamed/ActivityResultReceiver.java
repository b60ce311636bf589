/*
 * Forwards every broadcast it receives to MainActivity.onActivityResult as a successful result
 * with request code 1, passing the broadcast intent on as the result data.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.welnetix.core.v2.ui.MainActivity;

public final class ActivityResultReceiver extends BroadcastReceiver {

    public ActivityResultReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.onActivityResult(
                1, Activity.RESULT_OK,
                intent);
    }

    final MainActivity activity;
}
