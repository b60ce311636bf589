/*
 * Waits 4.5 seconds after the splash config step, ignoring the one-second ticks, then starts
 * SplashNavigationTask on the same splash screen.
 */
package unnamed;

import android.os.CountDownTimer;

final class SplashDelayTimer extends CountDownTimer
{
    public final void onFinish()
    {
        new SplashNavigationTask(configTask.splashActivity).execute("");
    }

    public final void onTick(long millisUntilFinished)
    {
    }

    SplashDelayTimer(ConfigFetchTask configFetchtask)
    {
        super(4500L, 1000L);
        configTask = configFetchtask;
    }

    final ConfigFetchTask configTask;
}
