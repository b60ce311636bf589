/*
 * Tests ComentariosFragment hosted in a bare FragmentActivity, against a test server holding the
 * comments and an API key that is also saved as the device's key. The first test checks that only
 * the opened notification's comments are shown. It then checks that posting sends the nick, text
 * and notification id, adds a row and clears the input. The second test checks that an empty
 * comment is refused before anything is sent.
 */
package net.welnetix.core.v2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.welnetix.EscolapiosSevilla.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ContentServer;
import start.AppTestRunner;
import unnamed.NotificationsTestConfig;

@RunWith(AppTestRunner.class)
public class ComentariosFragmentTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		ContentServer.reset();
		NotificationsTestConfig.save(NotificationsTestConfig.NEWS);
		// The same key is held by the server and saved as the device's key below, so both sides
		// share it.
		ContentServer.put("apikeys", "k-5521", "{\"email\":\"ana@example.com\"}");
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("X-API-KEY", "k-5521").commit();
	}

	@Test
	public void listsTheNotificationsCommentsAndPostsANewOne() throws Exception {
		// Comment 1 belongs to notification 5 and comment 2 to notification 6, so opening 5 must
		// show only the first.
		ContentServer.put("comments", "1", "{\"idNotification\":\"5\",\"nickname\":\"Ana\",\"comment\":\"¡Allí estaremos!\","
				+ "\"created_at\":\"1700000000\"}");
		ContentServer.put("comments", "2", "{\"idNotification\":\"6\",\"nickname\":\"Eva\",\"comment\":\"Otra cosa\","
				+ "\"created_at\":\"1700000100\"}");
		View root = open("5");
		LinearLayout box = (LinearLayout) root.findViewById(R.id.cajaComentarios);
		AppTestRunner.runUntil(() -> box.getChildCount() == 1);

		assertEquals(1, box.getChildCount());
		assertEquals("Ana", text(box.getChildAt(0), R.id.nickname));
		assertEquals("¡Allí estaremos!", text(box.getChildAt(0), R.id.comment));
		// created_at is in seconds; times 1000 it becomes 1700000000000 milliseconds, formatted in
		// the device's default time zone.
		assertEquals(new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date(1700000000000L)), text(box.getChildAt(0), R.id.date));

		((EditText) root.findViewById(R.id.editTextNick)).setText("Luis");
		((EditText) root.findViewById(R.id.editTextComentario)).setText("Llevo la merienda");
		root.findViewById(R.id.btnComentar).performClick();
		// The new row appears only once the post has completed, and waiting for two children ties
		// the asserts to that.
		AppTestRunner.runUntil(() -> box.getChildCount() == 2);

		JSONObject posted = new JSONObject(ContentServer.received("addcomment").get(0));
		assertEquals("Luis", posted.getString("nickname"));
		assertEquals("Llevo la merienda", posted.getString("comment"));
		assertEquals("5", posted.getString("idNotification"));
		assertEquals(2, box.getChildCount());
		assertEquals("Llevo la merienda", text(box.getChildAt(1), R.id.comment));
		assertEquals("", ((EditText) root.findViewById(R.id.editTextComentario)).getText().toString());
		assertEquals(app.getString(R.string.comentario_anadido_con_exito), ShadowToast.getTextOfLatestToast());
		// Each recorded request that mentions comment must carry an https address.
		assertTrue(ContentServer.requests().stream().filter(r -> r.contains("comment")).allMatch(r -> r.contains(" https://")));
	}

	@Test
	public void anEmptyCommentIsNotSent() throws Exception {
		View root = open("5");
		// Neither field was filled in, so the empty-comment check applies.
		root.findViewById(R.id.btnComentar).performClick();

		assertEquals(app.getString(R.string.no_deje_el_comentario_vacio), ShadowToast.getTextOfLatestToast());
		assertEquals(0, ContentServer.received("addcomment").size());
	}

	/**
	 * commitNow adds the fragment at once, so its view exists when returned; the id travels as the
	 * idNotification argument.
	 */
	private View open(String idNotification) {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ComentariosFragment fragment = new ComentariosFragment();
		Bundle args = new Bundle();
		args.putString("idNotification", idNotification);
		fragment.setArguments(args);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		return fragment.getView();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
