/*
 * Shows one notification passed in the launch intent, themes its header and action buttons from
 * the app config, and turns taps on those buttons into sharing, Twitter, calendar, alarm, inquiry,
 * location and delete actions. onCreate reads the config and the notification, may add a comments
 * fragment for the notification's category, then starts a loader task that is given this activity.
 * The static accessors at the end expose otherwise private views and fields, such as locations,
 * imageUrls, the image tracker and the mode byte, to classes that receive the activity. Results
 * from launched screens come back through onActivityResult and are handed, with their returned
 * values, to Runnables posted on the shared handler. The broadcast receiver is registered only
 * between onResume and onPause.
 */
package net.welnetix.core.v1.m4.ui;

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
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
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

import unnamed.FacebookSessionHandler;
import unnamed.AbstractImageLoader;
import unnamed.ShareContent2;
import unnamed.DebugLog;
import unnamed.PreferencesEditorUtils;
import unnamed.ConnectivityUtils;
import unnamed.MediaClickListener3;
import unnamed.ShareImageThread;
import unnamed.StringPairRunnable;
import unnamed.CalendarRunnable;
import unnamed.NotificationDetailLoader;
import unnamed.NotificationUpdateReceiver5;
import unnamed.ParsedItem;
import unnamed.TypefaceHelper;
import unnamed.FontType;
import unnamed.ColorThemeUtils;

/**
 * Acts as its own click listener, so a single onClick tells every button apart by object identity,
 * or by id for the interest button, which has no field.
 */
public class DetailNotificationActivity extends FragmentActivity implements
		View.OnClickListener {
	/**
	 * Owner type handed to facebookButton.init in onCreate.
	 */
	private final int ownerType = 1;
	private SharedPreferences preferences;
	private Context context;
	private View logo, viewContainer, noMediaFrame, mediaFrame, progressBar, titleDivider,
			descriptionContainer;
	private TextView phoneButton, locationButton, twitterButton, 
			shareButton, alarmButton, dateView, descriptionText, titleText, deleteView;
	private FacebookTextView facebookButton;
	private LinearLayout galleryContainer, actionsLayout;
	private ViewGroup rootNode;
	private BroadcastReceiver receiver;
	/**
	 * Read from the launch extra; when true, both back and the logo relaunch MainActivity before
	 * closing.
	 */
	private boolean fromStatusBar;
	private Handler handler = new Handler();
	/**
	 * Written and read only through setMode and getMode; the three constants below are exposed by
	 * getStateNone, getStateActive and getStateClosed so other classes can compare mode against
	 * them.
	 */
	private byte mode;
	private final byte stateNone = 0, stateActive = 1, stateClosed = 2;
	private String contactInfo;
	private RelativeLayout headBar;
	private ArrayList<NotificationLocation> locations;
	private ArrayList<String> imageUrls;
	/**
	 * Image loader set through setTracker; onResume clears its paused flag and onPause sets it.
	 */
	private AbstractImageLoader tracker;
	private NotificationBase notification;
	/**
	 * Set when request code 4 returns; onBackPressed then decrements counter.
	 */
	private boolean resultReceived = false;
	private int counter = 0;

	// APPCONFIG
	private String	companyName = "", marketUrl = "", accountName = "", twitterHandle = "",
			brandColor = "", secondaryColor = "", textColor = "";

	// COMMENTS
	private Fragment commentsFragment = null;
	/**
	 * Stays false unless the category's side-menu item carries a comments flag equal to
	 * Boolean.TRUE.
	 */
	private boolean commentsEnabled = false;

	/**
	 * Public listener built around this activity, for other classes to attach to views.
	 */
	public View.OnClickListener clickListener = new MediaClickListener3(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below, or every lookup returns null.
		setContentView(R.layout.activity_detail_notification_m4);
		// Relaxes the thread policy to permit all disk and network access.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		context = this;
		preferences = PreferenceManager.getDefaultSharedPreferences(context);

		// APPCONFIG_EMAIL
		companyName = ColorThemeUtils.getAppConfig(context).email;

		// APPCONFIG_MARKET
		marketUrl = preferences.getString("market", "");

		// APPCONFIG_TWITTER
		accountName = ColorThemeUtils.getAppConfig(context).appName;
		twitterHandle = ColorThemeUtils.getAppConfig(context).twitterUrl;
		if(!twitterHandle.equals("")){
			twitterHandle = twitterHandle.substring(twitterHandle.indexOf(".com/")+5, twitterHandle.length());
			twitterHandle = "@"+twitterHandle;
		}
		
		
		// APPCONFIG_PALETTE
		brandColor = ColorThemeUtils.getAppConfig(context).primaryColor;
		secondaryColor = ColorThemeUtils.getAppConfig(context).secondaryColor;
		textColor = ColorThemeUtils.getAppConfig(context).textColor;

		// Inserts an alpha byte after the hash, so a six-digit "#1A2B3C" becomes the ARGB
		// "#701A2B3C", about 44 percent opaque (0x70 = 112 of 255); this expects the config color
		// in "#RRGGBB" form, as a longer value would not parse.
		brandColor = brandColor.replace("#", "#70");

		headBar = (RelativeLayout) findViewById(R.id.headBar);
		// Color.parseColor throws IllegalArgumentException on a malformed string, so every themed
		// view here depends on the config colors being valid.
		headBar.setBackgroundColor(Color.parseColor(brandColor));

		rootNode = (ViewGroup) findViewById(R.id.rootNode);
		actionsLayout = (LinearLayout) findViewById(R.id.linearLayoutActions);
		
		// All six action frames get the same translucent brand color as the header.
		findViewById(R.id.frameFacebook).setBackgroundColor(
				Color.parseColor(brandColor));
		
		findViewById(R.id.frameTwitter).setBackgroundColor(
				Color.parseColor(brandColor));
		
		findViewById(R.id.frameShare).setBackgroundColor(
				Color.parseColor(brandColor));
		
		findViewById(R.id.framePhone).setBackgroundColor(
				Color.parseColor(brandColor));
		
		findViewById(R.id.frameAlarm).setBackgroundColor(
				Color.parseColor(brandColor));
		
		findViewById(R.id.frameLocation).setBackgroundColor(
				Color.parseColor(brandColor));

		titleText = (TextView) findViewById(R.id.txtTitle);
		// Title and description are forced white, unlike the buttons, which use the config text
		// color.
		titleText.setTextColor(Color.parseColor("#FFFFFF"));

		titleDivider = (View) findViewById(R.id.titleDivider);
		titleDivider.setBackgroundColor(Color.parseColor(brandColor));

		descriptionText = (TextView) findViewById(R.id.txtDescription);
		descriptionText.setTextColor(Color.parseColor("#FFFFFF"));

		galleryContainer = (LinearLayout) findViewById(R.id.galleryContainer);
		descriptionContainer = findViewById(R.id.descriptionContainer);
		mediaFrame = (View) findViewById(R.id.media_frame_container);
		noMediaFrame = (View) findViewById(R.id.aux_no_media_frame_container);
		
		logo = findViewById(R.id.logoEmpresa);
		
		phoneButton = (TextView) findViewById(R.id.btnPhone);
		// Each action button reads the config text color and the categories font; the delete view
		// uses the tools font instead.
		phoneButton.setTextColor(Color.parseColor(ColorThemeUtils
				.getAppConfig(this).textColor));
		phoneButton.setTypeface(ColorThemeUtils.getCategoriesFont(this));
		
		locationButton = (TextView) findViewById(R.id.btnLocation);
		locationButton.setTextColor(Color.parseColor(ColorThemeUtils
				.getAppConfig(this).textColor));
		locationButton.setTypeface(ColorThemeUtils.getCategoriesFont(this));
		
		twitterButton = (TextView) findViewById(R.id.btnTwitter);
		twitterButton.setTextColor(Color.parseColor(ColorThemeUtils
				.getAppConfig(this).textColor));
		twitterButton.setTypeface(ColorThemeUtils.getCategoriesFont(this));
		shareButton = (TextView) findViewById(R.id.btnShare);
		shareButton.setTextColor(Color.parseColor(ColorThemeUtils
				.getAppConfig(this).textColor));
		shareButton.setTypeface(ColorThemeUtils.getCategoriesFont(this));
		alarmButton = (TextView) findViewById(R.id.btnAlarm);
		alarmButton.setTextColor(Color.parseColor(ColorThemeUtils
				.getAppConfig(this).textColor));
		alarmButton.setTypeface(ColorThemeUtils.getCategoriesFont(this));

		twitterButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		phoneButton.setOnClickListener(this);
		locationButton.setOnClickListener(this);
		alarmButton.setOnClickListener(this);

		progressBar = findViewById(R.id.progressBar);
		viewContainer = findViewById(R.id.viewContainer);

		deleteView = (TextView) findViewById(R.id.delete_view);
		deleteView.setTextColor(Color.parseColor(ColorThemeUtils
				.getAppConfig(this).textColor));
		deleteView.setTypeface(ColorThemeUtils.getToolsFont(context));

		dateView = (TextView) findViewById(R.id.dateCalendar);
		int versionAndroid = Build.VERSION.SDK_INT;
		logo.setOnClickListener(this);
		deleteView.setOnClickListener(this);
		findViewById(R.id.btnInterested).setOnClickListener(this);

		// A TextView only scrolls as a marquee while selected, so this lets a long title move if
		// the layout sets that ellipsize mode.
		titleText.setSelected(true);

		facebookButton = (FacebookTextView) findViewById(R.id.btnFacebook);
		facebookButton.init(this, ownerType);
		facebookButton.setTextColor(Color.parseColor(ColorThemeUtils
				.getAppConfig(this).textColor));
		facebookButton.setTypeface(ColorThemeUtils.getCategoriesFont(this));
		facebookButton.setOnClickListener(this);

		// The font is applied across the whole tree from rootNode; the title's typeface is set
		// again right after.
		TypefaceHelper.applyFont(this, rootNode, FontType.ROBOTO_REGULAR);

		titleText.setTypeface(TypefaceHelper.getTypeface(context,
				FontType.ROBOTO_REGULAR));

		deleteView.setVisibility(View.VISIBLE);

		Intent intent = getIntent();
		// The notification extra is dereferenced just below and in most click handlers, so the
		// activity needs it in the launch intent.
		notification = (NotificationBase) intent.getParcelableExtra("com.welnetix.puublix2.extra.notification");

		fromStatusBar = intent.getBooleanExtra("com.welnetix.puublix2.extra.from_status_bar", false);

		// BEGIN APPCONFIG_COMMENTS ( get category )
		Integer side_menu_index = ColorThemeUtils.getAppConfig(context).categoryIndexes.get(notification.getCategory());
		// A null index means the category has no side-menu entry, and no comments fragment is
		// added.
		if (side_menu_index != null) {
			// The Integer is unboxed to pick the side-menu item for this category.
			ParsedItem item = ColorThemeUtils.getAppConfig(this).sideMenuItems.get((int) side_menu_index);
			if (item != null) {
				// A missing "comments" key leaves comments off.
				commentsEnabled = Boolean.TRUE.equals(item.params.get("comments"));
			}
			if (commentsEnabled) {
				Bundle bundle = new Bundle();
				// The comments fragment gets the notification id under the key "idNotification".
				bundle.putString("idNotification", notification.get_id());
				
				commentsFragment = new ComentariosFragment();
				commentsFragment.setArguments(bundle);
				// The fragment replaces whatever sits in frame_container; commit schedules the
				// transaction rather than running it at once.
				getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.frame_container, commentsFragment)
					.commit();
			}
		}
		// END APPCONFIG_COMMENTS ( get category )
		
		startLoader();
	}

	/** Starts the loader task; the loyalty twin starts its own. */
	protected void startLoader() {
		// Called last in onCreate, after every view field and the notification are in place,
		// because the loader receives this activity.
		new NotificationDetailLoader(this).execute();
	}

	/** Receiver of the remote update and delete broadcasts; the loyalty twin has its own. */
	protected BroadcastReceiver createReceiver() {
		// Called lazily from onResume only while receiver is null, so one instance is reused
		// across resumes.
		return new NotificationUpdateReceiver5(this);
	}

	/** Message handed to the Facebook share; the loyalty twin passes the version code to earn points. */
	protected String getShareMessage() {
		return "";
	}
	
	/**
	 * Copies the remote image at imageUrl into a randomly named PNG in an app-named folder on
	 * external storage and returns that file; an IOException from opening or reading propagates to
	 * the caller.
	 */
	private File downloadImage(String imageUrl) throws IOException {
		InputStream input = new URL(imageUrl).openStream();
		File getImagePath = null;
		try {
			File dir = new File(Environment.getExternalStorageDirectory(),
					ColorThemeUtils.getAppConfig(context).appName + "_Temporal");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// nextInt(99950) gives 0 to 99949, and adding 50 gives a suffix from 50 to 99999, so
			// names run from IMG_50.png to IMG_99999.png.
			int max = 100000;
			int min = 50;
			Random r = new Random();
			int i1 = r.nextInt(max - min) + min;
			String extr = "IMG_" + String.valueOf(i1);

			getImagePath = new File(dir + "/" + extr + ".png");

			// The output stream is closed in the inner finally and the input in the outer one, so
			// both close even when the copy throws.
			OutputStream output = new FileOutputStream(dir + "/" + extr
					+ ".png");
			try {
				byte[] buffer = new byte[1024];
				int bytesRead = 0;
				// read returns -1 only at end of stream, so the loop stops there; a zero-byte read
				// just writes nothing and continues.
				while ((bytesRead = input.read(buffer, 0, buffer.length)) >= 0) {
					output.write(buffer, 0, bytesRead);
				}
			} finally {
				output.close();
			}
		} finally {
			input.close();
		}
		return new File(getImagePath.toString());
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		// Only id 1 builds a dialog, a non-cancelable indeterminate spinner for loading locations;
		// any other id returns null.
		ProgressDialog dialog = null;
		switch (id) {
		case 1:
			dialog = new ProgressDialog(this);
			dialog.setCancelable(false);
			dialog.setIndeterminate(true);
			dialog.setMessage(getResources().getString(
					R.string.loading_locations));
			break;
		}
		return dialog;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			// Request code 1 is forwarded to the Facebook handler held by the button.
			facebookButton.getFacebookIntance().handleActivityResult(requestCode, resultCode,
					data);
			break;
		// Request code 2 is used when the interest button opens UserDataActivity.
		case 2: // dialog_phone_options
			if (resultCode == RESULT_OK) {
				String userName = data.getStringExtra(
						"com.welnetix.puublix2.extra.user_name");
				String userPhone = data.getStringExtra(
						"com.welnetix.puublix2.extra.user_phone");

				// Name and phone are stored in the default preferences under the same keys as the
				// result extras.
				SharedPreferences.Editor prefsEditor = preferences.edit();
				prefsEditor.putString("com.welnetix.puublix2.extra.user_name",
						userName);
				prefsEditor.putString("com.welnetix.puublix2.extra.user_phone",
						userPhone);
				PreferencesEditorUtils.apply(prefsEditor);

				// The returned values reach a Runnable run 600 ms later on the shared handler.
				handler.postDelayed(new StringPairRunnable(this, userName,
						userPhone), 600L);
			}
			break;
		// Request code 3 is the alarm settings screen opened by the alarm button.
		case 3: // after the alarm dialog, open the calendar
			if (resultCode == RESULT_OK) {
				// The chosen date arrives as a serialized Calendar and is passed to a Runnable
				// posted with a 400 ms delay.
				Calendar calendarDate = (Calendar) data.getSerializableExtra("com.welnetix.puublix.extra2.calendar_date");

				handler.postDelayed(new CalendarRunnable(this, calendarDate),
						400L);
			}
			break;
		case 4:
			resultReceived = true;
			break;
		}
	}

	private void showToast(int messageResId) {
		Toast.makeText(context, messageResId, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (tracker != null) {
			tracker.paused = false;
		}
		// The Facebook session is resumed on every onResume, not only the first.
		facebookButton.getFacebookIntance().resume(this);

		if (receiver == null) {
			receiver = createReceiver();
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.welnetix.puublix2.action.remote_delete_notification");
		filter.addAction("com.welnetix.puublix2.action.remote_update_notification");
		// Registered on every resume and unregistered in onPause, so the two calls stay paired;
		// unregistering a receiver that is not registered throws IllegalArgumentException.
		this.registerReceiver(receiver, filter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (tracker != null) {
			tracker.paused = true;
		}
		this.unregisterReceiver(receiver);
	}

	@Override
	public void onClick(View v) {
		// Matched by id because no field holds this button.
		if (v.getId() == R.id.btnInterested) {
			startActivityForResult(new Intent(this, UserDataActivity.class), 2);
		} else if (v == alarmButton) {
			Intent intent = new Intent(context, AlarmSettingsDialog.class);
			startActivityForResult(intent, 3);
		} else if (v == deleteView) {
			Intent intent = new Intent(context, DeleteNotificationService.class);
			// The service receives the id as a long, so the notification id must be a numeric
			// string or parseLong throws NumberFormatException.
			intent.putExtra("com.welnetix.puublix2.extra.notification_id",
					Long.parseLong(notification.get_id()));
			startService(intent);
			ConnectivityUtils.vibrate2(context);

		} else if (v == phoneButton) {
			// The button plays its disappear animation while the phone options screen opens.
			v.startAnimation(AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.disappear));
			startActivity(new Intent(this, PhoneOptionsDialog.class));
		} else if (v == facebookButton) {
			if (ConnectivityUtils.isNetworkAvailable(this)) {
				FacebookSessionHandler fbSessionHandler = (FacebookSessionHandler) v;

				ShareContent2 notificationContent = new ShareContent2();
				// Without a cover image, the share falls back to a logo URL built from the
				// upper-cased app code.
				String coverImageUrl = notification.getCoverImage();
				if (coverImageUrl == null) {
					coverImageUrl = "http://beta.apphost.example/resources/android/"
							+ ColorThemeUtils.getAppConfig(context).appCode.toUpperCase()
							+ "/logo_aux.png";
				}
				// The link falls back to marketUrl when contactInfo is null.
				String contactInfo_aux = contactInfo;
				if (this.contactInfo == null) {
					contactInfo_aux = marketUrl;
				}

				notificationContent.title = notification.getTitle();
				notificationContent.caption = getResources().getString(
						R.string.app_name);
				notificationContent.description = notification.getDescription();
				notificationContent.imageUrl = coverImageUrl;
				notificationContent.link = contactInfo_aux;
				if (fbSessionHandler.isLoggedIn()) {
					fbSessionHandler.login(notificationContent, getShareMessage(),
							getApplicationContext());
				} else {
					fbSessionHandler.publish(notificationContent, getShareMessage(),
							getApplicationContext());
				}
			} else {
				showToast(R.string.error_network_not_available);
			}
		} else if (v == shareButton) {
			// The share intent is built inside a started ShareImageThread, so the image download
			// in buildShareIntent runs there; onShareFailed shows the network toast.
			new ShareImageThread(DetailNotificationActivity.this) {
				@Override
				protected Intent buildShareIntent() throws IOException {
					Intent imageShare = new Intent(Intent.ACTION_SEND);
					imageShare.setType("image/jpeg");
					imageShare.putExtra(Intent.EXTRA_TEXT,
							notification.getTitle() + "\n\n"
									+ notification.getDescription());
					if (imageUrls != null) {
						// Only the first image URL is downloaded and attached, and only when
						// imageUrls has been set.
						File file = downloadImage(imageUrls.get(0));
						Uri uri = Uri.fromFile(file);
						imageShare.putExtra(Intent.EXTRA_STREAM, uri);
					}
					return imageShare;
				}

				@Override
				protected void onShareFailed() {
					showToast(R.string.error_network_not_available);
				}
			}.start();
		} else if (v == locationButton) {
			// The locations list opens only when the loader has stored at least one location;
			// otherwise a toast explains none is available.
			if (locations != null && locations.size() > 0) {
				Intent intent = new Intent(this, LocationsListDialog.class);
				intent.putParcelableArrayListExtra(
						"com.welnetix.puublix2.extra.notification_locations",
						locations);
				startActivity(intent);
			} else {
				showToast(R.string.location_not_available);
			}
		}
		else if (v == twitterButton) {
			try {
				final Intent intent = createTwitterIntent();
				// With a handle the text reads like "Title via @acme " followed by marketUrl;
				// without one the config app name takes the handle's place.
				if(!twitterHandle.equals("")){
					intent.putExtra(Intent.EXTRA_TEXT, notification.getTitle()+" via "+twitterHandle+" "+ marketUrl);
				}else{
					intent.putExtra(Intent.EXTRA_TEXT, notification.getTitle()+" via "+accountName+" "+ marketUrl);
				}
				// Any exception here, including one from a null intent when none of the listed
				// Twitter clients is installed, ends in the toast below.
				startActivity((Intent.createChooser(intent, "Twitter")));
			}
			catch (Exception e) {
				Toast.makeText(context, R.string.no_dispone_de_twitter_para_poder_compartir_la_notificacion, Toast.LENGTH_SHORT).show();
			}
		}
		else if (v == logo) {
			// Clearing the top brings an existing MainActivity forward and drops the activities
			// above it before this one closes.
			if (fromStatusBar) {
				Intent intent = new Intent(context, MainActivity.class);
				// Intent.FLAG_ACTIVITY_CLEAR_TOP liberará las activities entre
				// DetailNotificationActivity and MainActivity
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			closeActivity();
		}
	}

	/**
	 * Builds a body of name, phone, a blank line, the template text and the quoted title ending in
	 * a period, then sends it with the inquiry subject to the config email held in companyName.
	 */
	public final void sendInquiryEmail(String userName, String userPhone) {
		Resources resources = getResources();

		StringBuilder sb = new StringBuilder();

		sb.append(resources.getString(R.string.name)).append(": ");
		sb.append(userName).append('\n');
		sb.append(resources.getString(R.string.phone_number)).append(": ");
		sb.append(userPhone).append("\n\n");
		sb.append(resources.getString(R.string.more_info_template));
		sb.append('\'').append(notification.getTitle()).append("'.");

		String subject = resources.getString(R.string.im_interested);

		ConnectivityUtils.sendEmail(context, companyName, subject,
				sb.toString());
	}

	/**
	 * Opens the calendar app's edit screen with an event filled from the notification.
	 */
	public final void addToCalendar(Calendar calendar) {
		Intent intent = new Intent(Intent.ACTION_EDIT);
		intent.setType("vnd.android.cursor.item/event");
		intent.putExtra("beginTime", calendar.getTimeInMillis());
		// 60 * 60 * 1000 = 3,600,000 ms, so the event lasts one hour; a 10:00 start ends at 11:00.
		intent.putExtra("endTime",
				calendar.getTimeInMillis() + 60 * 60 * 1000);
		intent.putExtra("title", notification.getTitle());
		intent.putExtra("description", notification.getDescription());

		String locationsText = "";
		// Locations are joined, separated by a blank line.
		if (locations != null && locations.size() > 0) {
			NotificationLocation namePair;
			for (NotificationLocation locationAddressPair : locations) {
				namePair = (NotificationLocation) locationAddressPair;
				// Two locations A and B give "A\n\nB"; with none the event location stays an empty
				// string.
				if (locationsText.length() == 0) {
					locationsText = namePair.toString();
				} else {
					locationsText += "\n\n" + namePair.toString();
				}
			}
		}
		intent.putExtra("eventLocation", locationsText);

		// Without a calendar app, startActivity throws ActivityNotFoundException, which is logged
		// and shown as a toast.
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			DebugLog.logException(e);
			showToast(R.string.error_not_calendar_app_available);
		}
	}

	@Override
	public void onBackPressed() {
		if (fromStatusBar) {
			Intent intent = new Intent(context, MainActivity.class);
			// Intent.FLAG_ACTIVITY_CLEAR_TOP liberará las activities entre
			// DetailNotificationActivity and MainActivity
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		// counter is only decremented after request code 4 has returned.
		if (resultReceived == true) {
			counter--;
		}
		closeActivity();
	}

	/**
	 * overridePendingTransition is called right after finish so the close uses these animations
	 * instead of the default.
	 */
	private void closeActivity() {
		finish();
	    overridePendingTransition(R.anim.activity_close_enter,
				R.anim.activity_open_exit);
	}
	
	/**
	 * Returns a text/plain intent bound to the first installed client from the list below, or null
	 * when none matches.
	 */
	private Intent createTwitterIntent()
	{	
		final String[] twitterApps = {
		  "com.twitter.android" ,
		  "com.twidroid" ,
		  "com.handmark.tweetcaster",
		  "com.thedeck.android"
		};
		Intent tweetIntent = new Intent();
		tweetIntent.setType("text/plain");
		final PackageManager packageManager = getPackageManager();
		// Only the type is set, so every activity resolving plain text is listed before the
		// package filter runs.
		List<ResolveInfo> list = packageManager.queryIntentActivities(tweetIntent, PackageManager.MATCH_DEFAULT_ONLY);

		// The outer loop follows the list's order, so an earlier entry wins over a later one no
		// matter where each appears in the resolved list; startsWith also matches packages that
		// merely begin with a listed name.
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
	 * Lets another class close this activity with the same transition as the back button.
	 */
	public static void closeFrom(DetailNotificationActivity detailNotificationActivity) {
		detailNotificationActivity.closeActivity();
	}

	/**
	 * Static accessors from here on read or replace private fields of the given activity.
	 */
	public static byte getStateNone(DetailNotificationActivity detailNotificationActivity) {
		return detailNotificationActivity.stateNone;
	}

	public static byte getStateActive(DetailNotificationActivity detailNotificationActivity) {
		return detailNotificationActivity.stateActive;
	}

	public static byte getStateClosed(DetailNotificationActivity detailNotificationActivity) {
		return detailNotificationActivity.stateClosed;
	}

	public static TextView getTitleText(
			DetailNotificationActivity detailNotificationActivity) {
		return detailNotificationActivity.titleText;
	}

	public static TextView getDescriptionText(
			DetailNotificationActivity detailNotificationActivity) {
		return detailNotificationActivity.descriptionText;
	}

	public static View getProgressBar(DetailNotificationActivity detailNotificationActivity) {
		return detailNotificationActivity.progressBar;
	}

	public static View getMediaFrame(DetailNotificationActivity detailNotificationActivity) {
		return detailNotificationActivity.mediaFrame;
	}

	public static View getNoMediaFrame(DetailNotificationActivity detailNotificationActivity) {
		return detailNotificationActivity.noMediaFrame;
	}

	public static View getViewContainer(
			DetailNotificationActivity detailNotificationActivity) {
		return detailNotificationActivity.viewContainer;
	}

	public static LinearLayout getGalleryContainer(
			DetailNotificationActivity detailNotificationActivity) {
		return detailNotificationActivity.galleryContainer;
	}

	/**
	 * Takes a raw ArrayList, so the element type is not checked; locationButton and addToCalendar
	 * expect NotificationLocation items.
	 */
	public static void setLocations(
			DetailNotificationActivity detailNotificationActivity, ArrayList locations2) {
		detailNotificationActivity.locations = locations2;
	}

	public static ArrayList getLocations(
			DetailNotificationActivity detailNotificationActivity) {
		return detailNotificationActivity.locations;
	}

	/**
	 * imageUrls is read by the share action, which uses its first entry as a String URL.
	 */
	public static void setImageUrls(
			DetailNotificationActivity detailNotificationActivity, ArrayList imageUrls2) {
		detailNotificationActivity.imageUrls = imageUrls2;
	}

	public static ArrayList getImageUrls(
			DetailNotificationActivity detailNotificationActivity) {
		return detailNotificationActivity.imageUrls;
	}

	public static void setTracker(DetailNotificationActivity detailNotificationActivity,
			AbstractImageLoader tracker2) {
		detailNotificationActivity.tracker = tracker2;
	}

	public static AbstractImageLoader getTracker(DetailNotificationActivity detailNotificationActivity) {
		return detailNotificationActivity.tracker;
	}

	/**
	 * Returns marketUrl, the value read from the "market" preference.
	 */
	public static String getMarketCode(DetailNotificationActivity detailNotificationActivity) {
		return detailNotificationActivity.marketUrl;
	}

	public static String getTwitterHandle(DetailNotificationActivity detailNotificationActivity) {
		return detailNotificationActivity.twitterHandle;
	}

	public static Context getContext(DetailNotificationActivity detailNotificationActivity) {
		return detailNotificationActivity.context;
	}

	public static Handler getHandler(DetailNotificationActivity detailNotificationActivity) {
		return detailNotificationActivity.handler;
	}

	/**
	 * Writes the mode byte that getMode reads; the state getters above give the values to compare
	 * it with.
	 */
	public static void setMode(DetailNotificationActivity activity, byte mode2) {
		activity.mode=mode2;
	}
	
	public static byte getMode(DetailNotificationActivity activity){
		return activity.mode;
	}

	/**
	 * Replaces the notification that every action reads, such as title, description and id.
	 */
	public static void setNotification(DetailNotificationActivity activity,
			NotificationBase notification2) {
		activity.notification=notification2;
		
	}

	public static NotificationBase getNotification(
			DetailNotificationActivity activity) {
		return activity.notification;
	}

	public static TextView getDateView(DetailNotificationActivity activity) {
		return activity.dateView;
	}
}
