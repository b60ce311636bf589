/*
 * Hands the bound player service to a PlayerFragment and keeps the fragment's bound flag in step
 * with the connection.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import net.welnetix.core.v2.ui.PlayerFragment;

/**
 * Connection to the player service; hands the bound service to the fragment
 * and tracks whether it is bound.
 */
public final class PlayerServiceConnection implements ServiceConnection 
{
	final PlayerFragment fragment;
  
	public PlayerServiceConnection(PlayerFragment playerFragment) {
		fragment = playerFragment;
	}

	@Override
	public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
		DebugLog.log("service connected");
		// The binder must be a PlayerBinder; the service is stored before getService reads it back
		// to register the fragment as listener.
		PlayerBinder playerBinder = (PlayerBinder) iBinder;
		PlayerFragment.setService(fragment, playerBinder.getService());
		PlayerFragment.getService(fragment).setListener(fragment);
		PlayerFragment.setBound(fragment, true);
		PlayerFragment.refreshToggle(fragment);
	}

  @Override
  public final void onServiceDisconnected(ComponentName componentName)
  {
    // Only the flag is cleared; the stored service reference stays set.
    PlayerFragment.setBound(fragment, false);
  }
}
