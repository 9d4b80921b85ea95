/*
 * Drives GameServiceManager's sign-in on a bare Activity through a refused connection and its
 * resolution. GoogleApiClient.refuseNextConnect makes the next connection fail, so login starts a
 * resolution with GameHelper.RC_RESOLVE. The test answers it through onActivityResult, as the host
 * activity would. A cancelled resolution tells the listener false and leaves a sign-in error. A
 * second refused login answered RESULT_OK tells true, signs in and clears the error.
 */
package com.prinedex.modulepackage.gameservice;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameServiceManagerTest {
	@Test
	public void aRefusedSignInFailsWhenItsResolutionIsCancelledAndSignsInWhenAccepted() {
		Activity host = Robolectric.buildActivity(Activity.class).create().get();
		GameServiceManager manager = new GameServiceManager(host);
		List<Boolean> heard = new ArrayList<Boolean>();
		manager.onCreate();
		GoogleApiClient.refuseNextConnect();
		manager.onStart();
		manager.login(heard::add);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(GameHelper.RC_RESOLVE, shadowOf(host).getLastIntentSenderRequest().requestCode);
		manager.onActivityResult(GameHelper.RC_RESOLVE, Activity.RESULT_CANCELED, null);
		assertEquals(List.of(false), heard);
		assertTrue(manager.mHelper.hasSignInError());
		assertFalse(manager.isLogin());

		// The listener list is kept, so the second answer is appended after the first false.
		GoogleApiClient.refuseNextConnect();
		manager.login(heard::add);
		shadowOf(Looper.getMainLooper()).idle();
		manager.onActivityResult(GameHelper.RC_RESOLVE, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of(false, true), heard);
		assertTrue(manager.isLogin());
		assertFalse(manager.mHelper.hasSignInError());
	}
}
