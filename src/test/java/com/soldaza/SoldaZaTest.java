package com.soldaza;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.FacebookStandIn;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;
import com.soldaza.inter.FacebookUserData;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SoldaZaTest {
	MainActivity activity;
	SoldaZa fb;
	/**
	 * Holds the arguments of the last callback, so a test can check them after idle().
	 */
	Object[] got;

	@Before
	public void start() throws Exception {
		FacebookStandIn.reset();
		FacebookStandIn.account = new JSONObject("{\"id\":\"7\",\"name\":\"Kim\"}");
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		fb = activity.m_soldaZa;
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	void login() {
		activity.m_btn1.performClick();
		idle();
	}

	/**
	 * Both button labels joined by a bar, for example login|don't feed before login.
	 */
	String labels() {
		return activity.m_btn1.getText() + "|" + activity.m_btn2.getText();
	}

	/**
	 * Collects the text of every TextView under v, depth first and one per line, so that a
	 * dialog's shown fields can be searched.
	 */
	static String texts(View v) {
		String all = v instanceof TextView ? ((TextView) v).getText() + "\n" : "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			all += texts(((ViewGroup) v).getChildAt(i));
		return all;
	}

	JSONObject post(String path) throws Exception {
		// Gives the first entry of the data array stored under path; it throws if nothing is
		// stored there.
		return FacebookStandIn.graph.get(path).getJSONArray("data").getJSONObject(0);
	}

	@Test
	public void button1LogsInAndOut() {
		assertEquals("login|don't feed", labels());
		login();
		assertEquals("logout|feed", labels());
		assertEquals(SessionState.OPENED, fb.getSessionState());
		assertTrue(FacebookStandIn.events.contains("fb_mobile_activate_app"));
		// The same button logs out when a session is open.
		login();
		assertEquals("login|don't feed", labels());
		assertEquals(SessionState.CLOSED, fb.getSessionState());
	}

	@Test
	public void loginWithoutAccountIsCancelled() {
		FacebookStandIn.account = null;
		login();
		assertEquals("login|don't feed", labels());
		assertEquals(SessionState.CLOSED_LOGIN_FAILED, fb.getSessionState());
	}

	@Test
	public void button2PostsTheFeed() throws Exception {
		login();
		activity.m_btn2.performClick();
		idle();
		JSONObject feed = post("me/feed");
		assertEquals("_msg", feed.getString("message"));
		assertEquals("_name", feed.getString("name"));
		assertEquals("_caption", feed.getString("caption"));
		assertTrue(feed.getString("description").startsWith("_dsdf"));
		assertTrue(feed.getString("link").startsWith("http://www.tstore.co.kr/"));
		assertEquals("http://cdn.example/ss_logo.jpg", feed.getString("picture"));
	}

	@Test
	public void getUserInfoHandsOverFriendsAndPlayerOrNulls() throws Exception {
		FacebookUserData data = new FacebookUserData() {
			public void callUserData(List<GraphUser> friends, GraphUser user) {
				got = new Object[] { friends, user };
			}
		};
		login();
		fb.getUserInfo(data);
		idle();
		// With me/friends missing from the graph, both the friend list and the player arrive as
		// null.
		assertArrayEquals(new Object[] { null, null }, got);
		FacebookStandIn.graph.put("me/friends", new JSONObject("{\"data\":[{\"id\":\"8\",\"name\":\"Lee\"}]}"));
		fb.getUserInfo(data);
		idle();
		// Once me/friends exists, the list holds Lee and the player is the signed-in Kim.
		assertEquals("Lee", ((List<GraphUser>) got[0]).get(0).getInnerJSONObject().getString("name"));
		assertEquals("Kim", ((GraphUser) got[1]).getInnerJSONObject().getString("name"));
	}

	@Test
	public void dialogsShowAndReportToTheListener() throws Exception {
		WebDialog.OnCompleteListener listener = new WebDialog.OnCompleteListener() {
			public void onComplete(Bundle values, FacebookException error) {
				got = new Object[] { values, error };
			}
		};
		fb.sendRequest("come play", listener);
		// Before login, sendRequest shows no dialog.
		assertNull(ShadowDialog.getLatestDialog());
		FacebookStandIn.graph.put("me/friends", new JSONObject("{\"data\":[{\"id\":\"8\"},{\"id\":\"9\"}]}"));
		login();
		fb.sendRequest("come play", listener);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(texts(dialog.getWindow().getDecorView()).contains("message: come play"));
		// Pressing the dialog's positive button reports friends 8 and 9 as to[0] and to[1].
		dialog.findViewById(android.R.id.button1).performClick();
		Bundle values = (Bundle) got[0];
		assertEquals("8,9", values.getString("to[0]") + "," + values.getString("to[1]"));

		fb.sendFeed("Stones", "cap", "desc", "http://cdn.example/p.jpg", listener);
		dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		String shown = texts(dialog.getWindow().getDecorView());
		for (String field : Arrays.asList("name: Stones", "caption: cap", "description: desc", "picture: http://cdn.example/p.jpg"))
			assertTrue(field, shown.contains(field));
	}

	@Test
	public void sendScoreAsksForPublishPermissionThenPostsPositiveScores() throws Exception {
		assertFalse(fb.isPostAll());
		login();
		fb.sendScore(5);
		idle();
		// Without publish_actions granted, the permission request fails and nothing is posted.
		assertFalse(fb.isPostAll());
		assertNull(FacebookStandIn.graph.get("me/scores"));
		FacebookStandIn.allowed.addAll(Arrays.asList("publish_actions", "create_note"));
		fb.sendScore(5);
		idle();
		// Once the permissions are granted, the first sendScore only updates the token
		// (OPENED_TOKEN_UPDATED) and still posts nothing.
		assertTrue(fb.isPostAll());
		assertEquals(SessionState.OPENED_TOKEN_UPDATED, fb.getSessionState());
		assertNull(FacebookStandIn.graph.get("me/scores"));
		fb.sendScore(0);
		fb.sendScore(12);
		idle();
		// The score 0 is not posted but 12 is, so me/scores holds exactly one entry and a toast
		// confirms it.
		assertEquals(1, FacebookStandIn.graph.get("me/scores").getJSONArray("data").length());
		assertEquals("12", post("me/scores").getString("score"));
		assertEquals("success send score", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void isFacebookLikeLooksAtTheFirstPageOfLikes() throws Exception {
		// The page of likes carries an empty paging object and only ids on this first page count,
		// so 200 is found and 300 is not.
		FacebookStandIn.graph.put("me/likes", new JSONObject("{\"data\":[{\"id\":\"100\"},{\"id\":\"200\"}],\"paging\":{}}"));
		login();
		assertTrue(fb.isFacebookLike("200"));
		assertFalse(fb.isFacebookLike("300"));
	}

	@Test
	public void logEventFormsReachTheAppEventsLogger() {
		Bundle params = new Bundle();
		params.putString("item", "gem");
		fb.logEvent("a");
		fb.logEvent("b", 2.0);
		fb.logEvent("c", params);
		fb.logEvent("d", 3.0, params);
		// Each form appears as the name, then the value, then key=value pairs, as in d 3.0
		// item=gem.
		assertTrue(FacebookStandIn.events.containsAll(Arrays.asList("a", "b 2.0", "c item=gem", "d 3.0 item=gem")));
	}
}
