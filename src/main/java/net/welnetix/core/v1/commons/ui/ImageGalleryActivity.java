/*
 * Full-screen swipeable gallery of images whose paths arrive in the intent. It opens at a chosen
 * position and shows a header and zoom buttons that fade out after two seconds. onCreate picks the
 * layout by layoutType, reads the extras, configures an ImageLoader2 whose ImageSource is a
 * GalleryAdapter, builds an ImagePagerAdapter of ImageDetailFragments and schedules the fade.
 * Fragments reach the shared loader through getImageLoader, and helper classes use the static
 * accessors for the zoom controls, handler, paths and hide runnable. The zoom buttons act on the
 * current page and restart the hide timer.
 */
package net.welnetix.core.v1.commons.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.customcontrols.ScaleImageView;

import unnamed.AbstractImageLoader;
import unnamed.CacheUtils;
import unnamed.ConnectivityUtils;
import unnamed.FontType;
import unnamed.GalleryAdapter;
import unnamed.GalleryFadeOutTask;
import unnamed.GalleryPageTransformer;
import unnamed.GalleryTouchListener;
import unnamed.ImageLoader2;
import unnamed.ImagePagerAdapter;
import unnamed.ImageSource;
import unnamed.TypefaceHelper;
import unnamed.ColorThemeUtils;

public class ImageGalleryActivity extends FragmentActivity implements
		View.OnClickListener {

	private ViewPager viewPager;
	private ImagePagerAdapter pagerAdapter;
	private ArrayList<String> imagePaths;
	private AbstractImageLoader imageLoader;

	private ViewGroup rootView;
	private View zoomControls;
	private Button zoomUpButton;
	private Button zoomDownButton;
	private RelativeLayout headBar;
	private TextView titleView;
	private View companyLogo;

	/**
	 * Defaults to 0 when the extra is absent; a value of -1 leaves the pager on its first page.
	 */
	private int selectedPosition;
	private SharedPreferences preferences;

	private Handler handler = new Handler();
	private ImageDetailFragment currentFragment = null;
	private ScaleImageView currentImageView = null;

	private String themeColor = "";
	private String titleColor = "";
	
	private Context context;
	private String url="";
	private String notificationId="";

	public ImageGalleryActivity() {
		context = this;
	}

	public static View getZoomControls(ImageGalleryActivity galleria) {
		return galleria.zoomControls;
	}

	
	public static Handler getHandler(ImageGalleryActivity galleria) {
		return galleria.handler;
	}

	public static ArrayList getImagePaths(ImageGalleryActivity galleria) {
		return galleria.imagePaths;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Establecer el layout en función de como se debe representar
		if (ColorThemeUtils.getAppConfig(this).layoutType == 1) {
			// layoutType 1, 5 and any unlisted value use the m1 layout, while 2, 3 and 4 have
			// their own.
			setContentView(R.layout.activity_gallery_m1);
		} else if (ColorThemeUtils.getAppConfig(this).layoutType == 2) {
			setContentView(R.layout.activity_gallery_m2);
		} else if (ColorThemeUtils.getAppConfig(this).layoutType == 3) {
			setContentView(R.layout.activity_gallery_m3);
		} else if (ColorThemeUtils.getAppConfig(this).layoutType == 4) {
			setContentView(R.layout.activity_gallery_m4);
		} else if (ColorThemeUtils.getAppConfig(this).layoutType == 5) {
			setContentView(R.layout.activity_gallery_m1);
		} else {
			setContentView(R.layout.activity_gallery_m1);
		}

		Intent intent = getIntent();
		selectedPosition = intent.getIntExtra(
				"com.welnetix.puublix2.extra.pos_image_selected", 0);
		imagePaths = intent
				.getStringArrayListExtra("com.welnetix.puublix2.extra.images_paths");
		
		// A missing or non-numeric push id makes Integer.valueOf throw, so the empty catch skips
		// the cancel. An id of "17" removes status-bar notification 17.
		try{
			notificationId = intent.getStringExtra("Id_Notification_Por_Push");
				NotificationManager mNotificationManager =
				        (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
				mNotificationManager.cancel(Integer.valueOf(notificationId));
			
		}catch(Exception e){
		}
		try{
			url = intent.getStringExtra("Url");	
		}catch(Exception e){}

		// The loader is sized to the screen's largest dimension and is shared by every page
		// fragment through getImageLoader.
		imageLoader = new ImageLoader2(this,
				ConnectivityUtils.getMaxScreenDimension(this));

		// Seteando un listener que implementará como se cargará la imagen
		// en cada una de las posiciones.
		imageLoader.setImageSource(imageLoadListener);

		// Especificando directorio de cache en disco
		imageLoader.diskCache = CacheUtils.getDiskCache(this,
				"welnetixCache");
		imageLoader.cacheEnabled = false;
		
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		themeColor = ColorThemeUtils.getAppConfig(context).themeColor;
		titleColor = ColorThemeUtils.getAppConfig(context).titleColor;
		rootView = (ViewGroup) findViewById(R.id.rootNode);
		headBar = (RelativeLayout) findViewById(R.id.headBar);
		// Color.parseColor throws IllegalArgumentException if the configured colour string cannot
		// be parsed, which stops onCreate.
		headBar.setBackgroundColor(Color.parseColor(themeColor));
		titleView = (TextView) findViewById(R.id.titleScreen);
		zoomUpButton = (Button) findViewById(R.id.btnZoomUp);
		zoomDownButton = (Button) findViewById(R.id.btnZoomDown);
		zoomControls = findViewById(R.id.zoomControls);
		companyLogo = findViewById(R.id.logoEmpresa);
		
		companyLogo.setOnClickListener(this);
		zoomUpButton.setOnClickListener(this);
		zoomDownButton.setOnClickListener(this);
		
		titleView.setText(R.string.gallery);
		titleView.setTextColor(Color.parseColor(titleColor));

		// The page count comes from the ImageSource set above, so setImageSource must run before
		// the adapter is built.
		pagerAdapter = new ImagePagerAdapter(this,
				getSupportFragmentManager(), imageLoader.getImageSource()
						.getCount(), url);
		

		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(pagerAdapter);
		
		viewPager.setPageTransformer(true, new GalleryPageTransformer());
		viewPager.setPageMargin(ConnectivityUtils.dpToPx(this, 80));

		if (selectedPosition != -1) {
			viewPager.setCurrentItem(selectedPosition);
		}

		viewPager.setOnTouchListener(new GalleryTouchListener(this));
		// The controls hide 2000 ms after opening unless a zoom tap or the touch listener
		// reschedules the runnable.
		handler.postDelayed(hideControlsRunnable, 2000);

		
		// Layout 3 gets Roboto Light, and 1, 2, 4, 7 and 9 get Roboto Regular; values not listed,
		// such as 5, keep the layout's own fonts.
		switch (ColorThemeUtils.getAppConfig(context).layoutType) {
		case 1:
			TypefaceHelper.applyFont(context, rootView, FontType.ROBOTO_REGULAR);
			break;
		case 2:
			TypefaceHelper.applyFont(context, rootView, FontType.ROBOTO_REGULAR);

			break;
		case 3:
			TypefaceHelper.applyFont(context, rootView, FontType.ROBOTO_LIGHT);
			break;
		case 4:
			TypefaceHelper.applyFont(context, rootView, FontType.ROBOTO_REGULAR);
		case 7:
			TypefaceHelper.applyFont(context, rootView, FontType.ROBOTO_REGULAR);
			break;
		case 9:
			TypefaceHelper.applyFont(context, rootView, FontType.ROBOTO_REGULAR);
			break;
		}
		
	}

	@Override
	public void onBackPressed() {
		closeGallery();
	}

	/**
	 * Field initializers like this one and imageLoadListener run at construction, before onCreate
	 * uses them.
	 */
	private Runnable hideControlsRunnable = new GalleryFadeOutTask(this);

	public static Runnable getHideControlsRunnable(
			ImageGalleryActivity imageGalleryActivity) {
		return imageGalleryActivity.hideControlsRunnable;
	}

	private final ImageSource imageLoadListener = new GalleryAdapter(this);

	@Override
	public void onClick(View v) {
		if (v == companyLogo) {
			closeGallery();
		} else if (v == zoomUpButton) {

			// Tapping zoom zooms the current page, cancels the pending hide and restarts the
			// 2000 ms countdown so the controls stay visible while in use.
			currentFragment = this.pagerAdapter.getFragment(this.viewPager
					.getCurrentItem());
			// getFragment can return null for the current page; zoom is then skipped, but the hide
			// timer is still posted below.
			currentImageView = currentFragment != null ? currentFragment.getScaleImageView() : null;

			if (currentImageView != null) {
				currentImageView.zoomIn();
				handler.removeCallbacks(hideControlsRunnable);
			}

			handler.postDelayed(hideControlsRunnable, 2000);
		} else if (v == zoomDownButton) {

			currentFragment = this.pagerAdapter.getFragment(this.viewPager
					.getCurrentItem());
			currentImageView = currentFragment != null ? currentFragment.getScaleImageView() : null;

			if (currentImageView != null) {
				currentImageView.zoomOut();
				handler.removeCallbacks(hideControlsRunnable);
			}

			handler.postDelayed(hideControlsRunnable, 2000);
		}
	}

	/**
	 * ImageDetailFragment calls this from onActivityCreated, so the loader must be set up in
	 * onCreate first.
	 */
	public final AbstractImageLoader getImageLoader() {
		return imageLoader;
	}

	private void closeGallery() {
		// The transition is overridden right after finish, so both Back and the logo close the
		// gallery with the same animation pair.
		this.finish();
		this.overridePendingTransition(R.anim.activity_close_enter,
				R.anim.activity_open_exit);
	}

}
