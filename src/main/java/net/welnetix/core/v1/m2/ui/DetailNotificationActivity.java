/*
 * Shows the detail screen for one notification. It takes a NotificationBase from the launching
 * intent, colours the header, text and action buttons from the app configuration, mounts a
 * comments fragment when the notification's category enables comments, and then starts a load task
 * to fill in the content. The buttons all route through onClick to Facebook, Twitter or image
 * sharing, the locations and phone dialogs, an inquiry form and an alarm picker. Results return
 * through onActivityResult by request code, and the inquiry and calendar results are posted with a
 * delay on the shared Handler. A receiver for the remote delete and update actions is registered
 * in onResume and unregistered in onPause.
 */
package net.welnetix.core.v1.m2.ui;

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
import java.util.Iterator;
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
import unnamed.MediaClickListener;
import unnamed.ShareImageThread;
import unnamed.ShowMessageRunnable2;
import unnamed.UpdateCalendarRunnable;
import unnamed.NotificationLoadTask;
import unnamed.NotificationUpdateReceiver;
import unnamed.ParsedItem;
import unnamed.TypefaceHelper;
import unnamed.FontType;
import unnamed.ColorThemeUtils;

/**
 * The activity is the click listener for every action button, the logo and the delete view.
 * onClick tells them apart by comparing the view instance, except btnInterested, which it matches
 * by id.
 */
public class DetailNotificationActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Holds this same activity; it is set at the start of onCreate and used wherever a Context is
	 * needed.
	 */
	private Context context;

	private SharedPreferences preferences;

	/**
	 * Read from the launching intent in onCreate and replaceable through setNotification. The
	 * share, email, calendar and delete actions all read it.
	 */
	private NotificationBase notification;

	private ViewGroup rootNode;

	private RelativeLayout headBar;
	private LinearLayout actionsLayout;
	private TextView phoneButton;
	private TextView locationButton;
	private TextView twitterButton;
	private FacebookTextView facebookButton;
	private TextView shareButton;
	private TextView alarmButton;
	private TextView dateView;
	/**
	 * Null until setLocations is called. The location button and addToCalendar handle a null list
	 * and an empty list the same way.
	 */
	private ArrayList<NotificationLocation> locations;

	private TextView titleView;
	private TextView descriptionView;
	private View progressBar;
	private View descriptionContainer;
	private View mediaFrameContainer;
	private View auxNoMediaFrameContainer;
	private View logoView;
	private View viewContainer;
	private LinearLayout galleryContainer;

	// a list of image urls
	private ArrayList<String> imageUrls;

	private TextView deleteView;

	private boolean fromStatusBar;

	/**
	 * Set only when a result with request code 4 arrives. While it is set, each back press
	 * decrements backCount.
	 */
	private boolean backPressedFlag = false;

	private int backCount = 0;

	private String contactEmail = "";
	private String marketUrl = "";

	/**
	 * Created when the activity is constructed, so its runnables run on the main thread;
	 * onActivityResult uses it to delay its follow-up work.
	 */
	private Handler h = new Handler();

	private BroadcastReceiver receiver;

	/**
	 * Image loader whose paused flag follows the lifecycle: it is cleared in onResume and set in
	 * onPause.
	 */
	private AbstractImageLoader trackingSession;

	private String appName = "";
	private String twitterHandle = "";
	/**
	 * Link for the Facebook share; while it is null, marketUrl is shared instead.
	 */
	private String shareUrl;

	private String primaryColor = "";
	private String secondaryColor = "";
	private String textColor = "";

	/**
	 * Passed to facebookButton.init. It has the same value as the request code that
	 * onActivityResult forwards to the Facebook handler.
	 */
	private final int flagOne = 1;
	public View.OnClickListener mediaClickListener = new MediaClickListener(this);
	/**
	 * The constants 0, 1 and 2 are returned by getNoMediaFlag, getImageFlag and getVideoFlag, so
	 * outside code can compare them with viewMode as set through setMediaFlags.
	 */
	private byte initialState = 0;
	private byte activeState = 1;
	private byte closedState = 2;
	private Fragment commentsFragment = null;
	/**
	 * Becomes true only when the category's params map holds Boolean.TRUE under "comments".
	 */
	private boolean commentsEnabled = false;
	private byte viewMode;

	/**
	 * These public static accessors read and write the activity's private views and state on
	 * behalf of code that holds the activity instance.
	 */
	public static byte getNoMediaFlag(DetailNotificationActivity activity) {
		return activity.initialState;
	}

	public static byte getImageFlag(DetailNotificationActivity activity) {
		return activity.activeState;
	}

	public static byte getVideoFlag(DetailNotificationActivity activity) {
		return activity.closedState;
	}

	public static TextView getTitleView(DetailNotificationActivity activity) {
		return activity.titleView;
	}

	public static TextView getDescriptionView(DetailNotificationActivity activity) {
		return activity.descriptionView;
	}

	public static View getProgressView(DetailNotificationActivity activity) {
		return activity.progressBar;
	}

	public static View getMediaSection(DetailNotificationActivity activity) {
		return activity.mediaFrameContainer;
	}

	public static View getNoMediaView(DetailNotificationActivity activity) {
		return activity.auxNoMediaFrameContainer;
	}

	public static View getContentLayout(DetailNotificationActivity activity) {
		return activity.viewContainer;
	}

	public static LinearLayout getMediaContainer(DetailNotificationActivity activity) {
		return activity.galleryContainer;
	}

	/**
	 * The list is raw and unchecked, so callers must fill it with NotificationLocation objects.
	 * addToCalendar iterates it as that type, and the location button sends it as a parcelable
	 * list.
	 */
	public static void setLocations(DetailNotificationActivity activity,
			ArrayList locations) {
		activity.locations = locations;
	}

	public static ArrayList getLocations(DetailNotificationActivity activity) {
		return activity.locations;
	}

	public static void setImagePaths(DetailNotificationActivity activity,
			ArrayList imageUrls) {
		activity.imageUrls = imageUrls;
	}

	public static ArrayList getImagePaths(DetailNotificationActivity activity) {
		return activity.imageUrls;
	}

	public static void setImageLoader(DetailNotificationActivity activity,
			AbstractImageLoader trackingSession) {
		activity.trackingSession = trackingSession;
	}

	public static AbstractImageLoader getImageLoader(
			DetailNotificationActivity activity) {
		return activity.trackingSession;
	}

	public static Context getContext(DetailNotificationActivity activity) {
		return activity.context;
	}

	public static Handler getHandler(DetailNotificationActivity activity) {
		return activity.h;
	}

	public static void setMediaFlags(DetailNotificationActivity activity, byte viewMode) {
		activity.viewMode = viewMode;
	}

	public static byte getMediaFlags(DetailNotificationActivity activity) {
		return activity.viewMode;
	}

	public static void setNotification(DetailNotificationActivity activity,
			NotificationBase notification) {
		activity.notification = notification;
	}

	public static NotificationBase getNotification(DetailNotificationActivity activity) {
		return activity.notification;
	}

	public static TextView getDateView(DetailNotificationActivity activity) {
		return activity.dateView;
	}
	
	/**
	 * Delegates to closeScreen, so outside callers get the same finish-and-animate sequence as the
	 * logo and back button.
	 */
	public static void close(DetailNotificationActivity activity) {
		activity.closeScreen();
	}

	/** The Twitter handle, or "" when the config has no Twitter page. */
	public static String getSocialNetwork(DetailNotificationActivity activity) {
		return activity.twitterHandle;
	}

	/** The market URL shared with the notification. */
	public static String getChannelId(DetailNotificationActivity activity) {
		return activity.marketUrl;
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_notification_m2);

		// Relaxes the thread policy to permit all disk and network access.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		context = this;
		// Default preferences hold the market URL and the inquiry name and phone that
		// onActivityResult stores.
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		contactEmail = ColorThemeUtils.getAppConfig(this).email;
		marketUrl = preferences.getString("market", "");
		appName = ColorThemeUtils.getAppConfig(this).appName;
		twitterHandle = ColorThemeUtils.getAppConfig(this).twitterUrl;

		if (!twitterHandle.equals("")) {
			twitterHandle = "@"
					+ twitterHandle.substring(
							twitterHandle.indexOf(".com/") + 5,
							twitterHandle.length());
		}

		primaryColor = ColorThemeUtils.getAppConfig(this).primaryColor;
		secondaryColor = ColorThemeUtils.getAppConfig(this).secondaryColor;
		textColor = ColorThemeUtils.getAppConfig(this).textColor;

		// Inserts an alpha byte after the "#". For example, "#3F51B5" becomes "#703F51B5", which
		// is about 44% opaque (0x70 = 112 of 255). The configured primaryColor must be in
		// "#RRGGBB" form, or Color.parseColor rejects the result.
		String transparentPrimaryColor = primaryColor.replace("#", "#70");

		headBar = (RelativeLayout) findViewById(R.id.headBar);
		// Color.parseColor throws IllegalArgumentException on a malformed string, so every
		// configured colour must be valid for onCreate to finish.
		headBar.setBackgroundColor(Color.parseColor(primaryColor));

		rootNode = (ViewGroup) findViewById(R.id.rootNode);
		actionsLayout = (LinearLayout) findViewById(R.id.linearLayoutActions);
		actionsLayout.setBackgroundColor(Color.parseColor(primaryColor));

		titleView = (TextView) findViewById(R.id.txtTitle);
		titleView.setBackgroundColor(Color.parseColor(transparentPrimaryColor));
		titleView.setTextColor(Color.parseColor(textColor));

		descriptionView = (TextView) findViewById(R.id.txtDescription);
		descriptionView.setBackgroundColor(Color
				.parseColor(transparentPrimaryColor));
		descriptionView.setTextColor(Color.parseColor(textColor));

		galleryContainer = (LinearLayout) findViewById(R.id.galleryContainer);

		descriptionContainer = findViewById(R.id.descriptionContainer);
		mediaFrameContainer = findViewById(R.id.media_frame_container);
		auxNoMediaFrameContainer = findViewById(R.id.aux_no_media_frame_container);
		logoView = findViewById(R.id.logoEmpresa);

		// Each action button gets the configured text colour and the categories font before
		// onClick is registered on it.
		phoneButton = (TextView) findViewById(R.id.btnPhone);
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
		// The delete view uses the tools font rather than the categories font that the action
		// buttons use.
		deleteView.setTypeface(ColorThemeUtils.getToolsFont(context));

		dateView = (TextView) findViewById(R.id.dateCalendar);

		int sdkVersion = Build.VERSION.SDK_INT;

		logoView.setOnClickListener(this);
		deleteView.setOnClickListener(this);
		findViewById(R.id.btnInterested).setOnClickListener(this);
		titleView.setSelected(true);

		facebookButton = (FacebookTextView) findViewById(R.id.btnFacebook);
		facebookButton.init(this, flagOne);
		facebookButton.setTextColor(Color.parseColor(ColorThemeUtils
				.getAppConfig(this).textColor));
		facebookButton.setTypeface(ColorThemeUtils.getCategoriesFont(this));
		facebookButton.setOnClickListener(this);

		// The font is applied to the whole view tree first; titleView is then given its typeface
		// explicitly.
		TypefaceHelper.applyFont(this, rootNode, FontType.ROBOTO_REGULAR);
		titleView.setTypeface(TypefaceHelper.getTypeface(context,
				FontType.ROBOTO_REGULAR));

		deleteView.setVisibility(View.VISIBLE);

		// HERE THE NOTIFICATION IS RETRIEVED FROM THE INTENT, NOT QUERIED TO
		// THE DB
		Intent intent = getIntent();
		// The launching intent must carry this extra, because the category lookup below
		// dereferences the notification straight away.
		notification = intent
				.getParcelableExtra("com.welnetix.puublix2.extra.notification");
		// whether the screen was opened from the status bar
		fromStatusBar = intent.getBooleanExtra(
				"com.welnetix.puublix2.extra.from_status_bar", false);

		// categoryPositions maps the notification's category to an index into parsedItems. An
		// unmapped category leaves comments off, and so does a missing item.
		Integer categoryId = ColorThemeUtils.getAppConfig(context).categoryPositions
				.get(notification.getCategory());
		if (categoryId != null) {
			ParsedItem category = ColorThemeUtils.getAppConfig(this).parsedItems
					.get(categoryId);
			if (category != null) {
				commentsEnabled = Boolean.TRUE.equals(category.params
						.get("comments"));
			}
			if (commentsEnabled) {
				Bundle params = new Bundle();
				params.putString("idNotification",
						notification.get_id());
				commentsFragment = new ComentariosFragment();
				commentsFragment.setArguments(params);
				// The fragment receives the notification id as "idNotification" and fills
				// frame_container.
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.frame_container, commentsFragment)
						.commit();
			}
		}

		// Called last so the load task sees every view and field that onCreate set.
		startLoader();
	}

	/** Starts the loader task; the loyalty twin starts its own. */
	protected void startLoader() {
		NotificationLoadTask loadTask = new NotificationLoadTask(this);
		loadTask.execute();
	}

	/** Receiver of the remote update and delete broadcasts; the loyalty twin has its own. */
	protected BroadcastReceiver createReceiver() {
		return new NotificationUpdateReceiver(this);
	}

	/** Message handed to the Facebook share; the loyalty twin passes the version code to earn points. */
	protected String getShareMessage() {
		return "";
	}

	/**
	 * Streams the URL's bytes into a new file under external storage and returns that file;
	 * callers must handle the IOException.
	 */
	private File downloadImage(String url) throws IOException {
		InputStream input = new URL(url).openStream();
		File dirImages;
		String filename;
		try {
			String appTag = "_Temporal";
			// The folder is named after the configured app name plus "_Temporal" and is created on
			// first use.
			dirImages = new File(
					Environment.getExternalStorageDirectory(),
					ColorThemeUtils.getAppConfig(context).appName + appTag);
			if (!dirImages.exists())
				dirImages.mkdirs();
			Random generator = new Random();
			int n = 99950;
			// nextInt(99950) yields 0 to 99949, so after adding 50, n ranges from 50 to 99999. A
			// repeated n reopens the same path, and FileOutputStream overwrites the existing file.
			n = generator.nextInt(n) + 50;
			filename = "IMG_" + n;
			OutputStream output = new FileOutputStream(dirImages + "/" + filename
					+ ".png");
			try {
				byte[] buffer = new byte[1024];
				int bytesRead = 0;
				// Copies in chunks of up to 1024 bytes until read returns -1. The inner finally
				// closes the output and the outer one closes the input, even if the copy fails.
				while ((bytesRead = input.read(buffer, 0, buffer.length)) >= 0) {
					output.write(buffer, 0, bytesRead);
				}
			} finally {
				output.close();
			}
		} finally {
			input.close();
		}
		// Rebuilds the same path that the output stream wrote to.
		File imageFile = new File(dirImages + "/" + filename + ".png");
		return imageFile;
	}

	@Override
	protected Dialog onCreateDialog(int dialogId) {
		ProgressDialog dialog = null;
		switch (dialogId) {
		// Only id 1 builds a dialog: an indeterminate, non-cancelable "loading locations" spinner.
		// Any other id returns null.
		case 1:
			dialog = new ProgressDialog(this);
			dialog.setCancelable(false);
			dialog.setIndeterminate(true);
			dialog.setMessage(getResources().getString(R.string.loading_locations));
			break;
		default:
			break;
		}
		return dialog;
	}

	/**
	 * Handles the results of the activities started from this screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Hands the result to the Facebook button's session handler.
		case 1:
			facebookButton.getFacebookIntance().handleActivityResult(
					requestCode, resultCode, data);
			break;
		// Result from UserDataActivity, which btnInterested starts. Name and phone are saved under
		// the same keys the extras use, so later screens can read them back.
		case 2:
			if (resultCode == RESULT_OK) {
				String name = data
						.getStringExtra("com.welnetix.puublix2.extra.user_name");
				String phone = data
						.getStringExtra("com.welnetix.puublix2.extra.user_phone");

				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("com.welnetix.puublix2.extra.user_name", name);
				editor.putString("com.welnetix.puublix2.extra.user_phone", phone);
				PreferencesEditorUtils.apply(editor);
				// continue with the entered data after a short delay
				h.postDelayed(new ShowMessageRunnable2(this, name, phone), 600L);
			}
			break;
		// Result from AlarmSettingsDialog. The chosen Calendar is handed to UpdateCalendarRunnable
		// 400 ms later.
		case 3:
			if (resultCode == RESULT_OK) {
				Calendar calendar = (Calendar) data
						.getSerializableExtra("com.welnetix.puublix.extra2.calendar_date");
				h.postDelayed(new UpdateCalendarRunnable(this, calendar), 400L);
			}
			break;
		// Request code 4 only sets backPressedFlag, whatever the result code.
		case 4:
			backPressedFlag = true;
			break;
		default:
			break;
		}
	}

	/**
	 * Just a shortcut method for displaying a short toast
	 * 
	 * @param stringId
	 */
	private void showToast(final int stringId) {
		Toast.makeText(context, stringId, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Resumes the image loader if one has been set.
		if (trackingSession != null)
			trackingSession.paused = false;

		facebookButton.getFacebookIntance().resume(this);

		// The receiver is created once and reused. Each onResume registers it, and the matching
		// onPause unregisters it, so the two calls stay paired.
		if (receiver == null)
			receiver = createReceiver();
		// start listening for the necessary updates...
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.welnetix.puublix2.action.remote_delete_notification");
		filter.addAction("com.welnetix.puublix2.action.remote_update_notification");
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Pauses the image loader. The unregister call needs the receiver that onResume
		// registered, which holds because onPause always follows onResume.
		if (trackingSession != null)
			trackingSession.paused = true;
		// unregister all listeners
		unregisterReceiver(receiver);
	}

	/**
	 * Callback method to handle user touches on the available action buttons
	 * 
	 * @param view
	 */
	@Override
	public void onClick(View view) {
		// Request code 2 routes the entered name and phone back through onActivityResult.
		if (view.getId() == R.id.btnInterested) {
			startActivityForResult(new Intent(this, UserDataActivity.class), 2);
		} else if (view == alarmButton) {
			// open an options menu of type window alert.
			startActivityForResult(new Intent(context,
					AlarmSettingsDialog.class),
					3);
		} else if (view == deleteView) {
			// Asks DeleteNotificationService to delete by id, then vibrates. The id string must
			// parse as a long, or Long.parseLong throws NumberFormatException.
			Intent intent = new Intent(context, DeleteNotificationService.class);
			intent.putExtra("com.welnetix.puublix2.extra.notification_id",
					Long.parseLong(notification.get_id()));
			startService(intent);
			ConnectivityUtils.vibrate2(context);
		} else if (view == phoneButton) {
			view.startAnimation(AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.disappear));
			startActivity(new Intent(this, PhoneOptionsDialog.class));
		} else if (view == facebookButton) {

			// Without a network, the share is skipped and only a toast is shown.
			if (ConnectivityUtils.isNetworkAvailable(this)) {

				FacebookSessionHandler instanceFb = (FacebookSessionHandler) view;
				String imageUrl = null;
				// With no cover image, a logo URL is built from the upper-cased country code.
				if (notification.getCoverImage() == null)
					imageUrl = "http://beta.vendor.example/resources/android/"
							+ ColorThemeUtils.getAppConfig(context).countryCode
									.toUpperCase() + "/logo_aux.png";
				else
					imageUrl = notification.getCoverImage();
				// shareUrl takes precedence; marketUrl is the fallback.
				String link = shareUrl == null ? marketUrl : shareUrl;

				ShareContent2 content = new ShareContent2();
				content.title = notification.getTitle();
				content.caption = getResources().getString(R.string.app_name);
				content.description = notification.getDescription();
				content.imageUrl = imageUrl;
				content.link = link;

				if (instanceFb.isLoggedIn()) {
					instanceFb.login(content, getShareMessage(), getApplicationContext());
				} else {
					instanceFb.publish(content, getShareMessage(), getApplicationContext());
				}
			} else {
				showToast(R.string.error_network_not_available);
			}
		} else if (view == shareButton) {
			// ShareImageThread runs the share off the main thread. buildShareIntent may download
			// an image, and onShareFailed shows the network error toast.
			new ShareImageThread(DetailNotificationActivity.this) {
				@Override
				protected Intent buildShareIntent() throws IOException {
					Intent sendIntent = new Intent(Intent.ACTION_SEND);
					sendIntent.setType("image/jpeg");
					sendIntent.putExtra(Intent.EXTRA_TEXT,
							notification.getTitle() + "\n\n"
									+ notification.getDescription());

					// Only the first image URL is downloaded and attached. The list must not be
					// empty when it is non-null, because get(0) would throw.
					if (imageUrls != null)
						sendIntent.putExtra(Intent.EXTRA_STREAM,
								Uri.fromFile(downloadImage(imageUrls.get(0))));
					return sendIntent;
				}

				@Override
				protected void onShareFailed() {
					showToast(R.string.error_network_not_available);
				}
			}.start();
		} else if (view == locationButton) {
			// open a dialog window listing all the locations
			if (locations != null && locations.size() > 0) {
				Intent intent = new Intent(this, LocationsListDialog.class);
				intent.putParcelableArrayListExtra(
						"com.welnetix.puublix2.extra.notification_locations", locations);
				startActivity(intent);
				
			} else {
				showToast(R.string.location_not_available);
			}
		} else if (view == twitterButton) {

			try {
				// Any exception in this block ends in the "no Twitter" toast, including the one
				// thrown when createTwitterIntent finds no client and returns null.
				Intent twitterIntent = createTwitterIntent();

				// Builds the text "<title> via @handle <market URL>", or "<title> via <app name>
				// <market URL>" when no handle is configured.
				if (!twitterHandle.equals(""))
					twitterIntent.putExtra(
							Intent.EXTRA_TEXT,
							notification.getTitle() + " via " + twitterHandle
									+ " " + marketUrl);
				else
					twitterIntent.putExtra(
							Intent.EXTRA_TEXT,
							notification.getTitle() + " via " + appName + " "
									+ marketUrl);

				startActivity(Intent.createChooser(twitterIntent, "Twitter"));
			} catch (Exception e) {
				Toast.makeText(
						context,
						R.string.no_dispone_de_twitter_para_poder_compartir_la_notificacion,
						Toast.LENGTH_SHORT).show();
			}
		} else if (view == logoView) {
			// When the screen was opened from the status bar, MainActivity is started with
			// CLEAR_TOP before closing, so the user lands in the app instead of wherever they were
			// before.
			if (fromStatusBar) {
				Intent intent = new Intent(context, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			closeScreen();
		}
	}

	/**
	 * Sends the more info/inquiry email with the user's name and phone number
	 * to the contact address from the app configuration.
	 */
	public final void sendInquiryEmail(String name, String phoneNumber) {
		Resources res = getResources();

		// building the email body
		StringBuilder builder = new StringBuilder();
		// The body is "Name: <name>", then "Phone: <phone>" and a blank line, then the more-info
		// template followed by the title in single quotes and a full stop. Labels come from string
		// resources.
		builder.append(res.getString(R.string.name)).append(": ").append(name)
				.append('\n');
		builder.append(res.getString(R.string.phone_number)).append(": ")
				.append(phoneNumber).append("\n\n");
		builder.append(res.getString(R.string.more_info_template)).append(
				new StringBuilder(String.valueOf('\'')).append(
						notification.getTitle()).append("'.").toString());

		// sending the intent
		ConnectivityUtils.sendEmail(context, contactEmail,
				res.getString(R.string.im_interested), builder.toString());
	}

	/**
	 * Sending the obtained calendar object to the Calendar app, the duration is
	 * always an hour
	 */
	public final void addToCalendar(Calendar calendar) {

		Intent intent = new Intent(Intent.ACTION_EDIT);
		intent.setType("vnd.android.cursor.item/event");
		intent.putExtra("beginTime", calendar.getTimeInMillis());
		// The end time is the begin time plus 3,600,000 ms, which is one hour.
		intent.putExtra("endTime",
				calendar.getTimeInMillis() + 60L * 60L * 1000L);
		intent.putExtra("title", notification.getTitle());
		intent.putExtra("description", notification.getDescription());

		String locationString = "";

		// Joins the locations' toString values with a blank line between them. For example,
		// locations "A" and "B" give "A\n\nB", and a null or empty list gives "".
		if (locations != null && locations.size() > 0) {
			for (NotificationLocation location : locations) {
				if (locationString.length() == 0) {
					locationString = location.toString();
				} else {
					locationString = new StringBuilder().append(locationString)
							.append("\n\n").append(location.toString())
							.toString();
				}
			}
		}
		intent.putExtra("eventLocation", locationString);

		// If no installed app handles the calendar intent, the exception is logged and a toast is
		// shown.
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			DebugLog.logException(e);
			showToast(R.string.error_not_calendar_app_available);
		}
	}

	@Override
	public void onBackPressed() {

		// Same return path as the logo button: when opened from the status bar, MainActivity is
		// brought back before this screen closes.
		if (fromStatusBar) {
			Intent intent = new Intent(context, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}

		// backCount drops by one per back press once a request-code-4 result has set the flag.
		if (backPressedFlag) {
			backCount--;
		}

		closeScreen();
	}

	private void closeScreen() {
		finish();
		// The custom close animation is applied right after finish, so the transition out uses it.
		overridePendingTransition(R.anim.activity_close_enter,
				R.anim.activity_open_exit);
	}

	/**
	 * Looks for an installed Twitter client, in the order of the packages listed below
	 * @return An intent targeting the first matching client, or null if none is installed
	 */
	private Intent createTwitterIntent() {
        String[] packages = {"com.twitter.android", "com.twidroid", "com.handmark.tweetcaster", "com.thedeck.android"};
        Intent shareIntent = new Intent();
        shareIntent.setType("text/plain");
        PackageManager pm = getPackageManager();
        // Lists every activity that resolves a text/plain intent. The loops below pick from this
        // list.
        List<ResolveInfo> resInfos = pm.queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
        Iterator<ResolveInfo> infoItrs;
        String packageName;
        // The outer loop runs over the preferred packages, so priority follows the array order
        // rather than the resolver's order.
        for(int i = 0; i < packages.length; i++){
            infoItrs = resInfos.iterator();
            while(infoItrs.hasNext()){
                packageName = infoItrs.next().activityInfo.packageName;
                if(packageName != null){
                    // A prefix match, so any package name starting with a listed name qualifies.
                    // The first hit is targeted by setPackage and returned.
                    if(packageName.startsWith(packages[i])){
                        shareIntent.setPackage(packageName);
                        return shareIntent;
                    }
                }
            }
        }
		// Reached only when no resolved activity matches any listed package.
		return null;
    }
}
