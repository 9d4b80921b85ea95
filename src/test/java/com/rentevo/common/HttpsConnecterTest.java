/*
 * Tests the HTTPS path the native game uses. JNIReceive.sendHttps posts a form to the server set
 * with setServer, and each line of the answer comes back through NativeGame as its own
 * nativeReceiveHttps call, carrying the two numbers sent with the request. The request runs on its
 * own thread, so tests poll with waitFor while idling the main looper. When the server cannot be
 * reached, a NOTICE dialog appears and its OK button finishes TCGProject.
 */
package com.rentevo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.rensabex.JNIReceive;
import com.rensabex.NativeGame;
import com.rentevo.spiritstones.global.free.TCGProject;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.StandInServers;
import server.StandInServers.Game;

@RunWith(RobolectricTestRunner.class)
public class HttpsConnecterTest {
	private ActivityController<TCGProject> controller;
	private TCGProject tp;

	@Before
	public void start() throws Exception {
		StandInServers.start();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		controller = Robolectric.buildActivity(TCGProject.class).setup();
		tp = controller.get();
		// These are cleared after setup so that anything the activity's own start recorded is
		// dropped, and each test sees only its own calls and requests.
		NativeGame.calls.clear();
		Game.requests.clear();
	}

	@After
	public void end() {
		controller.pause().stop().destroy();
	}

	/** Idles the main looper until the condition holds: the request runs on its own thread. */
	private void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls at most 250 rounds of 20 ms, about 5 seconds, before the final assert fails.
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void thePostReachesTheServerAndEachLineOfItsAnswerTheGame() throws Exception {
		Game.lines = List.of("ok", "gold=5");
		JNIReceive.setServer("127.0.0.1", 443);
		JNIReceive.sendHttps("/game/login.php", "uid=7&name=Kim", 3, 9);
		// The test waits for the last answer line, then checks that the first line also reached
		// the game.
		waitFor(() -> NativeGame.calls.contains("nativeReceiveHttps(gold=5, 3, 9)"));
		assertTrue(NativeGame.calls.contains("nativeReceiveHttps(ok, 3, 9)"));
		assertEquals("/game/login.php", Game.requests.get(0).path);
		assertEquals("Kim", Game.requests.get(0).form.get("name"));
		assertEquals("7", Game.requests.get(0).form.get("uid"));

		JNIReceive.sendHttps("/missing.php", "uid=7", 4, 9); // answered 404: the game hears an empty line
		waitFor(() -> NativeGame.calls.contains("nativeReceiveHttps(, 4, 9)"));
	}

	@Test
	public void anUnreachableServerShowsTheGamesNoticeAndOkClosesTheGame() throws Exception {
		int port;
		// Binding port 0 picks a free loopback port. Closing the socket at once leaves a port that
		// nothing listens on, so the connection is refused.
		try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = free.getLocalPort();
		}
		JNIReceive.setServer("localhost", port);
		JNIReceive.sendHttps("/game/login.php", "uid=7", 3, 9);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("NOTICE", shadowOf(dialog).getTitle().toString());
		assertEquals("102", shadowOf(dialog).getMessage().toString());
		assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(tp.isFinishing());
	}
}
