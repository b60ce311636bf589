package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import net.welnetix.EscolapiosSevilla.R;
import net.welnetix.core.v1.commons.model.Notification;
import server.ContentServer;
import start.AppTestRunner;

/** What the detail-screen tests put in: the config, notification 42 with its media, and its images on the server. */
public final class DetailTestContent {

	public static final String TITLE = "Jornada de puertas abiertas";
	public static final String DESCRIPTION = "Visita el colegio el sábado";
	public static final String MARKET = "http://play.google.com/store/apps/details?id=net.welnetix.EscolapiosSevilla";
	public static final byte[] PNG = java.util.Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

	/** Saves the config as the splash download does: detail screens version, push category 7 with the loyalty flag. */
	public static void config(final int detailVersion, final String loyalty) {
		config(detailVersion, loyalty, "");
	}

	/** The same config with more categories after category 7. */
	public static void config(final int detailVersion, final String loyalty, final String moreCategories) {
		ColorThemeUtils.saveConfig(RuntimeEnvironment.getApplication(), "{\"update\":\"yes\",\"config\":{"
				+ "\"caption\":\"Escolapios Sevilla\",\"idAdvertiser\":\"123\",\"bundleName\":\"EscolapiosSevilla\","
				+ "\"version\":\"2\",\"registerWizard\":\"0\",\"expirationDate\":\"1000\",\"projectType\":\"1\","
				+ "\"layoutVersion\":\"1\",\"detailVersion\":\"" + detailVersion + "\",\"idBannerCategory\":\"0\"},"
				+ "\"style\":{\"mainColorHEX\":\"#1E5AA0\",\"hoverColorHEX\":\"#153F70\",\"foregroundHEX\":\"#FFFFFF\"},"
				+ "\"info\":{\"title\":\"Escolapios Sevilla\",\"email\":\"info@escolapios.example\",\"phone\":\"954123456\","
				+ "\"twitter\":\"https://twitter.com/escolapios\"},\"categoriesNew\":[{\"id\":\"1\",\"type\":\"push\","
				+ "\"title\":\"Noticias\",\"idCategory\":\"7\",\"loyalty\":\"" + loyalty + "\",\"comments\":\"0\"}" + moreCategories + "]}");
	}

	/** Saves notification 42 through the model as the sync does (Gson from the server JSON), its images served. */
	public static Notification store(final String media) {
		final Application app = RuntimeEnvironment.getApplication();
		ContentServer.putFile("http://cdn.example/img/a.png", PNG);
		ContentServer.putFile("http://cdn.example/img/b.png", PNG);
		final Notification n = new Gson().fromJson("{\"_id\":\"42\",\"versionCode\":5,\"category\":7,\"title\":\"" + TITLE
				+ "\",\"description\":\"" + DESCRIPTION + "\"," + media + "}", Notification.class);
		n.setContext(app);
		n.save();
		return n;
	}

	public static final String TWO_IMAGES = "\"images\":[\"http://cdn.example/img/a.png\",\"http://cdn.example/img/b.png\"]";

	/** Starts the screen as the list and the status bar do and lets its loader finish. */
	public static Activity open(final Class<?> screen, final Notification n) throws Exception {
		final Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
				.putExtra("com.welnetix.puublix2.extra.notification", n);
		@SuppressWarnings("unchecked")
		final Activity a = Robolectric.buildActivity((Class<Activity>) screen, intent).setup().get();
		AppTestRunner.runUntil(() -> a.findViewById(R.id.progressBar).getVisibility() == View.INVISIBLE);
		return a;
	}

	/** Waits for the next started activity (null after 15 s). */
	public static Intent nextStarted() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		AppTestRunner.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		return shadowOf(app).getNextStartedActivity();
	}
}
