/*
 * Picks one of several layouts from the configured template type, reads a title, URL or static
 * HTML string from the launching Intent, and shows that content in one of two web views while
 * hiding the other. A fixed legal-terms URL and the licenses screen go to the plain WebView with
 * JavaScript and DOM storage enabled; any other URL and any static HTML go to the HTML5WebView
 * with zoom enabled. The branch chosen in onCreate decides which view later back presses and the
 * lifecycle methods act on, and static accessors expose the plain view, the progress bar and the
 * context to code holding this activity.
 */
package net.welnetix.core.v1.commons.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.util.HTML5WebView;

import unnamed.WebActivityClient;
import unnamed.ConnectivityUtils;
import unnamed.TypefaceHelper;
import unnamed.FontType;
import unnamed.ColorThemeUtils;

public class WebActivity extends Activity implements View.OnClickListener {

	/**
	 * Always this activity; used for the toast and for reading resource strings.
	 */
	private Context context = this;

	/** Variables propias. */
	private String title;
	private String url;
	private String htmlData;
	private View logoView;
	private WebView webView;
	private HTML5WebView htmlWebView;
	private ViewGroup rootView;
	private ProgressBar progressBar;

	/**
	 * Static accessors let code outside the class, which holds only a WebActivity reference, reach
	 * these private fields.
	 */
	public static WebView getWebView(WebActivity activity) {
		return activity.webView;
	}

	public static ProgressBar getProgressBar(WebActivity activity) {
		return activity.progressBar;
	}

	public static Context getHostContext(WebActivity activity) {
		return activity.context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Define el view que se abrira dependiendo del theme seleccionado
		int view = R.layout.activity_web_m1;
		// Type 1, type 5 and any unmatched value all end up with the m1 layout, because view
		// starts as m1.
		if (ColorThemeUtils.getAppConfig(this).templateType == 1) {
          view = R.layout.activity_web_m1;
		} else if (ColorThemeUtils.getAppConfig(this).templateType == 2) {
          view = R.layout.activity_web_m2;
		} else if (ColorThemeUtils.getAppConfig(this).templateType == 3) {
			view = R.layout.activity_web_m3;
		} else if (ColorThemeUtils.getAppConfig(this).templateType == 4) {
			view = R.layout.activity_web_m4;
		} else if (ColorThemeUtils.getAppConfig(this).templateType == 5) {
			view = R.layout.activity_web_m1;
		}

		// Fija la interfaz visual de usuario
		setContentView(view);

		// Obtiene los componentes de la interfaz de usuario
		this.rootView = (ViewGroup) findViewById(R.id.rootNode);

		// Obtiene los parametros pasados desde la actividad principal
		this.title = getIntent().getStringExtra(
				"com.welnetix.puublix2.extra.web_activity_titulo");
		this.url = getIntent().getStringExtra(
				"com.welnetix.puublix2.extra.web_activity_url");
		this.htmlData = getIntent().getStringExtra(
				"com.welnetix.puublix2.extra.web_activity_static_data");

		// Fija los valores a los componentes de la interfaz visual
		final RelativeLayout headBar = (RelativeLayout) findViewById(R.id.headBar);
		// Color.parseColor throws IllegalArgumentException unless themeColor is a color string it
		// accepts, such as "#RRGGBB"; the same holds for titleColor below.
		headBar.setBackgroundColor(Color.parseColor(ColorThemeUtils
				.getAppConfig(this).themeColor));

		// Obtiene el logo de la empresa y fija la escucha de eventos
		this.logoView = findViewById(R.id.logoEmpresa);
		this.logoView.setOnClickListener(this);

		final TextView titleScreen = (TextView) findViewById(R.id.titleScreen);
		titleScreen.setText(this.title);
		titleScreen.setTextColor(Color.parseColor(ColorThemeUtils
				.getAppConfig(this).titleColor));

		// Obtiene los webviews
		this.webView = (WebView) findViewById(R.id.webView);

		// Zoom is enabled on the HTML5WebView with the on-screen controls hidden, leaving pinch
		// zoom only.
		this.htmlWebView = (HTML5WebView) findViewById(R.id.webViewHtml);
		this.htmlWebView.getSettings().setSupportZoom(true);
		this.htmlWebView.getSettings().setBuiltInZoomControls(true);
		this.htmlWebView.getSettings().setDisplayZoomControls(false);

		// Obtiene la barra de progreso
		this.progressBar = (ProgressBar) findViewById(R.id.progressBar);

		/** En caso de que sea la opcion de condiciones de la LOPD */
		if ("http://www.legal.example/lopd.html".equals(this.url)) {
			// The fixed legal URL is checked before the generic url branch, so it never reaches
			// the HTML5WebView; the progress bar stays visible here for the client to manage.
			this.htmlWebView.setVisibility(View.GONE);

			// Habilita el uso de Javascript
			this.webView.getSettings().setJavaScriptEnabled(true);
			this.webView.getSettings().setDomStorageEnabled(true);
			this.webView.getSettings().setBuiltInZoomControls(false);
			this.webView.getSettings().setSupportZoom(false);

			// Fija el webview helper y carga de la URL
			this.webView
					.setWebViewClient(new WebActivityClient(this));
			// Without a network, a bundled asset copy is shown instead of the remote page.
			if (ConnectivityUtils.isNetworkAvailable(this)) {
				this.webView.loadUrl("http://www.legal.example/lopd.html");
			} else {
				this.webView.loadUrl("file:///android_asset/lopd.html");
			}
		} else if (this.url != null) {
			// Both the plain view and the progress bar are hidden, so only the HTML5WebView shows
			// this page.
			this.webView.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);

			if (ConnectivityUtils.isNetworkAvailable(this)) {
				// Carga de la URL
				this.htmlWebView.loadUrl(this.url);
			} else {
				// Offline, both views and the progress bar end up hidden and only a toast explains
				// why.
				this.htmlWebView.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				Toast.makeText(this.context,
						R.string.no_dispone_de_una_conexion_activa_de_internet,
						Toast.LENGTH_SHORT).show();
			}
		} else if (this.htmlData != null) {
			this.webView.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);

			// The viewport meta pins the scale at 1, and the videoWrapper bottom padding of 56.25%
			// equals 9/16, giving embedded iframes a 16:9 box at full width.
			final String data = "<html><meta charset='UTF-8'><head><meta name='viewport' content='width=device-width, initial-scale=1, maximum-scale=1'><style>"
					+ ".imgresponsive { width:100%; height:auto; } "
					+ ".videoWrapper { position: relative; padding-bottom: 56.25%; padding-top: 25px; height: 0; } .videoWrapper iframe { position: absolute; top: 0; left: 0; width: 100%; height: 100%; }"
					+ "</style></head>"
					+ "<body style='text-align:justify;color:black;font-size:16;margin: 0px 0px 0px 0px; padding:10px !important;'>"
					+ htmlData + "</body></html>";

			// With a null base URL, relative links or images in htmlData have no site to resolve
			// against.
			this.htmlWebView.loadDataWithBaseURL(null, data, "text/html",
					"UTF-8", null);
		} else if (this.title
				.equals(context.getResources().getString(R.string.thanks))) {
			// Reached only when no URL or HTML extra was passed and the title equals the thanks
			// string; this shows the bundled licenses page.
			this.htmlWebView.setVisibility(View.GONE);

			// Habilita el uso de Javascript
			this.webView.getSettings().setJavaScriptEnabled(true);
			this.webView.getSettings().setDomStorageEnabled(true);
			this.webView.getSettings().setBuiltInZoomControls(false);
			this.webView.getSettings().setSupportZoom(false);

			// Fija el webview helper y carga de la URL
			this.webView
					.setWebViewClient(new WebActivityClient(this));
			this.webView.loadUrl("file:///android_asset/licencias.html");
		}

		// Actualiza el tipo de letra a usar para todos los widgets texto
		switch (ColorThemeUtils.getAppConfig(
				context).templateType) {
		// Type 3 gets the light font; types 1, 2, 4 and 7 get the regular one.
		case 1:
			TypefaceHelper
					.applyFont(this, rootView, FontType.ROBOTO_REGULAR);
			break;

		case 2:
			TypefaceHelper
					.applyFont(this, rootView, FontType.ROBOTO_REGULAR);
			break;

		case 3:
			TypefaceHelper.applyFont(this, rootView,
					FontType.ROBOTO_LIGHT);
			break;

		case 4:
			TypefaceHelper
					.applyFont(this, rootView, FontType.ROBOTO_REGULAR);
			break;

		// No case covers type 5 or other values, so those screens keep the layout's default font.
		case 7:
			TypefaceHelper.applyFont(context, rootView,
					FontType.ROBOTO_REGULAR);
			break;
		}

	}

	@Override
	public void onBackPressed() {
		// Web history of the plain view is consumed first, then that of the HTML5WebView, before
		// the screen closes.
		if ((this.webView != null) && (this.webView.canGoBack())) {
			this.webView.goBack();
		} else if ((this.htmlWebView != null) && (this.htmlWebView.canGoBack())) {
			this.htmlWebView.goBack();
		} else {
			// super.onBackPressed already finishes the activity; closeActivity then applies the
			// close animation and vibrates.
			super.onBackPressed();
			closeActivity();
		}
	}

	private void closeActivity() {
		// Cierra la ventana
		this.finish();
		overridePendingTransition(R.anim.activity_close_enter,
				R.anim.activity_open_exit);

		// Vibra el dispositivo
		ConnectivityUtils.vibrate2(this);
	}

	@Override
	public void onClick(View view) {
		// The logo acts as a close button, skipping any web history.
		if (view == this.logoView) {
			closeActivity();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the HTML5WebView state goes into the bundle; the plain view's history is not saved.
		htmlWebView.saveState(outState);
	}

	@Override
	public void onStop() {
		super.onStop();
		// The null checks guard against lifecycle calls arriving before onCreate assigned the
		// view.
		if (htmlWebView != null)
			htmlWebView.stopLoading();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (htmlWebView != null)
			htmlWebView.destroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When the HTML5WebView reports active content, back hides it, destroys the view and
		// finishes; returning true consumes the key, so onBackPressed does not also run.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && htmlWebView.hasActiveContent()) {
			htmlWebView.hideActiveContent();
			htmlWebView.destroy();
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

}
