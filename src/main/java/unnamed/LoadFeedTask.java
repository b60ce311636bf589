package unnamed;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v2.ui.RSSActivity;

/** Loads the RSS feed and fills the list with its items. */
public final class LoadFeedTask extends AsyncTask {
	
	final RSSActivity activity;
	private boolean loaded = false;

	public LoadFeedTask(RSSActivity rssActivity) {
		this.activity = rssActivity;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
	  return this.loadFeed();
	}

	@Override
	protected final void onPostExecute(Object result) {
		// The result is null, or "Error" after a failed load. Whether anything was loaded is read
		// from the activity's items list.
		super.onPostExecute((String) result);
		if (RSSActivity.getItems(this.activity).size() > 0) {
			RSSActivity.getNoDataView(this.activity).setVisibility(View.GONE);
			RssListAdapter rssList = new RssListAdapter(this.activity,RSSActivity.getItems(this.activity));
			RSSActivity.getRssList(this.activity).setAdapter(rssList);
			RSSActivity.getRssList(this.activity).setOnItemClickListener(new RssItemClickListener(LoadFeedTask.this));
		} 
		else 
		{
			RSSActivity.getNoDataView(this.activity).setVisibility(View.VISIBLE);
		}
		if (result != null)
			RSSActivity.getNoDataView(this.activity).setText((String) result);
		// Dismisses the dialog created in onPreExecute, after either outcome.
		this.activity.progressDialog.dismiss();
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		this.activity.progressDialog = new ProgressDialog(RSSActivity.getContext(this.activity));
		this.activity.progressDialog.setIcon(RSSActivity.getContext(this.activity)
		    .getResources().getDrawable(R.drawable.ic_launcher_app));
		this.activity.progressDialog
		    .setTitle(RSSActivity.getRssTitle(this.activity));
		// Not cancelable, so the dialog stays up until onPostExecute dismisses it.
		this.activity.progressDialog.setCancelable(false);
		this.activity.progressDialog.setMessage(RSSActivity.getContext(this.activity).getResources().getString(R.string.procesando));
		this.activity.progressDialog.show();
	}
	
  private String loadFeed()
  {
    try
    {
      RSSActivity.loadFeed(this.activity);
    }
    catch (Exception exception)
    {
      // A failed load only sets the no-data text to "Error" (in onPostExecute, on the UI thread);
      // the items list decides whether that view is shown.
      return "Error";
    }
    return null;
  }
}
