/*
 * Shows notifications as a gallery of cards in a CardContainer, picking the layout from
 * galleryLayoutStyle and the font from layoutStyle. onCreate wires the views, shows a help panel
 * on the first launch only, builds a quick-action popup with a refresh item, and starts
 * NotificationsLoadTask3; the static accessors let that task, the adapter, the receivers and
 * GalleryCallback read and replace the notification list, adapter, views and filter. A sync starts
 * ContentSyncService and swaps the quick menu for a spinning refresh button. Results arrive
 * through onActivityResult or through syncReceiver, which, with networkReceiver, is registered in
 * onResume and unregistered in onPause. findNotificationImage reads a notification's image URL
 * from the images content provider.
 */
package net.welnetix.core.v2.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.components.ContentSyncService;
import net.welnetix.core.v1.commons.model.Notification;
import net.welnetix.core.v2.gallerypush.CardContainer;

import unnamed.ActionItem;
import unnamed.ActionSelectedListener;
import unnamed.ActivityResultReceiver2;
import unnamed.ConnectivityUtils;
import unnamed.DebugLog;
import unnamed.FontType;
import unnamed.GalleryCallback;
import unnamed.ImageGalleryAdapter;
import unnamed.ImagesContract;
import unnamed.NotificationFilter;
import unnamed.NotificationType;
import unnamed.NotificationUpdateReceiver7;
import unnamed.NotificationsLoadTask3;
import unnamed.PreferencesEditorUtils;
import unnamed.PushManager;
import unnamed.QuickActionPopup;
import unnamed.TypefaceHelper;
import unnamed.ColorThemeUtils;

public class NotificationsGalleryListActivity extends FragmentActivity implements View.OnClickListener {
	

	/*
     * Screen components
     */
    private View emptyView;
    private View retryButton;
    private View errorContainer;
    private View loadingView;
    private View logoView;
    private View quickMenuView;
    private View helpContainer;
    private View closeHelpButton;
    private ViewGroup contentContainer;
    private RelativeLayout headBar;
	private CardContainer cardContainer;
	private ImageGalleryAdapter adapter;


    /*
     * Private properties
     */
    private Animation refreshAnimation;
    private QuickActionPopup quickActions;
    private TextView titleView, helpView, searchButton;
    /**
     * listPosition is saved and restored under LISTVIEW_POSITION_KEY; layoutOffset is added to the
     * root node id when looking up the content container.
     */
    private int listPosition, layoutOffset = 0;
    /**
     * Null until the load task supplies a list through setNotifications; updateCountLabels treats
     * null as zero notifications.
     */
    private List<Notification> notifications;
    private ProgressDialog progressDialog;
    private SharedPreferences preferences;
    private NotificationFilter filter;
    private TextView refreshButton;
    private Handler handler = new Handler();
    private boolean isDataPending = false;
    private boolean isSyncing = false;
    private boolean isFirstRun = true;
    private Context context = this;
    private ArrayList<String> selectedCategories = new ArrayList<String>();

    /** Action Items */
    private final int ITEM_NONE = -2;
    private final int ITEM_ALL = -1;
    private final int ITEM_READ = 0;
    private final int ITEM_NEW = 1;
    private final int ITEM_ACTIVE = 1;
    private final int ITEM_ARCHIVED = 2;
    
    /**
     * Bundle key that pairs onSaveInstanceState with the restore in onCreate.
     */
    private final String LISTVIEW_POSITION_KEY = "listview_cur_position";
    
    /** ActionSelectedListener for QuickActionPopup */
    private ActionSelectedListener actionListener = new GalleryCallback(this);
    

    
	/**
	 * Static accessors for helper classes that need the activity's private views and data.
	 */
	public static View getLoadingView(NotificationsGalleryListActivity notificationsGalleryListActivity) {
		return notificationsGalleryListActivity.loadingView;
	}
	
	public static View getEmptyView(NotificationsGalleryListActivity notificationsGalleryListActivity) {
		return notificationsGalleryListActivity.emptyView;
	}
	
	public static View getErrorContainer(NotificationsGalleryListActivity notificationsGalleryListActivity) {
		return notificationsGalleryListActivity.errorContainer;
	}
	
	/**
	 * Takes a raw List, so elements are not type-checked when stored.
	 */
	public static void setNotifications(
			NotificationsGalleryListActivity notificationsGalleryListActivity,
			List notifications) {
		notificationsGalleryListActivity.notifications = notifications;
	}
	
	public static List getNotifications(
			NotificationsGalleryListActivity notificationsGalleryListActivity) {
		return notificationsGalleryListActivity.notifications;
	}
	
	public static NotificationFilter getFilter(
			NotificationsGalleryListActivity notificationsGalleryListActivity) {
		return notificationsGalleryListActivity.filter;
	}
	
	public static Context getActivityContext(
			NotificationsGalleryListActivity notificationsGalleryListActivity) {
		return notificationsGalleryListActivity.context;
	}
	
	public static CardContainer getCardContainer(NotificationsGalleryListActivity notificationsGalleryListActivity) {
		return notificationsGalleryListActivity.cardContainer;
	}
	
	public static void setAdapter(NotificationsGalleryListActivity notificationsGalleryListActivity, ImageGalleryAdapter adapter) {
		notificationsGalleryListActivity.adapter = adapter;
	}
	
	public static ImageGalleryAdapter getAdapter(
			NotificationsGalleryListActivity notificationsGalleryListActivity) {
		return notificationsGalleryListActivity.adapter;
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //Set layout
    	int layoutID = R.layout.activity_gallery_notification_list_m1;
		
		super.onCreate(savedInstanceState);
		if (ColorThemeUtils.getAppConfig(this).galleryLayoutStyle == 1) {
			
		} else if (ColorThemeUtils.getAppConfig(this).galleryLayoutStyle == 2) {
			layoutID = R.layout.activity_gallery_notification_list_m2;
		} else if (ColorThemeUtils.getAppConfig(this).galleryLayoutStyle == 3) {
			layoutID = R.layout.activity_gallery_notification_list_m3;
		} else if (ColorThemeUtils.getAppConfig(this).galleryLayoutStyle == 4) {
			layoutID = R.layout.activity_gallery_notification_list_m4;
		}
		setContentView(layoutID);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        /*
         * Load arguments from other Activity
         */
        filter = (NotificationFilter) getIntent().getSerializableExtra("com.welnetix.puublix2.extra.notification_filter");

        /*
         * Restore activity state
         */
        if (savedInstanceState != null) {
            // Only restored when the activity is being recreated; a fresh start keeps 0.
            listPosition = savedInstanceState.getInt(LISTVIEW_POSITION_KEY);
        }

        /*
         * Initialize GUI
         */
        headBar = (RelativeLayout) findViewById(R.id.headBar);
	    headBar.setBackgroundColor(Color.parseColor(ColorThemeUtils.getAppConfig(this).primaryColor));
	    
        // With layoutOffset at 0 this resolves to the root node itself.
        contentContainer = (ViewGroup) findViewById(R.id.rootNode + layoutOffset);
        
        helpView = (TextView) findViewById(R.id.txt_help);
        titleView = (TextView) findViewById(R.id.titleScreen);
        
        
        loadingView = findViewById(R.id.loadingProgressbar);
        emptyView = findViewById(R.id.txtNoData);
        retryButton = findViewById(R.id.btnRetryLoadingData);
        errorContainer = findViewById(R.id.containerErrorControl);
        logoView = findViewById(R.id.logoEmpresa);
        
        helpContainer = findViewById(R.id.help_container);
        // The help panel starts hidden. The first-run block below shows it and clears the flag.
        helpContainer.setVisibility(View.GONE);
        closeHelpButton = findViewById(R.id.btn_close_help);
        quickMenuView = findViewById(R.id.qa_menu);
        // In style 3 the quick menu keeps its layout styling and searchButton is never looked up,
        // so it stays null; each later use of searchButton sits behind this same check.
        if (ColorThemeUtils.getAppConfig(this).galleryLayoutStyle != 3) {
        	((TextView) quickMenuView).setTextColor(Color.parseColor(ColorThemeUtils.getAppConfig(this).textColor));
        	((TextView) quickMenuView).setTypeface(ColorThemeUtils.getToolsFont(this));
        }
        refreshButton = (TextView) findViewById(R.id.btnRefresh);
        refreshButton.setTextColor(Color.parseColor(ColorThemeUtils.getAppConfig(this).textColor));
        refreshButton.setTypeface(ColorThemeUtils.getToolsFont(this));
        
        if (ColorThemeUtils.getAppConfig(this).galleryLayoutStyle != 3) {
	        searchButton = (TextView) findViewById(R.id.btnSearch);
	        searchButton.setTextColor(Color.parseColor(ColorThemeUtils.getAppConfig(this).textColor));
	        searchButton.setTypeface(ColorThemeUtils.getToolsFont(this));
	        // The search button is found and styled but kept hidden.
	        searchButton.setVisibility(View.GONE);
        }
        
        quickMenuView.setOnClickListener(this);
        emptyView.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        logoView.setOnClickListener(this);
        closeHelpButton.setOnClickListener(this);
        if (ColorThemeUtils.getAppConfig(this).galleryLayoutStyle != 3) {
        searchButton.setOnClickListener(this);
        }
        /** ANIMACIONES */
        refreshAnimation = AnimationUtils.loadAnimation(this, R.anim.rotation_refresh);

        // The flag defaults to true, so the help panel shows on the first launch; it is written as
        // false at once, so later launches keep the panel hidden even if it was never closed.
        if (preferences.getBoolean("notification_list_first_run", true)) {
            helpContainer.setVisibility(View.VISIBLE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("notification_list_first_run", false);
            PreferencesEditorUtils.apply(editor);
        }

        ColorDrawable sage = new ColorDrawable(Color.parseColor(ColorThemeUtils.getAppConfig(this).textColor));
        quickMenuView.setVisibility(View.VISIBLE);

        titleView.setText((String) getIntent().getStringExtra("Categoria"));
	    titleView.setTextColor(Color.parseColor(ColorThemeUtils.getAppConfig(this).textColor));
        helpView.setText(R.string.notifications_gallery_list_help);
        
        /*
         * Initialize CardContainer
         */
		cardContainer = (CardContainer) findViewById(R.id.layoutview);
		// The font follows layoutStyle, not galleryLayoutStyle: style 3 uses the light face,
		// styles 1, 2, 4, 7 and 9 use regular, and any other style is left alone.
		switch (ColorThemeUtils.getAppConfig(getApplicationContext()).layoutStyle) {
	    		case 1:
					TypefaceHelper.applyFont(getApplicationContext(), contentContainer,FontType.ROBOTO_REGULAR);
	    			break;
	    		case 2:
					TypefaceHelper.applyFont(getApplicationContext(), contentContainer,FontType.ROBOTO_REGULAR);
					break;
	    		case 3:
					TypefaceHelper.applyFont(getApplicationContext(), contentContainer,FontType.ROBOTO_LIGHT);
	    			break;
	    		case 4:
					TypefaceHelper.applyFont(getApplicationContext(), contentContainer,FontType.ROBOTO_REGULAR);
	    			break;
	    		case 7:
					TypefaceHelper.applyFont(getApplicationContext(), contentContainer,FontType.ROBOTO_REGULAR);
					break;
	    		case 9:
					TypefaceHelper.applyFont(context, contentContainer,FontType.ROBOTO_REGULAR);
					break;	
	    		default:
	    			break;
	    	}
		
		Resources resources = getResources();
		// Action id 1 is the refresh entry; selections go to actionListener.
		ActionItem itemRefresh = new ActionItem(1, 
		resources.getString(R.string.qa_refresh), 
		resources.getDrawable(R.drawable.ic_menu_refresh_blanco));
		
		quickActions = new QuickActionPopup(this);
		quickActions.addAction(itemRefresh);	
		quickActions.setListener(actionListener);
		
		/** Load data */
	    new NotificationsLoadTask3(this, (byte) 0).execute();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Ids 1 and 2 share one ProgressDialog, created on first use as non-cancelable and
        // indeterminate; only its message changes. For example, showDialog(1) followed by
        // showDialog(2) reuses the same instance, now reading "deleting". Any other id returns
        // null.
        Dialog dialog = null;
        switch (id) {
            case 1: // synchronizing
            case 2: // deleting
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setCancelable(false);
                    progressDialog.setIndeterminate(true);
                }
                if (id == 1) {
                    progressDialog.setMessage(getResources().getString(R.string.synchronizing));
                    dialog = progressDialog;
                } else if (id == 2) {
                    progressDialog.setMessage(getResources().getString(R.string.deleting));
                    dialog = progressDialog;
                }
        }
        return dialog;
    }
    
    /**
     * Static wrapper so outside helpers can start the private sync.
     */
    public static void triggerSync(NotificationsGalleryListActivity notificationsGalleryListActivity){
    	notificationsGalleryListActivity.startSync();
	}
    
    private void startSync() {
        // Offline, only a message appears and the menu and refresh button are left as they are.
        if (!ConnectivityUtils.isNetworkAvailable(this)) {
            showMessage(R.string.error_network_not_available);
        } else {
            Intent intent = new Intent(this, ContentSyncService.class);
            intent.putExtra("intent.extra.activity_request", true);
            startService(intent);
            // The quick menu is swapped for a spinning refresh button; onActivityResult swaps them
            // back when a successful result arrives.
            quickMenuView.setVisibility(View.GONE);
            refreshButton.setVisibility(View.VISIBLE);
            refreshButton.startAnimation(refreshAnimation);
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the empty view starts a network sync, while retry only reloads the list through
        // the load task.
        if (v == quickMenuView) {
        	quickActions.show(v);
        } else if (v == emptyView) {
            startSync();
        } else if (v == retryButton) {
        	new NotificationsLoadTask3(this, (byte) 0).execute();
        } else if (v == logoView) {
            closeScreen();
        } else if (v == closeHelpButton) {
            ConnectivityUtils.fadeOut(this, helpContainer);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled; the refresh spinner is reset before the
        // result action is checked.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                refreshAnimation.cancel();
                refreshButton.clearAnimation();
                refreshButton.setVisibility(View.GONE);
                quickMenuView.setVisibility(View.VISIBLE);
                String action = data.getAction();
                if (action.equals("com.welnetix.puublix2.action.ACTION_SYNC_RESULT")) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        NotificationType result = (NotificationType) extras.getSerializable("com.welnetix.puublix2.extra.sync_service_result");
                        // Example: with numNew 3, the plural resource picks its form for 3, the
                        // list reloads, and a centred toast shows the message.
                        if (result == NotificationType.NEW_NOTIFICATIONS) {
                            int numNew = extras.getInt("com.welnetix.puublix2.extra.num_notifications");
                            String message = getResources().getQuantityString(R.plurals.notifications_available, numNew, numNew);
                            new NotificationsLoadTask3(this, (byte) 0).execute();
                            Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        } else if (result == NotificationType.NO_UPDATES) {
                            // NO_UPDATES and INFO_NOT_AVAILABLE show centred messages; any other
                            // result type shows nothing.
                            showMessageAt(R.string.no_updates, Gravity.CENTER);
                        } else if (result == NotificationType.INFO_NOT_AVAILABLE) {
                            showMessageAt(R.string.info_not_available, Gravity.CENTER);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Receiver for remote notification add, update and delete broadcasts
     */
    private NotificationUpdateReceiver7 networkReceiver = new NotificationUpdateReceiver7(this);
    
	/** Receiver for Intents broadcasted from the ContentSyncService */
	private ActivityResultReceiver2 syncReceiver = new ActivityResultReceiver2(this);

	/**
	 * Counts total and new notifications and shows the empty view when there are none
	 */
	public static void updateCountLabels(NotificationsGalleryListActivity activity) {
		  // total ends up equal to the list size and newItems counts entries whose isNew() is
		  // true; for example, 5 notifications with 2 new give total 5 and newItems 2, and the
		  // label joins the two plural strings.
		  int total = 0, newItems = 0;
		  if (activity.notifications != null) {
		      for (int i = 0; i < activity.notifications.size(); i++) {
		          total++;
		          if (activity.notifications.get(i).isNew()) {
		              newItems++;
		          }
		      }
		  }
		  // The empty view is made visible when the list is empty but is never hidden here.
		  if (total == 0) {
			  activity.emptyView.setVisibility(View.VISIBLE);
		  }
		      
		  String label = activity.getResources().getQuantityString(R.plurals.totalNumberOfNotifications, total, total);
		  if (newItems > 0) {
		      label += activity.getResources().getQuantityString(R.plurals.numberOfNewNotifications, newItems, newItems);
		  }
	}

    /**
     * Utility method to display a short Toast message, then again at the bottom of the screen
     */
	public final void showMessage(int resourceId) {
	    // Shows two toasts in turn, one at the default position and one at the bottom.
	    Toast.makeText(this, resourceId, Toast.LENGTH_SHORT).show();
	    showMessageAt(resourceId, Gravity.BOTTOM);
	}

    /**
     * Utility method to display a short Toast message at an arbitrary position on screen
     */
	private void showMessageAt(int resourceId, int position) {
	    Toast toast = Toast.makeText(this, resourceId, Toast.LENGTH_SHORT);
	    toast.setGravity(position, 0, 0);
	    toast.show();
	}

	@Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.welnetix.puublix2.action.remote_add_notification");
        filter.addAction("com.welnetix.puublix2.action.remote_update_notification");
        filter.addAction("com.welnetix.puublix2.action.remote_delete_notification");
        // Registration in onResume is matched by unregistration in onPause; unregistering a
        // receiver that is not registered throws IllegalArgumentException, so the two must stay
        // paired.
        registerReceiver(networkReceiver, filter);
        registerReceiver(syncReceiver, new IntentFilter("com.welnetix.puublix2.action.ACTION_SYNC_RESULT"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(networkReceiver);
        unregisterReceiver(syncReceiver);
    }
    
	@Override
    protected void onStart() {
        super.onStart();
        // Registers for push with the configured app id on every start.
        PushManager.register(getApplicationContext(), ColorThemeUtils.getAppConfig(this).appId,
        		"YOUR_GCM_SENDER_ID");
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // The menu key opens the same popup, anchored to the quick menu view; the event still
            // goes on to super.
            quickActions.show(quickMenuView);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Does not call super; closeScreen finishes the activity itself so the custom transition
        // is applied.
        closeScreen();
    }

    private void closeScreen() {
        this.finish();
        overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_open_exit);
    }
    
    public static String findNotificationImage(NotificationsGalleryListActivity notificationsGalleryListActivity, String id) {
		ContentResolver resolver = notificationsGalleryListActivity.getContentResolver();
		String [] proj={"image_url"};
		String image=null;
		// Rows are sorted by _id descending, so the first row has the highest _id.
		Cursor cu=resolver.query(ImagesContract.CONTENT_URI, proj, "id_notification = ?", new String[] {id}, "_id desc");
		DebugLog.log("Recuperar las imagenes de la id "+id);
		if(cu!=null && cu.getCount()!=0){
			// The loop exits after the first row, so the newest image URL is returned; with a null
			// cursor or no rows the result stays null.
			while(cu.moveToNext()){
				image = cu.getString(cu.getColumnIndex(proj[0]));
				break;
			}
			cu.close();
        } else if (cu!=null) {
			// The cursor is closed on both the empty and the non-empty path.
			cu.close();
		}
		
		return image;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    outState.putInt(LISTVIEW_POSITION_KEY, listPosition);
	}
}
