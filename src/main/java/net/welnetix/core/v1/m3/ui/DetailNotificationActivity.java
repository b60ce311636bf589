/*
 * Shows one notification in detail and offers actions on it: share to Facebook, Twitter or other
 * apps, phone, locations, a calendar alarm, an interest email and delete. onCreate reads the theme
 * from ColorThemeUtils' app config and the notification from the launching intent, binds views,
 * may add a comments fragment and then starts the loader task. Helper classes built around this
 * activity (loader, runnables, receiver, click listener) read and write its private state through
 * the static accessors at the end. Activity results from the user-data and alarm screens come back
 * as delayed runnables posted on the shared Handler, and the update/delete receiver is registered
 * only between onResume and onPause.
 */
package net.welnetix.core.v1.m3.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.components.DeleteNotificationService;
import net.welnetix.core.v1.commons.customcontrols.FacebookTextView;
import net.welnetix.core.v1.commons.model.NotificationBase;
import net.welnetix.core.v1.commons.model.NotificationLocation;
import net.welnetix.core.v1.commons.ui.AlarmSettingsDialog;
import net.welnetix.core.v1.commons.ui.LocationsListDialog;
import net.welnetix.core.v1.commons.ui.PhoneOptionsDialog;
import net.welnetix.core.v1.commons.ui.UserDataActivity;
import net.welnetix.core.v2.ui.ComentariosFragment;
import net.welnetix.core.v2.ui.MainActivity;

import unnamed.ConnectivityUtils;
import unnamed.DebugLog;
import unnamed.FacebookSessionHandler;
import unnamed.AbstractImageLoader;
import unnamed.ShareContent2;
import unnamed.PreferencesEditorUtils;
import unnamed.MediaClickListener2;
import unnamed.DetailStringsRunnable;
import unnamed.DetailDateRunnable;
import unnamed.NotificationDetailTask;
import unnamed.NotificationUpdateReceiver3;
import unnamed.ParsedItem;
import unnamed.ShareImageThread;
import unnamed.TypefaceHelper;
import unnamed.FontType;
import unnamed.ColorThemeUtils;

public class DetailNotificationActivity extends FragmentActivity implements View.OnClickListener{

	private View descriptionContainer;
	private RelativeLayout headBar;
	private ViewGroup rootNode;
	private TextView titleView, descriptionView, dateView;
	private ImageView singleImage;
	private LinearLayout galleryContainer;
	private TextView phoneButton, locationButton, twitterButton, shareButton,
			alarmButton;
	/**
	 * Read as the Facebook share link; when it is null the market URL is used instead.
	 */
	private String shareLink;
	private FacebookTextView facebookButton;
	private View mediaFrame, noMediaFrame;
	private View viewContainer;
	private View logoView;
	private LinearLayout actionsContainer;

	/**
	 * Gallery image URLs set through setImagePaths; sharing downloads only the first entry.
	 */
	private ArrayList<String> imagePaths;
	/**
	 * Set through setLocations; null and empty both count as "no location" for the location button
	 * and the calendar event.
	 */
	private ArrayList<NotificationLocation> locations;

	private NotificationBase notification;
	private BroadcastReceiver receiver;
	/**
	 * Image loader set through setImageLoader; onResume and onPause flip its paused flag so it
	 * only runs while the activity is in the foreground.
	 */
	private AbstractImageLoader refreshTask;
	private int backCount;
	private View progressBar;

    public View.OnClickListener clickListener;

	/**
	 * Holds one of the three state values below, read and written by helpers through
	 * getDisplayMode and setDisplayMode.
	 */
	private byte displayMode;
	private byte stateNone = 0;
	private byte stateActive = 1;
	private byte stateDone = 2;
	private SharedPreferences preferences;
	/**
	 * Request code shared by the Facebook button's init call and the first case of
	 * onActivityResult; it must stay final so it can be a switch label.
	 */
	private final int typeId = 1;
	private Handler handler = new Handler();
	/**
	 * Set when a result for request code 4 arrives; onBackPressed checks it.
	 */
	private boolean refreshNeeded = false;
	private Context context;

	private String accountName = "";
	private String marketUrl = "";
	private String appTwitterName = "";
	private String twitterHandle = "";
	private String headColor = "";
	private String accentColor = "";
	private String textColor = "";

	/**
	 * True when the launching intent says the screen was opened from the status bar; back and logo
	 * then open MainActivity first.
	 */
	private boolean fromStatusBar;
	private TextView deleteView;
	private Fragment commentsFragment = null;
	/**
	 * Decided in onCreate from the category's "comments" parameter.
	 */
	private boolean commentsEnabled = false;

    /**
     * The media click listener gets this activity at construction time, before onCreate runs, so
     * it can only use the activity's views once they are bound.
     */
    public DetailNotificationActivity() {
        this.clickListener = new MediaClickListener2(this);
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_detail_notification_m3);
		// Relaxes the thread policy to permit all disk and network access.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		// Kept so the static getContext accessor and the share thread can reach a Context.
		this.context = this;
		this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
		this.accountName = ColorThemeUtils.getAppConfig(this).contactEmail;
		this.marketUrl = this.preferences.getString("market", "");
		this.appTwitterName = ColorThemeUtils.getAppConfig(this).appName;
		this.twitterHandle = ColorThemeUtils.getAppConfig(this).twitterUrl;
		// An empty Twitter URL leaves the handle empty, and the Twitter button then signs with the
		// app name instead.
		if (!twitterHandle.equals("")) {
			twitterHandle = "@" + twitterHandle.substring(twitterHandle.indexOf(".com/") + 5, twitterHandle.length());
		}

		headColor = ColorThemeUtils.getAppConfig(this).headColor;
		accentColor = ColorThemeUtils.getAppConfig(this).accentColor;
		textColor = ColorThemeUtils.getAppConfig(this).textColor;

        this.headBar = (RelativeLayout) this.findViewById(R.id.headBar);
		// Color.parseColor throws IllegalArgumentException for a config color that is not a
		// parsable color string, so the theme values must be well formed.
		this.headBar.setBackgroundColor(Color.parseColor(headColor));
        this.rootNode = (ViewGroup) findViewById(R.id.rootNode);
		this.actionsContainer = (LinearLayout) this.findViewById(R.id.linearLayoutActions);
		this.actionsContainer.setBackgroundColor(Color.parseColor(headColor));
		this.titleView = (TextView) this.findViewById(R.id.txtTitle);
		this.titleView.setBackgroundColor(Color.parseColor(headColor));
		this.titleView.setTextColor(Color.parseColor(textColor));
        this.descriptionView = (TextView) this.findViewById(R.id.txtDescription);
		this.galleryContainer = (LinearLayout) this.findViewById(R.id.galleryContainer);
        this.singleImage = (ImageView) this.findViewById(R.id.imageSingle);
		this.descriptionContainer = this.findViewById(R.id.descriptionContainer);
        this.mediaFrame = this.findViewById(R.id.media_frame_container);
		this.noMediaFrame = this.findViewById(R.id.aux_no_media_frame_container);
		this.logoView = this.findViewById(R.id.logoEmpresa);

		this.phoneButton = (TextView) this.findViewById(R.id.btnPhone);
		this.phoneButton.setTextColor(Color.parseColor(ColorThemeUtils.getAppConfig(this).textColor));
		this.phoneButton.setTypeface(ColorThemeUtils.getCategoriesFont(this));
		this.locationButton = (TextView) this.findViewById(R.id.btnLocation);
		this.locationButton.setTextColor(Color.parseColor(ColorThemeUtils.getAppConfig(this).textColor));
		this.locationButton.setTypeface(ColorThemeUtils.getCategoriesFont(this));
		this.twitterButton = (TextView) this.findViewById(R.id.btnTwitter);
		this.twitterButton.setTextColor(Color.parseColor(ColorThemeUtils.getAppConfig(this).textColor));
		this.twitterButton.setTypeface(ColorThemeUtils.getCategoriesFont(this));
		this.shareButton = (TextView) this.findViewById(R.id.btnShare);
		this.shareButton.setTextColor(Color.parseColor(ColorThemeUtils.getAppConfig(this).textColor));
		this.shareButton.setTypeface(ColorThemeUtils.getCategoriesFont(this));
		this.alarmButton = (TextView) this.findViewById(R.id.btnAlarm);
		this.alarmButton.setTextColor(Color.parseColor(ColorThemeUtils.getAppConfig(this).textColor));
		this.alarmButton.setTypeface(ColorThemeUtils.getCategoriesFont(this));
		this.twitterButton.setOnClickListener(this);
		this.shareButton.setOnClickListener(this);
		this.phoneButton.setOnClickListener(this);
		this.locationButton.setOnClickListener(this);
		this.alarmButton.setOnClickListener(this);
		this.progressBar = this.findViewById(R.id.progressBar);
		this.viewContainer = this.findViewById(R.id.viewContainer);
        this.deleteView = (TextView) this.findViewById(R.id.delete_view);
		this.deleteView.setTextColor(Color.parseColor(ColorThemeUtils.getAppConfig(this).textColor));
		this.deleteView.setTypeface(ColorThemeUtils.getToolsFont(context));
		this.dateView = (TextView) this.findViewById(R.id.dateCalendar);

		final int sdk = android.os.Build.VERSION.SDK_INT;
        logoView.setOnClickListener(this);

        this.deleteView.setOnClickListener(this);
        this.findViewById(R.id.btnInterested).setOnClickListener(this);
		this.titleView.setSelected(true);
        facebookButton = (FacebookTextView) this.findViewById(R.id.btnFacebook);
		// Binds the Facebook button to this activity with request code 1, which is why
		// onActivityResult forwards code 1 to it.
		facebookButton.init(this,typeId);
		facebookButton.setTextColor(Color.parseColor(ColorThemeUtils.getAppConfig(this).textColor));
		facebookButton.setTypeface(ColorThemeUtils.getCategoriesFont(this));
		facebookButton.setOnClickListener(this);

		// Runs after all views are bound so the light font reaches every text view under the root
		// node.
		TypefaceHelper.applyFont(this, this.rootNode, FontType.ROBOTO_LIGHT);
		this.deleteView.setVisibility(View.VISIBLE);

		final Intent data = this.getIntent();
		// The notification comes only from this extra; the category lookup below dereferences it,
		// so launching without it fails here.
		this.notification = data.getParcelableExtra("com.welnetix.puublix2.extra.notification");
		this.fromStatusBar = data.getBooleanExtra(
				"com.welnetix.puublix2.extra.from_status_bar", false);

		// categoryIndexes maps the category to a position in categoryItems; an unknown category
		// gives null and skips the comments setup.
		Integer i = ColorThemeUtils.getAppConfig(this).categoryIndexes.get(notification.getCategory());
		if (i != null) {
			ParsedItem pItem = ColorThemeUtils.getAppConfig(this).categoryItems.get(i);
			if (pItem != null) {
				// A missing "comments" value leaves comments off.
				commentsEnabled = Boolean.TRUE.equals(pItem.params.get("comments"));
			}
			// The comments fragment receives the notification id and replaces whatever is in
			// frame_container.
			if (commentsEnabled){
				Bundle args = new Bundle();
				args.putString("idNotification", notification.get_id());
				commentsFragment = new ComentariosFragment();
				commentsFragment.setArguments(args);
				getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.frame_container, (Fragment) commentsFragment).commit();
			}
		}
		// Started last so the loader finds every view and the notification already in place when
		// it reads them through the accessors.
		startLoader();
	}

	/** Starts the loader task; the loyalty twin starts its own. */
	protected void startLoader() {
		new NotificationDetailTask(this).execute();
	}

	/** Receiver of the remote update and delete broadcasts; the loyalty twin has its own. */
	protected BroadcastReceiver createReceiver() {
		return new NotificationUpdateReceiver3(this);
	}

	/** Message handed to the Facebook share; the loyalty twin passes the version code to earn points. */
	protected String getShareMessage() {
		return "";
	}

	/**
	 * Copies the image at the URL to a file under "<appName>_Temporal" in external storage and
	 * returns that file for the share intent.
	 */
	private File downloadImage(String urlString) throws IOException {
		String shareContentDir = ColorThemeUtils.getAppConfig(this.context).appName + "_Temporal";
		final URL url = new URL(urlString);
		final InputStream inputStream = url.openStream();
		File directory;
		String fileName;
		try {
			directory = new File(Environment.getExternalStorageDirectory(), shareContentDir);
			// mkdirs creates missing parent folders too; its result is not checked, so a failure
			// shows up when the output stream opens.
			if (!directory.exists()) {
				directory.mkdirs();
			}

			final Random random = new Random();
			// nextInt(99950) gives 0..99949, so names run from IMG_50 to IMG_99999; a repeated
			// number overwrites the earlier file.
			fileName = "IMG_" + String.valueOf(random.nextInt(99950) + 50);
			final OutputStream outputStream = new FileOutputStream(directory + "/" + fileName + ".png");
			try {
				final byte[] buffer = new byte[1024];
				int bytesRead = 0;
				// Copies in 1024-byte chunks until read returns -1 at end of stream.
				while ((bytesRead = inputStream.read(buffer, 0, buffer.length)) >= 0) {
					outputStream.write(buffer, 0, bytesRead);
				}
			} finally {
				outputStream.close();
			}
		} finally {
			// The outer finally closes the network stream even when creating or writing the file
			// throws.
			inputStream.close();
		}

		// Rebuilds the same path used for the output stream, so the returned file is the one just
		// written.
		return new File(directory + "/" + fileName + ".png");
	}

	/**
	 * Dialog id 1 is a non-cancelable, indeterminate progress dialog with the "loading locations"
	 * message; any other id yields null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1:
			dialog = new ProgressDialog(this);
			dialog.setCancelable(false);
			((ProgressDialog) dialog).setIndeterminate(true);
			((ProgressDialog) dialog).setMessage(this.getResources().getString(R.string.loading_locations));
			break;
		}
		return dialog;
	}

	/**
	 * Dispatches results by request code: 1 goes to Facebook, 2 and 3 post delayed runnables on
	 * the Handler, 4 marks that a refresh is needed.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Runnable runnable = null;

		switch (requestCode) {
		case typeId:
			facebookButton.getFacebookIntance().handleActivityResult(requestCode, resultCode, data);
			break;
		// Request 2 is the user-data screen started by the "interested" button; the name and phone
		// are saved to preferences before the runnable gets them.
		case 2:
			if (resultCode == Activity.RESULT_OK) {
				final String userName = data.getStringExtra("com.welnetix.puublix2.extra.user_name");
				final String userPhone = data.getStringExtra("com.welnetix.puublix2.extra.user_phone");
                final SharedPreferences.Editor editor = this.preferences.edit();
				editor.putString("com.welnetix.puublix2.extra.user_name", userName);
				editor.putString("com.welnetix.puublix2.extra.user_phone", userPhone);
				PreferencesEditorUtils.apply(editor);
                runnable = new DetailStringsRunnable(this, userName, userPhone);
				// The runnable runs 600 ms later on the Handler, after this result callback has
				// returned.
				handler.postDelayed(runnable, 600);
			}
			break;
		// Request 3 is the alarm settings screen; the chosen Calendar is handed to the runnable
		// 400 ms later.
		case 3:
			if (resultCode == Activity.RESULT_OK) {
				final Calendar calendar = (Calendar) data.getSerializableExtra("com.welnetix.puublix.extra2.calendar_date");
				runnable = new DetailDateRunnable(this, calendar);
				handler.postDelayed(runnable, 400);
			}
			break;
		// Sets the flag whatever the result code is.
		case 4:
			refreshNeeded = true;
			break;
		}
	}

	private void showToast(int resId) {
		Toast toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * Resumes the image loader and the Facebook session, then registers for remote update and
	 * delete broadcasts.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (refreshTask != null) {
			refreshTask.paused = false;
		}
		facebookButton.getFacebookIntance().resume(this);
		// The receiver is created once and reused across each resume and pause.
		if (receiver == null) {
			receiver = createReceiver();
		}
		final IntentFilter filter = new IntentFilter();
		filter.addAction("com.welnetix.puublix2.action.remote_delete_notification");
		filter.addAction("com.welnetix.puublix2.action.remote_update_notification");
		// Each registration here is undone by unregisterReceiver in onPause, so the two calls stay
		// paired.
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (refreshTask != null) {
			refreshTask.paused = true;
		}
		// Unregisters the instance registered in onResume.
		unregisterReceiver(receiver);
	}

	/**
	 * Dispatches on the clicked view; the "interested" button is matched by id because no field
	 * holds it.
	 */
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btnInterested) {
			startActivityForResult(new Intent(this, UserDataActivity.class), 2);
		} else if (view == alarmButton) {
            startActivityForResult(new Intent(this.context, AlarmSettingsDialog.class), 3);
        } else if (view == deleteView) {
			// The id string is parsed as a long, so a non-numeric id throws NumberFormatException
			// here; this branch does not close the activity.
			Intent intent = new Intent(context, DeleteNotificationService.class);
			intent.putExtra("com.welnetix.puublix2.extra.notification_id",
					Long.parseLong(notification.get_id())
			);
			startService(intent);
			// Vibrates as feedback once the delete service has been started.
			ConnectivityUtils.vibrate2(context);
        } else if (view == phoneButton) {
            // Plays the disappear animation on the phone button while the phone options screen
            // opens.
            Animation hyperspaceJump = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.disappear);
            view.startAnimation(hyperspaceJump);
            startActivity(new Intent(this, PhoneOptionsDialog.class));
        } else if (view == facebookButton) {
			// Without a network only a toast is shown and nothing is shared.
			if (!ConnectivityUtils.isNetworkAvailable(this)) {
				this.showToast(R.string.error_network_not_available);
			} else {
				FacebookSessionHandler handlerFacebook = (FacebookSessionHandler)view;
				// A notification without a cover image falls back to the app's logo image, built
				// from the upper-cased app code.
				String imageUrl = notification.getCoverImage();
                if (imageUrl == null) {
                    imageUrl = "http://cdn.example/resources/android/" + ColorThemeUtils.getAppConfig(this.context).appCode.toUpperCase() + "/logo_aux.png";
                }
				String link = this.shareLink;
				if (link == null) {
					link = marketUrl;
				}

				ShareContent2 content = new ShareContent2();
				content.title = notification.getTitle();
				content.caption = getResources().getString(R.string.app_name);
				content.description = notification.getDescription();
				content.imageUrl = imageUrl;
				content.link = link;
				// Calls login when isLoggedIn is true and publish otherwise; both get the same
				// content and getShareMessage().
				if (handlerFacebook.isLoggedIn()) {
					handlerFacebook.login(content, getShareMessage(), getApplicationContext());
				} else {
					handlerFacebook.publish(content, getShareMessage(), getApplicationContext());
				}
			}
		} else if (view == shareButton) {
			// ShareImageThread is started with start(); this subclass builds a send intent
			// carrying the title and description, plus the first gallery image downloaded to a
			// local file when imagePaths is set.
			new ShareImageThread(DetailNotificationActivity.this) {
				@Override
				protected Intent buildShareIntent() throws IOException {
					Intent intent = new Intent(android.content.Intent.ACTION_SEND);
					intent.setType("image/jpeg");
					intent.putExtra(android.content.Intent.EXTRA_TEXT, notification.getTitle() + "\n\n" + notification.getDescription());
					if (imagePaths != null) {
						File downloadedImage = downloadImage(imagePaths.get(0));
						intent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(downloadedImage));
					}
					return intent;
				}

				@Override
				protected void onShareFailed() {
					// onShareFailed reports the failure with the network-unavailable toast.
					showToast(R.string.error_network_not_available);
				}
			}.start();
        } else if (view == locationButton) {
			// Opens the locations list only when at least one location is loaded; otherwise it
			// shows a toast.
			if (this.locations != null && this.locations.size() > 0) {
				Intent intent = new Intent(this, LocationsListDialog.class);
				intent.putParcelableArrayListExtra("com.welnetix.puublix2.extra.notification_locations", this.locations);
				startActivity(intent);
			} else {
				this.showToast(R.string.location_not_available);
			}
        } else if (view == twitterButton) {
            try {
                // When no known Twitter client is found, createTwitterIntent returns null,
                // putExtra then throws, and the catch below shows the "no Twitter" toast.
                Intent twitt = createTwitterIntent();
                if (!twitterHandle.equals("")) {
                    // The text reads "<title> via @handle <market URL>", or uses the app name when
                    // the handle is empty.
                    twitt.putExtra(Intent.EXTRA_TEXT, notification.getTitle() + " via " + twitterHandle + " " + marketUrl);
                } else {
                    twitt.putExtra(Intent.EXTRA_TEXT, notification.getTitle() + " via " + appTwitterName + " " + marketUrl);
                }
                startActivity(Intent.createChooser(twitt, "Twitter"));
            } catch (Exception e) {
                Toast.makeText(context, R.string.no_dispone_de_twitter_para_poder_compartir_la_notificacion, Toast.LENGTH_SHORT).show();
            }
        } else if (view == logoView) {
			// Opened from the status bar, so MainActivity with CLEAR_TOP is put in place before
			// this screen closes.
			if (fromStatusBar) {
				Intent intent = new Intent(context, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			closeActivity();
		}

	}


	/**
	 * Builds "Name: X", "Phone: Y", a blank line and the template followed by the quoted title,
	 * then mails it to the config's contact email.
	 */
	public final void sendInterestEmail(String customerName,	String customerPhoneNumber) {
		final Resources resources = this.getResources();
		final StringBuilder builder = new StringBuilder();
		builder.append(resources.getString(R.string.name)) .append(": ")
                .append(customerName).append('\n')
				.append(resources.getString(R.string.phone_number))
				.append(": ").append(customerPhoneNumber).append("\n\n")
				.append(resources.getString(R.string.more_info_template))
				.append('\'').append(notification.getTitle()).append("'.");
		final String title = resources.getString(R.string.im_interested);
		final String message = builder.toString();
		ConnectivityUtils.sendEmail(this.context, this.accountName, title, message);
	}

	public final void addToCalendar(Calendar calendar) {
		Intent intent = new Intent(Intent.ACTION_EDIT);
		intent.setType("vnd.android.cursor.item/event");
		intent.putExtra("beginTime", calendar.getTimeInMillis());
		// The event ends one hour after it starts: 60 * 60 * 1000 = 3,600,000 ms.
		intent.putExtra("endTime", calendar.getTimeInMillis() + 60 * 60 * 1000);
		intent.putExtra("title", notification.getTitle());
		intent.putExtra("description", notification.getDescription());

		String eventLocation = "";
		// Joins the locations with a blank line between them, e.g. A and B give "A\n\nB"; no
		// locations leaves an empty string.
		if (this.locations != null && this.locations.size() > 0) {
			for (NotificationLocation location : this.locations) {
				if (eventLocation.length() == 0) {
					eventLocation = location.toString();
				} else {
					eventLocation += "\n\n" + location.toString();
				}
			}
		}

		intent.putExtra("eventLocation", eventLocation);

		// Without a calendar app the exception is logged and a toast is shown instead.
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			DebugLog.logException(e);
			this.showToast(R.string.error_not_calendar_app_available);
		}
	}

	/**
	 * Back behaves like the logo: from the status bar it reopens MainActivity first, then it
	 * closes with the custom transition.
	 */
	@Override
	public void onBackPressed() {
		if (fromStatusBar) {
			Intent intent = new Intent(context, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		// backCount is only decremented, and only after a request-code-4 result.
		if (refreshNeeded) {
			this.backCount--;
		}
		closeActivity();
	}

	/**
	 * overridePendingTransition must follow finish so the close animation replaces the default
	 * one.
	 */
	private void closeActivity() {
		this.finish();
		this.overridePendingTransition(R.anim.activity_close_enter,
				R.anim.activity_open_exit);
	}

	// Returns null when none of the known Twitter clients is installed.
    private Intent createTwitterIntent() {
        // Package prefixes in priority order: the outer loop goes through them first, so an
        // earlier entry wins over any later installed client.
        final String[] twitterApps = {"com.twitter.android", "com.twidroid", "com.handmark.tweetcaster", "com.thedeck.android"};
        Intent tweetIntent = new Intent();
        tweetIntent.setType("text/plain");
        final PackageManager packageManager = getPackageManager();
        // Lists the activities that accept a text/plain intent and match by default.
        List<ResolveInfo> list = packageManager.queryIntentActivities(tweetIntent, PackageManager.MATCH_DEFAULT_ONLY);
        // Returns at the first installed activity whose package starts with the current prefix,
        // with the intent pinned to that package.
        for (int i = 0; i < twitterApps.length; i++) {
            for (ResolveInfo resolveInfo : list) {
                String p = resolveInfo.activityInfo.packageName;
                if (p != null && p.startsWith(twitterApps[i])) {
                    tweetIntent.setPackage(p);
                    return tweetIntent;
                }
            }
        }
        return null;
    }

	/**
	 * Accessors for the helper classes built with this activity (loader, runnables, listeners,
	 * receiver). The display mode holds the stateActive (images) and stateDone (links) bits.
	 */
	public static Context getContext(DetailNotificationActivity activity) {
		return activity.context;
	}

	public static Handler getHandler(DetailNotificationActivity activity) {
		return activity.handler;
	}

	public static NotificationBase getNotification(DetailNotificationActivity activity) {
		return activity.notification;
	}

	public static void setNotification(DetailNotificationActivity activity, NotificationBase notification) {
		activity.notification = notification;
	}

	public static TextView getTitleView(DetailNotificationActivity activity) {
		return activity.titleView;
	}

	public static TextView getDescriptionView(DetailNotificationActivity activity) {
		return activity.descriptionView;
	}

	public static TextView getDateView(DetailNotificationActivity activity) {
		return activity.dateView;
	}

	public static LinearLayout getGalleryContainer(DetailNotificationActivity activity) {
		return activity.galleryContainer;
	}

	public static View getViewContainer(DetailNotificationActivity activity) {
		return activity.viewContainer;
	}

	public static View getProgressBar(DetailNotificationActivity activity) {
		return activity.progressBar;
	}

	public static View getMediaFrame(DetailNotificationActivity activity) {
		return activity.mediaFrame;
	}

	public static View getNoMediaFrame(DetailNotificationActivity activity) {
		return activity.noMediaFrame;
	}

	public static ImageView getSingleImage(DetailNotificationActivity activity) {
		return activity.singleImage;
	}

	public static ArrayList<String> getImagePaths(DetailNotificationActivity activity) {
		return activity.imagePaths;
	}

	public static void setImagePaths(DetailNotificationActivity activity, ArrayList<String> imagePaths) {
		activity.imagePaths = imagePaths;
	}

	public static ArrayList<NotificationLocation> getLocations(DetailNotificationActivity activity) {
		return activity.locations;
	}

	public static void setLocations(DetailNotificationActivity activity, ArrayList<NotificationLocation> locations) {
		activity.locations = locations;
	}

	/**
	 * The display mode is stored as a byte, compared against the values from getStateNone,
	 * getStateActive and getStateDone.
	 */
	public static byte getDisplayMode(DetailNotificationActivity activity) {
		return activity.displayMode;
	}

	public static void setDisplayMode(DetailNotificationActivity activity, byte displayMode) {
		activity.displayMode = displayMode;
	}

	/**
	 * The state values are instance fields, 0, 1 and 2, exposed through accessors rather than as
	 * constants.
	 */
	public static byte getStateNone(DetailNotificationActivity activity) {
		return activity.stateNone;
	}

	public static byte getStateActive(DetailNotificationActivity activity) {
		return activity.stateActive;
	}

	public static byte getStateDone(DetailNotificationActivity activity) {
		return activity.stateDone;
	}

	/**
	 * Stores the loader that onResume and onPause pause and resume; it is read back through
	 * getRefreshTask.
	 */
	public static void setImageLoader(DetailNotificationActivity activity, AbstractImageLoader imageLoader) {
		activity.refreshTask = imageLoader;
	}

	public static AbstractImageLoader getRefreshTask(DetailNotificationActivity activity) {
		return activity.refreshTask;
	}

	public static String getMarket(DetailNotificationActivity activity) {
		return activity.marketUrl;
	}

	public static String getTwitterHandle(DetailNotificationActivity activity) {
		return activity.twitterHandle;
	}

	/**
	 * Lets a helper, such as the remote update or delete receiver, close the screen with the same
	 * transition as back.
	 */
	public static void closeFromOutside(DetailNotificationActivity activity) {
		activity.closeActivity();
	}
}
