/*
 * Shows the full detail screen for one notification: title, description, an image slider, a list
 * of media and document links, locations, and actions to share, add to the calendar, register
 * interest or delete. onCreate themes and wires the views from the app config, reads the
 * notification from the launching intent, optionally mounts a comments fragment, and then starts
 * the loader task. Images, videos and locations are read from content providers, filtered by the
 * notification id. The static methods near the end give helper objects (listeners, runnables,
 * receivers) access to the private views and state. onResume and onPause pair the receiver
 * registration and the image loader's paused flag.
 */
package net.welnetix.core.v1.m1.ui;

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
import android.database.Cursor;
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
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import java.text.SimpleDateFormat;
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

import unnamed.ImagesContract;
import unnamed.LocationsContract;
import unnamed.ShareImageThread;
import unnamed.VideosContract;
import unnamed.FacebookSessionHandler;
import unnamed.ImageSource;
import unnamed.ShareContent2;
import unnamed.DebugLog;
import unnamed.PreferencesEditorUtils;
import unnamed.ConnectivityUtils;
import unnamed.NotificationMediaClickListener;
import unnamed.NotificationListPagerAdapter;
import unnamed.NotificationPageChangeListener;
import unnamed.ShowNotificationRunnable;
import unnamed.CalendarUpdateRunnable;
import unnamed.RefreshDetailsRunnable;
import unnamed.AddDotRunnable2;
import unnamed.AddVideoThumbnailRunnable;
import unnamed.ImageDetailPagerAdapter;
import unnamed.LoadNotificationTask2;
import unnamed.DetailNotificationReceiver;
import unnamed.DiskCache;
import unnamed.ImageLoader2;
import unnamed.AbstractImageLoader;
import unnamed.ParsedItem;
import unnamed.DepthPageTransformer;
import unnamed.TypefaceHelper;
import unnamed.FontType;
import unnamed.ColorThemeUtils;
import unnamed.AdapterChangeListener;

/**
 * One listener serves every toolbar button, and onClick tells them apart by view identity.
 */
public class DetailNotificationActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Bit set of the media kinds on display: imageFlag is 1 and videoFlag is 2, combined with OR,
	 * so 3 means both.
	 */
	private byte displayFlags;
	private final int baseFlag = 1;
	private byte emptyFlag = 0;
	private byte imageFlag = 1;
	private byte videoFlag = 2;

	private TextView titleView;
	private TextView descriptionView;
	private TextView dateView;
	private LinearLayout galleryContainer;
	private LinearLayout dataContainer;
	private View descriptionContainer;
	private LinearLayout actionsContainer;
	private RelativeLayout headBar;
	private ViewGroup rootNode;
	/**
	 * Starts empty, but setupImageSlider replaces it with the query result, which can be null, so
	 * readers check both null and empty.
	 */
	private ArrayList<String> imageUrls = new ArrayList<String>();

	private BroadcastReceiver refreshReceiver;
	/**
	 * Created while the activity is constructed, so posted runnables run on that thread's looper,
	 * the main thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Set only by a result for request code 4 and read in onBackPressed.
	 */
	private boolean returnedFromEdit = false;

	private FacebookTextView facebookButton;
	private TextView twitterButton;
	private TextView shareButton;
	private TextView alarmButton;
	private TextView locationButton;
	private TextView phoneButton;

	private TextView deleteView;

	private ViewPager pager;
	private ImageDetailPagerAdapter pagerAdapter;

	private Context context;
	private View progressBar;
	private View mediaFrame;
	private View logoView;
	private View viewContainer;

	private NotificationBase notification;
	private ArrayList<NotificationLocation> locations;

	private String shareUrl;
	private Calendar selectedDate;

	private boolean fromStatusBar;
	private SharedPreferences preferences;

	private int backStackCount = 0;
	private LinearLayout dotsContainer;
	private ImageView coverView;
	/**
	 * Holds the same object as imageLoader; only its paused flag is used here, and onResume and
	 * onPause toggle it.
	 */
	private AbstractImageLoader mediaController;
	private ImageLoader2 imageLoader;

	/**
	 * An empty string means the value is not configured, and onClick tests twitterHandle against
	 * empty.
	 */
	private String contactEmail = "";
	private String marketUrl = "";
	private String appName = "";
	private String twitterHandle = "";
	private String headColor = "";
	private String accentColor = "";
	private String textColor = "";

	/**
	 * Stays null unless the notification's category enables comments.
	 */
	private Fragment commentsFragment = null;
	private boolean commentsEnabled = false;

	/**
	 * Indica la página mostrada
	 */
	private int currentPage = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_notification_m1);

		// Lifts all StrictMode checks for this thread, so disk or network work on it is not
		// flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		context = this;

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int height = displayMetrics.heightPixels;
		int width = displayMetrics.widthPixels;
		// The larger screen side is used whatever the orientation, so 1080x1920 gives 1920 and a
		// media size of 960 in either rotation.
		int screenHeight = height > width ? height : width;
		int mediaSize = screenHeight / 2;

		// Cargador de imágenes con caché en disco
		DiskCache imageCache = new DiskCache(context, "welnetixCache");
		// The cache is initialized before it is handed to the loader.
		imageCache.initialize();
		imageLoader = new ImageLoader2(context, mediaSize);
		imageLoader.fadeIn = false;
		imageLoader.addImageCache(getSupportFragmentManager(), imageCache);

		this.mediaController = imageLoader;

		// Iniciación de campos
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		contactEmail = ColorThemeUtils.getAppConfig(DetailNotificationActivity.this).contactEmail;
		// Falls back to empty when no market link has been stored.
		marketUrl = preferences.getString("market", "");
		appName = ColorThemeUtils.getAppConfig(DetailNotificationActivity.this).appName;
		twitterHandle = ColorThemeUtils.getAppConfig(DetailNotificationActivity.this).twitterUrl;
		if (!twitterHandle.equals("")) twitterHandle = "@" + twitterHandle.substring(twitterHandle.indexOf(".com/") + 5, twitterHandle.length());
		headColor = ColorThemeUtils.getAppConfig(DetailNotificationActivity.this).primaryColor;
		accentColor = ColorThemeUtils.getAppConfig(DetailNotificationActivity.this).secondaryColor;
		textColor = ColorThemeUtils.getAppConfig(DetailNotificationActivity.this).textColor;

		headBar = (RelativeLayout) findViewById(R.id.headBar);
		// Color.parseColor throws IllegalArgumentException on an unparseable string, so the
		// configured primary color must be a valid color string.
		headBar.setBackgroundColor(Color.parseColor(headColor));
		rootNode = (ViewGroup) findViewById(R.id.rootNode);

		actionsContainer = (LinearLayout) findViewById(R.id.linearLayoutActions);
		titleView = (TextView) findViewById(R.id.txtTitle);
		descriptionView = (TextView) findViewById(R.id.txtDescription);
		galleryContainer = (LinearLayout) findViewById(R.id.galleryContainer);
		pager = (ViewPager) findViewById(R.id.pager);
		// Efecto de profundidad al pasar las imágenes
		pager.setPageTransformer(true, new DepthPageTransformer());
		dotsContainer = (LinearLayout) findViewById(R.id.dotsContainer);
		dataContainer = (LinearLayout) findViewById(R.id.layoutContainerData);
		descriptionContainer = findViewById(R.id.descriptionContainer);
		mediaFrame = findViewById(R.id.media_frame_container);
		logoView = findViewById(R.id.logoEmpresa);

		phoneButton = (TextView) findViewById(R.id.btnPhone);
		phoneButton.setTypeface(ColorThemeUtils.getCategoriesFont(DetailNotificationActivity.this));
		locationButton = (TextView) findViewById(R.id.btnLocation);
		locationButton.setTypeface(ColorThemeUtils.getCategoriesFont(DetailNotificationActivity.this));
		twitterButton = (TextView) findViewById(R.id.btnTwitter);
		twitterButton.setTypeface(ColorThemeUtils.getCategoriesFont(DetailNotificationActivity.this));
		shareButton = (TextView) findViewById(R.id.btnShare);
		shareButton.setTypeface(ColorThemeUtils.getCategoriesFont(DetailNotificationActivity.this));
		alarmButton = (TextView) findViewById(R.id.btnAlarm);
		alarmButton.setTypeface(ColorThemeUtils.getCategoriesFont(DetailNotificationActivity.this));

		twitterButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		phoneButton.setOnClickListener(this);
		locationButton.setOnClickListener(this);
		alarmButton.setOnClickListener(this);

		progressBar = findViewById(R.id.progressBar);
		viewContainer = findViewById(R.id.viewContainer);

		deleteView = (TextView) findViewById(R.id.delete_view);
		deleteView.setTextColor(Color.parseColor(ColorThemeUtils.getAppConfig(DetailNotificationActivity.this).textColor));
		deleteView.setTypeface(ColorThemeUtils.getToolsFont(context));
		dateView = (TextView) findViewById(R.id.dateCalendar);

		int sdkVersion = Build.VERSION.SDK_INT;
		logoView.setOnClickListener(this);
		deleteView.setOnClickListener(this);
		findViewById(R.id.btnInterested).setOnClickListener(this);

		titleView.setSelected(true);

		facebookButton = (FacebookTextView) findViewById(R.id.btnFacebook);
		facebookButton.init(DetailNotificationActivity.this, Integer.valueOf(1));
		facebookButton.setTypeface(ColorThemeUtils.getCategoriesFont(DetailNotificationActivity.this));
		facebookButton.setOnClickListener(this);
		TypefaceHelper.applyFont(DetailNotificationActivity.this, this.rootNode, FontType.ROBOTO_LIGHT);

		deleteView.setVisibility(View.VISIBLE);
		// Detección de los parámetros enviados por el intent
		Intent incomingIntent = getIntent();
		// The notification extra is required, because it is dereferenced right away for its
		// category and later for its id and text.
		notification = (NotificationBase) incomingIntent.getParcelableExtra("com.welnetix.puublix2.extra.notification");
		fromStatusBar = incomingIntent.getBooleanExtra("com.welnetix.puublix2.extra.from_status_bar", false);

		// Mostrar comentarios si la categoría los tiene activados
		Integer categoryPosition = ColorThemeUtils.getAppConfig(context).categoryPositions.get(notification.getCategory());
		if (categoryPosition != null) {
			ParsedItem category = ColorThemeUtils.getAppConfig(DetailNotificationActivity.this).categories.get(categoryPosition.intValue());
			if (category != null) {
				// Only a Boolean TRUE value enables comments; a missing key or any other value
				// leaves them off.
				commentsEnabled = Boolean.TRUE.equals(category.params.get("comments"));
			}

			if (commentsEnabled){

				Bundle bundle = new Bundle();
				bundle.putString("idNotification", notification.get_id());

				commentsFragment = new ComentariosFragment();
				commentsFragment.setArguments(bundle);
				// The fragment gets the notification id as its argument and replaces whatever
				// frame_container holds.
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.frame_container, commentsFragment).commit();
			}
		}

		// Runs last, so every view and the notification field are already assigned when loading
		// starts.
		startLoader();
	}

	/** Starts the loader task; the loyalty twin starts its own. */
	protected void startLoader() {
		new LoadNotificationTask2(this).execute();
	}

	/** Receiver of the remote update and delete broadcasts; the loyalty twin has its own. */
	protected BroadcastReceiver createReceiver() {
		return new DetailNotificationReceiver(this);
	}

	/** Message handed to the Facebook share; the loyalty twin passes the version code to earn points. */
	protected String getShareMessage() {
		return "";
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		ProgressDialog dialog = null;

		// Only id 1 builds a dialog, an indeterminate, non-cancelable progress dialog for loading
		// locations; any other id returns null.
		switch (id) {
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String name = "";
		String phoneNumber = "";
		SharedPreferences.Editor editor;

		// Request codes: 1 is the Facebook login flow, 2 the user data form from btnInterested, 3
		// the alarm date picker, and 4 only marks a return from editing.
		switch (requestCode) {
		case 1:
			facebookButton.getFacebookIntance().handleActivityResult(requestCode, resultCode, data);
			break;
		case 2:
			if (resultCode == RESULT_OK) {
				name = data.getStringExtra("com.welnetix.puublix2.extra.user_name");
				phoneNumber = data.getStringExtra("com.welnetix.puublix2.extra.user_phone");

				editor = preferences.edit();
				editor.putString("com.welnetix.puublix2.extra.user_name", name);
				editor.putString("com.welnetix.puublix2.extra.user_phone", phoneNumber);
				// The name and phone are saved to preferences before the delayed runnable uses
				// them.
				PreferencesEditorUtils.apply(editor);

				// The runnable runs 600 ms later on the main handler, after this callback has
				// returned.
				handler.postDelayed(new ShowNotificationRunnable(DetailNotificationActivity.this, name, phoneNumber),
						600L);
			}
			break;
		case 3:
			if (resultCode == RESULT_OK) {
				Calendar calendar = (Calendar) data.getSerializableExtra("com.welnetix.puublix.extra2.calendar_date");

				// The chosen date goes to CalendarUpdateRunnable, posted 400 ms later.
				handler.postDelayed(new CalendarUpdateRunnable(DetailNotificationActivity.this, calendar),
						400L);
			}
			break;
		case 4:
			returnedFromEdit = true;
			break;
		default:
			break;
		}
	}

	private void showToast(int message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Habilitar el procesamiento de los elementos welnetix
		if (mediaController != null) {
			// Lets the image loader resume its work while the screen is visible.
			mediaController.paused = false;
		}

		facebookButton.getFacebookIntance().resume(this);

		// Created once and reused across resumes, so each registration uses the same receiver
		// instance.
		if (refreshReceiver == null) {
			refreshReceiver = createReceiver();
		}
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.welnetix.puublix2.action.remote_delete_notification");
		filter.addAction("com.welnetix.puublix2.action.remote_update_notification");

		// Listens for remote delete and update actions; this registration must be matched by the
		// unregisterReceiver in onPause.
		registerReceiver(refreshReceiver, filter);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Deshabilitar el procesamiento de los elementos welnetix
		if (mediaController != null) {
			// Pauses image loading while the activity is not in the foreground.
			mediaController.paused = true;
		}

		unregisterReceiver(refreshReceiver);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;

		// btnInterested has no field and is matched by id; every other button is matched by
		// reference to its field.
		if (v.getId() == R.id.btnInterested) {
			startActivityForResult(new Intent(this, UserDataActivity.class), 2);
		} else if (v == alarmButton) {
			intent = new Intent(context, AlarmSettingsDialog.class);
			startActivityForResult(intent, 3);
		} else if (v == deleteView) {
			// Borrado de la notificación en segundo plano
			Intent deleteIntent = new Intent(context, DeleteNotificationService.class);
			// The notification id must be a decimal string, since Long.parseLong throws
			// NumberFormatException otherwise; deletion runs in DeleteNotificationService.
			deleteIntent.putExtra("com.welnetix.puublix2.extra.notification_id", Long.parseLong(notification.get_id()));
			startService(deleteIntent);

			// Gives haptic feedback that the delete was started.
			ConnectivityUtils.vibrate2(context);
		} else if (v == phoneButton) {
			v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.disappear));
			intent = new Intent(this, PhoneOptionsDialog.class);
			startActivity(intent);
		} else if (v == facebookButton) {

			if (ConnectivityUtils.isNetworkAvailable(this)) {
				FacebookSessionHandler sessionHandler = (FacebookSessionHandler) v;
				
				// Without a cover image, a logo URL is built from the app code in upper case, so
				// code "abc" gives a path ending in "ABC/logo_aux.png".
				String imageUrl = notification.getCoverImage() == null ? "http://static.example/resources/android/"
						+ ColorThemeUtils.getAppConfig(context).appCode.toUpperCase()
						+ "/logo_aux.png" : notification.getCoverImage();
				// Links to shareUrl when one is set and to the market URL otherwise.
				String link = shareUrl == null ? marketUrl : shareUrl;
				
				ShareContent2 shareContent = new ShareContent2();
				shareContent.title = notification.getTitle();
				shareContent.caption = getResources().getString(R.string.app_name);
				shareContent.description = notification.getDescription();
				shareContent.imageUrl = imageUrl;
				shareContent.link = link;
				// The session handler receives the share content together with the text from
				// getShareMessage.
				if (sessionHandler.isLoggedIn()) sessionHandler.login(shareContent, getShareMessage(), getApplicationContext());
				else sessionHandler.publish(shareContent, getShareMessage(), getApplicationContext());
				
			} else {
				showToast(R.string.error_network_not_available);
			}

		} else if (v == shareButton) {
			// The anonymous thread supplies the share intent and the failure message; its shared
			// text is the title, a blank line and the description.
			new ShareImageThread(DetailNotificationActivity.this) {
				@Override
				protected Intent buildShareIntent() throws IOException {
					Intent share = new Intent(android.content.Intent.ACTION_SEND);
					share.setType("image/jpeg");
					share.putExtra(Intent.EXTRA_TEXT, notification.getTitle() + "\n\n" + notification.getDescription());
					// Only the first URL is attached; since queryImageUrls sorts by _id
					// descending, that is the image with the highest _id. It is downloaded first
					// and attached as a local file.
					if (imageUrls != null && !imageUrls.isEmpty()) share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(downloadImage(imageUrls.get(0))));
					return share;
				}

				@Override
				protected void onShareFailed() {
					showToast(R.string.error_network_not_available);
				}
			}.start();

		} else if (v == locationButton) {
			// A null list and an empty list both lead to the "not available" toast.
			if (locations != null && locations.size() > 0) {
				intent = new Intent(this, LocationsListDialog.class);
				intent.putParcelableArrayListExtra("com.welnetix.puublix2.extra.notification_locations", locations);
				startActivity(intent);
			} else {
				showToast(R.string.location_not_available);
			}

		} else if (v == twitterButton) {

			try {
				// When no known client is installed, findTwitterIntent returns null, so the
				// putExtra call below throws, and the catch shows the toast.
				final Intent twitterIntent = findTwitterIntent();

				// The text reads "<title> via @handle <market>", with the app name used in place
				// of the handle when none is configured.
				if (!twitterHandle.equals("")) twitterIntent.putExtra(Intent.EXTRA_TEXT,notification.getTitle() + " via " + this.twitterHandle + " " + marketUrl);
				else twitterIntent.putExtra(Intent.EXTRA_TEXT,notification.getTitle() + " via " + this.appName + " " + marketUrl);

				startActivity(Intent.createChooser(twitterIntent, "Twitter"));
			} catch (Exception ex) {
				Toast.makeText(context, R.string.no_dispone_de_twitter_para_poder_compartir_la_notificacion, Toast.LENGTH_SHORT).show();
			}
		} else if (v == logoView) {
			// When the screen was opened from the status bar, the main screen is restarted with
			// CLEAR_TOP before this activity closes, so the user lands there.
			if (fromStatusBar) {
				intent = new Intent(context, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			closeActivity();
		}
	}

	private File downloadImage(String imageUrl) throws IOException {
		// The stream is opened before the try, so a failure to connect throws before any file is
		// created.
		URL url = new URL(imageUrl);
		InputStream inputStream = url.openStream();
		File basePath;
		String imageName;

		try {
			// Files go to a folder named after the app plus "_Temporal" on external storage,
			// created on first use.
			basePath = new File(Environment.getExternalStorageDirectory().toString(), ColorThemeUtils.getAppConfig(context).appName + "_Temporal"
					);
			if (!basePath.exists()) {
				basePath.mkdirs();
			}
		
			Random generator = new Random();
			// nextInt(99950) yields 0 to 99949, so n runs from 50 to 99999; a repeated number
			// reuses the name and overwrites that file.
			int n = generator.nextInt(99950) + 50;
			imageName = "IMG_" + String.valueOf(n);
			OutputStream outputStream = new FileOutputStream(basePath + "/" + imageName + ".png");
			
			try {
				byte[] buffer = new byte[1024];
				int bytesRead = 0;
				
				// Copies in 1 KB chunks until read returns -1 at end of stream.
				while ((bytesRead = inputStream.read(buffer, 0, buffer.length)) >= 0) {
					outputStream.write(buffer, 0, bytesRead);
				}
			} finally {
				// The output is closed in its own finally and the input in the outer one, so both
				// are closed even when the copy fails.
				outputStream.close();
			}
		} finally {
			inputStream.close();
		}
		
		// Returns a new File for the path just written, with the .png extension whatever the
		// actual image format.
		return new File(basePath + "/" + imageName + ".png");
	}

	/**
	 * Builds the body "Name: <name>", "Phone: <phone>", a blank line, then the more-info text and
	 * the title in single quotes, with localized labels, and emails it to the configured contact
	 * address.
	 */
	public final void sendInterestEmail(String name, String phone) {
		String subject = "";
		Resources res = getResources();
		StringBuilder builder = new StringBuilder();

		builder.append(res.getString(R.string.name));
		builder.append(": ");
		builder.append(name);
		builder.append('\n');
		builder.append(res.getString(R.string.phone_number));
		builder.append(": ");
		builder.append(phone);
		builder.append("\n\n");
		builder.append(res.getString(R.string.more_info_template));
		builder.append('\'');
		builder.append(notification.getTitle());
		builder.append("'.");
		subject = res.getString(R.string.im_interested);

		ConnectivityUtils.sendEmail(context, contactEmail, subject, builder.toString());
	}

	/**
	 * Opens the calendar app's event editor prefilled from the notification; it does not write the
	 * event itself.
	 */
	public final void addToCalendar(Calendar calendar) {
		Intent calendarIntent = new Intent(Intent.ACTION_EDIT);
		String location = "";

		calendarIntent.setType("vnd.android.cursor.item/event");
		calendarIntent.putExtra("beginTime", calendar.getTimeInMillis());
		// The event ends 3,600,000 ms after it begins, which is one hour.
		calendarIntent.putExtra("endTime", calendar.getTimeInMillis() + 3600000L);
		calendarIntent.putExtra("title", notification.getTitle());
		calendarIntent.putExtra("description", notification.getDescription());

		if (locations != null && locations.size() > 0) {
			// Locations are joined with a blank line between them; with none, the location stays
			// empty.
			for (NotificationLocation loc : locations) {
				if (location.length() == 0) {
					location = loc.toString();
				} else {
					location += "\n\n" + loc.toString();
				}
			}
		}

		calendarIntent.putExtra("eventLocation", location);

		try {
			startActivity(calendarIntent);
		} catch (ActivityNotFoundException e) {
			DebugLog.logException(e);
			showToast(R.string.error_not_calendar_app_available);
		}
	}

	@Override
	public void onBackPressed() {
		Intent intent;

		// Mirrors the logo click: coming from the status bar, the main screen is restarted before
		// closing.
		if (fromStatusBar) {
			intent = new Intent(context, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}

		if (returnedFromEdit) {
			// Adjusts the counter when the user returned from an edit screen.
			backStackCount--;
		}

		closeActivity();
	}

	private void closeActivity(){
		// overridePendingTransition must follow finish directly so the closing animation applies
		// to this exit.
		this.finish();
		overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_open_exit);
	}
	
	/**
	 * Cierra la activity con la animación de salida
	 * 
	 * @param activity
	 *            Activity
	 */
	public static void closeFromHost(DetailNotificationActivity activity) {
		activity.closeActivity();
	}

	/**
	 * Finds an installed Twitter client, if so, return an intent tuned to it
	 *
	 * @return intent, or null if none is installed
	 */
	private Intent findTwitterIntent() {

		// Client packages that can receive the shared text
		final String[] packages = {
				"com.twitter.android",
				"com.twidroid",
				"com.handmark.tweetcaster",
				"com.thedeck.android"};

		final Intent intent = new Intent();
		// Only the MIME type is set, and installed activities are matched against it.
		intent.setType("text/plain");

		// Get a list of interceptor packages which accept this intent
		final List<ResolveInfo> resolveInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

		// Iterate over each of the packages to determine if any will intercept
		for (int i = 0; i < packages.length; i++) {

			// Iterate over each of the info list and get destination package
			for (ResolveInfo resolveInfo : resolveInfoList) {

				final String interceptorPackage = resolveInfo.activityInfo.packageName;

				// If it's a match, set the package type in the intent and return it
				if (interceptorPackage != null && interceptorPackage.startsWith(packages[i])) {
					intent.setPackage(interceptorPackage);

					return intent;
				}
			}
		}

		// If no match is found, a null value will be returned
		return null;
	}

	/**
	 * Built in a field initializer, so it holds the activity before onCreate runs.
	 */
	private AdapterChangeListener pageChangeListener = new NotificationPageChangeListener(this);

	public static AdapterChangeListener getPageChangeListener(DetailNotificationActivity activity) {
		return activity.pageChangeListener;
	}

	public static void postImageUpdate(DetailNotificationActivity activity) {
		// The refresh runs on the main handler, so any thread can call this.
		activity.handler.post(new RefreshDetailsRunnable(activity));
	}

	public static void setupImageSlider(DetailNotificationActivity activity) {

		// The field takes the query result directly, which is null when no images are stored.
		activity.imageUrls = activity.queryImageUrls();

		// Validación de imagenes
		if (activity.imageUrls != null) {

			if (activity.imageUrls.size() != 0) {
				// The adapter receives both the count and the list of URLs.
				activity.pagerAdapter = new ImageDetailPagerAdapter(activity, activity.getSupportFragmentManager(), activity.imageUrls.size(),
						activity.imageUrls);

				activity.pager.setAdapter(activity.pagerAdapter);
				// The 80 dp page margin is converted to pixels for the current density.
				activity.pager.setPageMargin(ConnectivityUtils.dpToPx(activity.context, 80));

				activity.pager.setOnPageChangeListener(activity.pageChangeListener);
				activity.pager.setCurrentItem(0);

				// Se crean los dots ajustados al número de imagenes
				for (int i = 0; i < activity.imageUrls.size(); i++) {

					ImageView dot = new ImageView(activity.context);
					dot.setScaleType(ImageView.ScaleType.CENTER_CROP);
					// Each dot is tagged "image:" plus its page index, so "image:2" marks the
					// third page.
					dot.setTag("image:" + i);

					if (i == 0) {
						dot.setImageResource(R.drawable.dot_on);
						dot.setColorFilter(Color.parseColor(ColorThemeUtils.getAppConfig(activity.context).primaryColor));

					} else {
						dot.setImageResource(R.drawable.dot_off);
						dot.setColorFilter(Color.parseColor("#808080"));
					}

					dot.setPadding(0, 0, 5, 0);
					// Each dot is added through a posted runnable, so the change happens on the
					// main thread whichever thread calls this.
					activity.handler.post(new AddDotRunnable2(activity, dot));
				}

			} else {
				// With no images, both the pager and the dots are hidden.
				activity.pager.setVisibility(View.GONE);
				activity.dotsContainer.setVisibility(View.GONE);
			}
		} else {

			// Cancelar la visibilidad del slider
			activity.pager.setVisibility(View.GONE);
			activity.dotsContainer.setVisibility(View.GONE);
		}
	}

	public static void loadVideos(DetailNotificationActivity activity) {
		String[] projection = { "url_video" };

		// Reads every video URL linked to this notification's id from the videos provider.
		Cursor cursor = activity.getContentResolver().query(VideosContract.CONTENT_URI, projection,
				"id_notification = ?", new String[] { activity.notification.get_id() }, null);
		DebugLog.log("Recuperar los videos de la id " + activity.notification.get_id());
		List<String> videoUrls = null;

		// videoUrls stays null when the cursor is null or empty, and the cursor is still closed in
		// both cases.
		if (cursor != null && cursor.getCount() > 0) {
			videoUrls = new ArrayList<String>();
			while (cursor.moveToNext()) {
				videoUrls.add(cursor.getString(cursor.getColumnIndex(projection[0])));
			}

			cursor.close();
			cursor = null;
		} else if (cursor != null) {
			cursor.close();
		}

		// Validación de videos
		if (videoUrls != null) {
			DebugLog.log("Hay videos disponibles");
			// Controlar la visibildiad del contenedor de videos
			activity.dataContainer.setVisibility(View.VISIBLE);

			// Sets the video bit while leaving any image bit as it was.
			activity.displayFlags |= activity.videoFlag;
			int counter = 0;

			for (String video : videoUrls) {
				LinearLayout.LayoutParams divParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 5);
				View div = new View(activity.context);
				div.setBackgroundColor(Color.parseColor("#FFFFFF"));
				div.setLayoutParams(divParams);

				// The 5 px white divider goes before every entry except the first, so three links
				// give two dividers.
				if (counter > 0) {
					activity.dataContainer.addView(div);
				}

				LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				imgParams.gravity = Gravity.CENTER;

				ImageView dataView = new ImageView(activity.context);
				dataView.setClickable(true);
				dataView.setOnClickListener(activity.clickListener);
				// Matching is done on the lowercased URL, while the tag keeps the URL in its
				// original case.
				String videoUrl = video.toLowerCase();

				dataView.setTag("video:" + video);

				// Checks run in order and the first match picks the icon, so a URL containing both
				// ".pdf" and "youtube" gets the PDF icon; anything unmatched gets the generic web
				// icon.
				if (videoUrl.contains(".xls") || videoUrl.contains(".xlsx")) {
					dataView.setImageResource(R.drawable.url_xls);
				} else if (videoUrl.contains(".doc") || videoUrl.contains(".docx")) {
					dataView.setImageResource(R.drawable.url_doc);
				} else if (videoUrl.contains(".ppt") || videoUrl.contains(".pptx")) {
					dataView.setImageResource(R.drawable.url_ppt);
				} else if (videoUrl.contains(".pdf")) {
					dataView.setImageResource(R.drawable.url_pdf);
				} else if (videoUrl.contains("youtube") || videoUrl.contains("youtu.be")) {
					// Para youtube, el tag debe ser la dirección original
					dataView.setImageResource(R.drawable.url_youtube);
					dataView.setTag("video:" + video);

				} else if (videoUrl.contains("vimeo")) {
					dataView.setImageResource(R.drawable.url_vimeo);
				} else {
					dataView.setImageResource(R.drawable.url_www);
				}

				dataView.setPadding(5, 5, 10, 5);
				dataView.setLayoutParams(imgParams);

				// Each icon view is added to the container through a posted runnable, with its
				// click handled by clickListener.
				activity.handler.post(new AddVideoThumbnailRunnable(activity, dataView));
				counter++;
			}

		} else {
			DebugLog.log("NO hay videos disponibles");
			// With no videos, the media container is hidden.
			activity.dataContainer.setVisibility(View.GONE);
		}
	}

	public static void loadLocations(DetailNotificationActivity activity) {
		String[] projection = { "country", "city",
				"address", "alias", "latitude",
				"longitude" };
		// Fetches the address fields and coordinates of every location stored for this
		// notification.
		Cursor cursor = activity.getContentResolver().query(LocationsContract.CONTENT_URI, projection,
				"id_notification = ?", new String[] { activity.notification.get_id() }, null);

		// Se verifica si el cursor contiene localizaciones (location display)
		if (cursor != null && cursor.getCount() > 0) {
			DebugLog.log("Hay localizaciones disponibles");
			// A new list replaces the field only when rows exist; otherwise the field keeps its
			// previous value, which may be null.
			activity.locations = new ArrayList<NotificationLocation>();

			while (cursor.moveToNext()) {
				NotificationLocation location = new NotificationLocation();

				location.setCountry(cursor.getString(cursor.getColumnIndex("country")));
				location.setCity(cursor.getString(cursor.getColumnIndex("city")));
				location.setAddress(cursor.getString(cursor.getColumnIndex("address")));
				location.setAlias(cursor.getString(cursor.getColumnIndex("alias")));
				location.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
				location.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));

				activity.locations.add(location);
			}

			cursor.close();
			cursor = null;
		} else {
			DebugLog.log("NO hay localizaciones disponibles");
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Shared by every media icon that loadVideos creates, and it reads each icon's "video:" tag.
	 */
	public View.OnClickListener clickListener = new NotificationMediaClickListener(DetailNotificationActivity.this);

	private final ImageSource dialogListener = new NotificationListPagerAdapter(DetailNotificationActivity.this);

	public static ArrayList fetchImageUrls(DetailNotificationActivity activity) {
		return activity.queryImageUrls();
	}

	private ArrayList<String> queryImageUrls() {
		String[] projection = { "image_url" };
		// Sorting by _id descending puts the image with the highest _id first.
		String sortOrder = "_id desc";

		Cursor cursor = getContentResolver().query(ImagesContract.CONTENT_URI, projection, "id_notification = ?",
				new String[] { notification.get_id() }, sortOrder);
		DebugLog.log("Recuperar las imagenes de la id " + notification.get_id());
		ArrayList<String> imageUrls = null;

		// Se verifica si el cursor contiene imagenes
		if (cursor != null && cursor.getCount() > 0) {

			imageUrls = new ArrayList<String>();
			while (cursor.moveToNext()) {
				imageUrls.add(cursor.getString(cursor.getColumnIndex(projection[0])));
			}

			cursor.close();
			cursor = null;
		} else if (cursor != null) {
			cursor.close();
		}

		// Returns null, never an empty list, when there are no rows or the cursor is null.
		return imageUrls;
	}

	/**
	 * These static accessors let code outside the class read and replace the activity's private
	 * fields; objects are returned as the same instances the activity holds.
	 */
	public static Context getContext(DetailNotificationActivity activity) {
		return activity.context;
	}

	public static Handler getHandler(DetailNotificationActivity activity) {
		return activity.handler;
	}

	/**
	 * Replaces the whole bit set, so any bit that the caller leaves out is cleared.
	 */
	public static void setDisplayFlags(DetailNotificationActivity activity, byte value) {
		activity.displayFlags = value;
	}

	/**
	 * Retorna los banderines de visibildiad de los medias
	 *
	 * @return
	 */
	public static byte getDisplayFlags(DetailNotificationActivity activity) {
		return activity.displayFlags;
	}

	public static void setNotification(DetailNotificationActivity activity, NotificationBase notification) {
		activity.notification = notification;
	}

	public static NotificationBase getNotification(DetailNotificationActivity activity) {
		return activity.notification;
	}

	public static TextView getTitleView(DetailNotificationActivity activity) {
		return activity.titleView;
	}

	public static TextView getDescriptionView(DetailNotificationActivity activity) {
		return activity.descriptionView;
	}

	public static LinearLayout getDataContainer(DetailNotificationActivity activity) {
		return activity.dataContainer;
	}

	public static View getProgressBar(DetailNotificationActivity activity) {
		return activity.progressBar;
	}

	public static View getMediaFrame(DetailNotificationActivity activity) {
		return activity.mediaFrame;
	}

	public static View getViewContainer(DetailNotificationActivity activity) {
		return activity.viewContainer;
	}

	public static LinearLayout getGalleryContainer(DetailNotificationActivity activity) {
		return activity.galleryContainer;
	}

	public static ArrayList getLocations(DetailNotificationActivity activity) {
		return activity.locations;
	}

	public static void setLocations(DetailNotificationActivity activity, ArrayList locations) {
		activity.locations = locations;
	}

	public static void setImageUrls(DetailNotificationActivity activity, ArrayList urls) {
		activity.imageUrls = urls;
	}

	public static ArrayList getImageUrls(DetailNotificationActivity activity) {
		return activity.imageUrls;
	}

	public static TextView getDateView(DetailNotificationActivity activity) {
		return activity.dateView;
	}

	public static ViewPager getPager(DetailNotificationActivity activity) {
		return activity.pager;
	}

	public static ImageDetailPagerAdapter getPagerAdapter(DetailNotificationActivity activity) {
		return activity.pagerAdapter;
	}

	public static void setPagerAdapter(DetailNotificationActivity activity, ImageDetailPagerAdapter adapter) {
		activity.pagerAdapter = adapter;
	}

	public static LinearLayout getDotsContainer(DetailNotificationActivity activity) {
		return activity.dotsContainer;
	}

	public static void setCoverView(DetailNotificationActivity activity, ImageView view) {
		activity.coverView = view;
	}

	public static ImageView getCoverView(DetailNotificationActivity activity) {
		return activity.coverView;
	}

	/**
	 * Asigna la pagina actual
	 *
	 * @param page
	 *            Integer
	 */
	public static void setCurrentPage(DetailNotificationActivity activity, int page) {
		activity.currentPage = page;
	}

	/**
	 * Retorna la pagina actual
	 *
	 * @return int
	 */
	public static int getCurrentPage(DetailNotificationActivity activity) {
		return activity.currentPage;
	}

	/**
	 * Asigna la fecha del alarm
	 *
	 * @param calendar
	 *            Calendar
	 */
	public static void setSelectedDate(DetailNotificationActivity activity, Calendar calendar) {
		activity.selectedDate = calendar;
	}

	/**
	 * Retorna la fecha del alarm
	 *
	 * @return Calendar
	 */
	public static Calendar getSelectedDate(DetailNotificationActivity activity) {
		return activity.selectedDate;
	}

	/**
	 * Formats dates as a two-digit day, an abbreviated month name in the default locale, and a
	 * four-digit year.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");

	public static SimpleDateFormat getDateFormat(DetailNotificationActivity activity) {
		return activity.dateFormat;
	}

	/**
	 * The flag constants are 0 for no media, 1 for images and 2 for video, for testing against
	 * displayFlags.
	 */
	public static byte getEmptyFlag(DetailNotificationActivity activity) {
		return activity.emptyFlag;
	}

	public static byte getVideoFlag(DetailNotificationActivity activity) {
		return activity.videoFlag;
	}

	public static byte getImageFlag(DetailNotificationActivity activity) {
		return activity.imageFlag;
	}

	public static String getMarket(DetailNotificationActivity activity) {
		return activity.marketUrl;
	}

	public static String getTwitterHandle(DetailNotificationActivity activity) {
		return activity.twitterHandle;
	}

}
