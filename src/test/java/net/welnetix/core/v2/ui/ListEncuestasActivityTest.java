/*
 * Robolectric tests of the survey list and the answer flow; this class also supplies the sample
 * survey JSON that EncuestasActivityTest uses. The first test lists two stored surveys and taps
 * the first. It hands the resulting intent to EncuestasActivity, answers a multiple-choice, a
 * free-text and a rating question, and checks the single saveresult request field by field. The
 * second test queues AsyncTask work in a list so it can run the loads one at a time. It withdraws
 * the API key between the availability check and the download, then checks for the
 * connection-error toast.
 */
package net.welnetix.core.v2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import net.welnetix.EscolapiosSevilla.R;
import server.ContentServer;
import start.AppTestRunner;

@RunWith(AppTestRunner.class)
public class ListEncuestasActivityTest {

	@Before
	public void setUp() {
		// Resetting the server and then saving the test config gives each test the same starting
		// state.
		ContentServer.reset();
		ContentTestConfig.save();
	}

	/** An open survey: a three-option multiple choice (at most 2), a free text and a rating question. */
	static String survey(final String id, final String title) {
		// start and end are computed from today, from yesterday to five days ahead, so the survey
		// is open whenever the tests run; maxselect "2" is the limit the over-limit tap depends
		// on.
		return "{\"id\":\"" + id + "\",\"title\":\"" + title + "\",\"description\":\"Sobre " + title + "\",\"start\":\""
				+ LocalDate.now().minusDays(1) + "\",\"end\":\"" + LocalDate.now().plusDays(5) + "\",\"questions\":["
				+ "{\"id\":\"q1\",\"question\":\"Color?\",\"hasnsnc\":\"1\",\"idPollType\":\"1\",\"options\":[\"Rojo\",\"Azul\",\"Verde\"],\"maxselect\":\"2\"},"
				+ "{\"id\":\"q2\",\"question\":\"Opinion?\",\"hasnsnc\":\"1\",\"idPollType\":\"2\"},"
				+ "{\"id\":\"q3\",\"question\":\"Nota?\",\"hasnsnc\":\"0\",\"idPollType\":\"3\"}]}";
	}

	/** Job 37: the open surveys are listed, a tapped one is answered and its answers are sent. */
	@Test
	public void listsAnswersAndSendsASurvey() throws Exception {
		ContentServer.put("surveys", "s1", survey("s1", "Primera"));
		ContentServer.put("surveys", "s2", survey("s2", "Segunda"));
		final ListEncuestasActivity list = Robolectric.buildActivity(ListEncuestasActivity.class,
				new Intent().putExtra(ContentTestConfig.CATEGORY, 5)).setup().get();
		final ListView rows = list.findViewById(R.id.encuestasList);
		AppTestRunner.runUntil(() -> rows.getAdapter() != null);
		assertEquals(2, rows.getAdapter().getCount());
		assertTrue(ContentServer.requests().stream().allMatch(r -> r.contains(" https://")));
		assertEquals("Encuestas", ((TextView) list.findViewById(R.id.titleScreen)).getText().toString());
		final View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("Primera", ((TextView) row.findViewById(R.id.title)).getText().toString());
		// Tapping the row's container starts EncuestasActivity with an intent carrying the survey
		// id, and that intent is reused below unchanged.
		row.findViewById(R.id.layoutContainer).performClick();
		final Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals("s1", next.getStringExtra("idSurvey"));

		// visible() attaches the window, so the rating bar is laid out with a real width for the
		// touch below.
		final EncuestasActivity survey = Robolectric.buildActivity(EncuestasActivity.class, next).setup().visible().get();
		final LinearLayout questions = survey.findViewById(R.id.layoutSurveys);
		AppTestRunner.runUntil(() -> questions.getChildCount() == 3);
		// The first question's checkboxes are found by the view ids 1, 2 and 3.
		final LinearLayout options = questions.getChildAt(0).findViewById(R.id.layoutQuestions);
		((CheckBox) options.findViewById(1)).performClick();
		((CheckBox) options.findViewById(3)).performClick();
		((CheckBox) options.findViewById(2)).performClick(); // a third choice is over the maximum of 2
		// Options 1 and 3 already reach the maximum of 2, so the tap on option 2 leaves it
		// unchecked.
		assertFalse(((CheckBox) options.findViewById(2)).isChecked());
		((EditText) questions.getChildAt(1).findViewById(R.id.editTextRespuesta)).setText("Muy bien");
		final RatingBar stars = questions.getChildAt(2).findViewById(R.id.ratingBar);
		// A single ACTION_DOWN at 70% of the bar's width sets the rating that is sent as "4"
		// below.
		stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, stars.getWidth() * 0.7f, 5, 0));
		survey.findViewById(R.id.btnTerminar).performClick();
		// The activity finishes once the send succeeds, so isFinishing marks the request as done.
		AppTestRunner.runUntil(survey::isFinishing);

		assertEquals(1, ContentServer.received("saveresult").size());
		final JSONObject sent = new JSONObject(ContentServer.received("saveresult").get(0));
		assertEquals("s1", sent.getString("idPoll"));
		assertEquals("U1", sent.getString("udid"));
		// answers is a JSON string nested inside the payload, so it has to be parsed a second
		// time.
		final JSONObject answers = new JSONObject(sent.getString("answers"));
		// The two kept choices are sent as their numbers joined by ", ".
		assertEquals("1, 3", answers.getJSONObject("q1").getString("answer"));
		assertEquals("Muy bien", answers.getJSONObject("q2").getString("answer"));
		assertEquals("4", answers.getJSONObject("q3").getString("answer"));
		assertEquals(survey.getString(R.string.survey_ok), ShadowToast.getTextOfLatestToast());
		assertTrue(survey.isFinishing());
	}

	/** A surveys download refused after the availability check said yes tells the user. */
	@Test
	public void aFailedSurveysDownloadSaysSo() throws Exception {
		ContentServer.put("surveys", "s1", survey("s1", "Primera"));
		final List<Runnable> loads = new ArrayList<Runnable>();
		// Every AsyncTask's work goes into this list instead of running, so the test decides when
		// each load runs.
		ShadowPausedAsyncTask.overrideExecutor(loads::add);
		final ListEncuestasActivity list = Robolectric.buildActivity(ListEncuestasActivity.class,
				new Intent().putExtra(ContentTestConfig.CATEGORY, 5)).setup().get();
		// The first queued task is the availability check; its result is delivered when the main
		// looper is idled.
		loads.remove(0).run(); // the availability check says yes
		ContentServer.remove("apikeys", "K1"); // and the key is withdrawn before the download
		// Posting the check's result queues the download task that runs next.
		shadowOf(Looper.getMainLooper()).idle();
		// With the key gone, the server refuses this download, and the screen turns that refusal
		// into the error toast.
		loads.remove(0).run();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(list.getString(R.string.ha_ocurrido_un_error_intentando_conectar_con_el_servicio),
				ShadowToast.getTextOfLatestToast());
	}
}
