/*
 * Robolectric tests of the survey screen opened straight on survey s1, which setUp stores in the
 * in-memory content server. One test taps the finish button with nothing answered and checks the
 * empty-answer toast and that no result was sent. The other stores a result from this device first
 * and checks the answered title and the hidden finish area.
 */
package net.welnetix.core.v2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import net.welnetix.EscolapiosSevilla.R;
import server.ContentServer;
import start.AppTestRunner;

@RunWith(AppTestRunner.class)
public class EncuestasActivityTest {

	@Before
	public void setUp() {
		// Resetting first means each test sees only the records it stores itself.
		ContentServer.reset();
		ContentTestConfig.save();
		// The sample survey from ListEncuestasActivityTest has three questions, which is why the
		// first test waits for three child views.
		ContentServer.put("surveys", "s1", ListEncuestasActivityTest.survey("s1", "Primera"));
	}

	private static EncuestasActivity open() {
		// The udid U1 and empty id_device match the result record stored in the second test.
		return Robolectric.buildActivity(EncuestasActivity.class, new Intent().putExtra("idSurvey", "s1")
				.putExtra(ContentTestConfig.CATEGORY, 5).putExtra("udid", "U1").putExtra("id_device", "")).setup().get();
	}

	/** Job 37, error path: an unanswered multiple-choice question stops the send. */
	@Test
	public void refusesToSendWithAnUnansweredChoice() throws Exception {
		final EncuestasActivity survey = open();
		final LinearLayout questions = survey.findViewById(R.id.layoutSurveys);
		// Questions are laid out asynchronously, so the click waits until all three are present.
		AppTestRunner.runUntil(() -> questions.getChildCount() == 3);
		survey.findViewById(R.id.btnTerminar).performClick();
		Thread.sleep(500); // a send, if one had started, would have reached the server by now
		// Idling the main looper delivers the toast the click posted.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(survey.getString(R.string.check_vacio), ShadowToast.getTextOfLatestToast());
		assertTrue(ContentServer.received("saveresult").isEmpty());
	}

	/** Job 37: a survey this device has answered is not offered again (the server's 404). */
	@Test
	public void anAnsweredSurveyShowsAlreadyAnswered() throws Exception {
		ContentServer.put("results", "r1", "{\"idPoll\":\"s1\",\"udid\":\"U1\",\"iduserdevice\":\"\"}");
		final EncuestasActivity survey = open();
		final TextView title = survey.findViewById(R.id.titleSurvey);
		// The title stays empty until loading ends, so any text means the answered check has
		// returned.
		AppTestRunner.runUntil(() -> title.getText().length() > 0);
		assertEquals(survey.getString(R.string.already_answer), title.getText().toString());
		assertEquals(View.GONE, survey.findViewById(R.id.layoutTerminar).getVisibility());
	}
}
