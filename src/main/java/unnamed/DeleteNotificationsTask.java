/*
 * Deletes the checked notifications of a NotificationsListActivity on a background thread, then
 * rebuilds the list on the UI thread. onPreExecute shows dialog 2. doInBackground walks the
 * activity's shared notifications list, deletes each selected entry and collects it. onPostExecute
 * removes the collected entries from that same list, closes the dialog and any open search,
 * rebuilds both adapters and reports the count in a toast. The list is only read in the background
 * and is changed only in onPostExecute.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.model.Notification;
import net.welnetix.core.v2.ui.NotificationsListActivity;

/**
 *  This task deletes all the notifications that are checked
 */
public final class DeleteNotificationsTask extends AsyncTask
{
	  final NotificationsListActivity activity;

  private DeleteNotificationsTask(NotificationsListActivity notificationsListActivity)
  {
    this.activity = notificationsListActivity;
  }

  /**
   * The byte argument is not read; this overload only forwards to the private constructor.
   */
  public DeleteNotificationsTask(NotificationsListActivity notificationsListActivity, byte ignored)
  {
    this(notificationsListActivity);
  }

  /** Deletes the selected notifications and returns the ones that were deleted */
  @Override
  protected final Object doInBackground(Object[] params)
  {
    ArrayList deleted = new ArrayList();
    // The size is read again on each pass; the loop removes nothing, so the indexes stay valid.
    for (int i = 0; i < NotificationsListActivity.getNotifications(this.activity).size(); i++)
    {
      Notification notification = (Notification)NotificationsListActivity.getNotifications(this.activity).get(i);
      if (notification.isSelected())
      {
        // The context is set before delete(), which runs on the background thread for each
        // selected notification.
        notification.setContext(this.activity);
        notification.delete();
        deleted.add(notification);
      }
    }
    // For example, 3 selected out of 10 returns those 3; they leave the list on the UI thread.
    return deleted;
  }

  /** After the action is successful close dialog and update list */
  @Override
  protected final void onPostExecute(Object result)
  {
    ArrayList deleted = (ArrayList)result;
    // The count comes from the collected list, so it stays the same after removeAll trims the
    // activity's list.
    Integer count = Integer.valueOf(deleted.size());
    NotificationsListActivity.getNotifications(this.activity).removeAll(deleted);
    // The dialog is removed only when it exists and is still showing.
    if ((NotificationsListActivity.getProgressDialog(this.activity) != null) && (NotificationsListActivity.getProgressDialog(this.activity).isShowing()))
      this.activity.removeDialog(2);
    if (NotificationsListActivity.isSearchOpen(this.activity))
    {
      NotificationsListActivity.getSearchText(this.activity).setText("");
      if (ColorThemeUtils.getAppConfig(this.activity).displayMode != 3)
        NotificationsListActivity.getFooterLegend(this.activity).setVisibility(0);

      // The search flag is true here, so open becomes false; the flag is flipped before
      // animateView runs on the search container.
      NotificationsListActivity listActivity = this.activity;
      View searchContainer = NotificationsListActivity.getSearchContainer(this.activity);
      NotificationsListActivity listActivity2 = this.activity;
      boolean open = !NotificationsListActivity.isSearchOpen(this.activity);
      NotificationsListActivity.setSearchOpen(listActivity2, open);
      NotificationsListActivity.animateView(listActivity, searchContainer, open, true);
    }
    // Both adapters are rebuilt over the trimmed list, and the list scrolls back to the saved
    // position.
    NotificationsListActivity.setNotificationAdapter(this.activity, new NotificationListAdapter(this.activity, NotificationsListActivity.getScrollListener(this.activity), NotificationsListActivity.getNotifications(this.activity)));
    NotificationsListActivity.setDataLoader(this.activity, new NotificationAdapter(this.activity, NotificationsListActivity.getNotifications(this.activity)));
    NotificationsListActivity.getNotificationsList(this.activity).setAdapter(NotificationsListActivity.getNotificationAdapter(this.activity));
    NotificationsListActivity.getNotificationsList(this.activity).setSelection(NotificationsListActivity.getListPosition(this.activity));
    NotificationsListActivity.getSearchText(this.activity).setAdapter(NotificationsListActivity.getDataLoader(this.activity));
    NotificationsListActivity.triggerToggleEditControls(this.activity);
    NotificationsListActivity.updateNotificationCount(this.activity);
    String message = this.activity.getResources().getQuantityString(R.plurals.deletedNotifications, count.intValue(), new Object[] { Integer.valueOf(count.intValue()) });
    Toast.makeText(this.activity, message, Toast.LENGTH_SHORT).show();
  }

  /** Shows dialog */
  @Override
  protected final void onPreExecute()
  {
    this.activity.showDialog(2);
  }
}
