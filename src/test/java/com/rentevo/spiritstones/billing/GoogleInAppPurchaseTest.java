/*
 * Tests in-app billing as the native game drives it through JNIReceive. A purchase opens the
 * purchase screen with request code 1001, and the test answers it with IabHelper.screenAnswer. The
 * receipt is then checked with the Verify server, and the game hears nativePurchasItemResult. A
 * verified purchase is consumed, its receipt is stored, and it is logged and reported to the
 * trackers. Pending purchases live in PurchasDataManager's list file. Billing runs timer threads
 * of its own, so tests poll with waitFor.
 */
package com.rentevo.spiritstones.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.util.IabHelper;
import com.facebook.FacebookStandIn;
import com.mobileapptracker.MobileAppTracker;
import com.rensabex.JNIReceive;
import com.rensabex.NativeGame;
import com.rentevo.spiritstones.global.free.TCGProject;

import it.partytrack.sdk.Track;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.PurchaseLog;
import server.StandInServers;
import server.StandInServers.Verify;

@RunWith(RobolectricTestRunner.class)
public class GoogleInAppPurchaseTest {
	/**
	 * The call the game gets for each failed purchase; failures() counts how many times it
	 * appears.
	 */
	private static final String FAILED = "nativePurchasItemResult(-2, , false)";
	private ActivityController<TCGProject> controller;
	private TCGProject tp;

	@Before
	public void start() throws Exception {
		StandInServers.start();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		FacebookStandIn.reset();
		Verify.verified = false;
		Verify.received.clear();
		PurchaseLog.logs.clear();
		MobileAppTracker.actions.clear();
		Track.payments.clear();
		controller = Robolectric.buildActivity(TCGProject.class).setup();
		tp = controller.get();
		idle();
		// The list is emptied after startup so that no pending receipt left from an earlier run
		// affects the counts.
		PurchasDataManager.getInstance(tp).removeAll();
		NativeGame.calls.clear();
	}

	@After
	public void end() {
		NativeGame.texts.clear();
		controller.pause().stop().destroy();
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds: billing's timers are threads of their own. */
	private void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls for up to 45 seconds of wall-clock time, since the billing threads run on real
		// time.
		for (long end = System.currentTimeMillis() + 45000; !condition.getAsBoolean() && System.currentTimeMillis() < end;) {
			Thread.sleep(20);
			idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	private int failures() {
		return (int) NativeGame.calls.stream().filter(FAILED::equals).count();
	}

	/** The game buys the item, paid for by the test: the purchase screen that opens. */
	private IntentForResult purchaseScreen(int item, String sku) {
		// Records the payment that the screen's answer will carry. The half-second idle lets the
		// purchase step that follows purchasItem open the screen.
		IabHelper.pay(sku);
		JNIReceive.purchasItem(item);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		idle();
		IntentForResult screen = shadowOf(tp).getNextStartedActivityForResult();
		assertEquals(1001, screen.requestCode);
		return screen;
	}

	@Test
	public void nothingBoughtOrAnItemPastTheListFailsAndSetsUpBillingAgain() {
		// Buying with nothing paid fails once and replaces the billing helper with a new one. Item
		// 13 is past the list and fails as well.
		Object billing = tp.m_googleInappPurchase.m_labHelper;
		JNIReceive.purchasItem(1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		idle();
		assertEquals(1, failures());
		assertNotSame(billing, tp.m_googleInappPurchase.m_labHelper);

		JNIReceive.purchasItem(13);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(2, failures());
	}

	@Test
	public void aVerifiedPurchaseIsConsumedStoredLoggedAndTracked() throws Exception {
		Verify.verified = true;
		IntentForResult screen = purchaseScreen(1, "ss2013_20gem");
		// The screen returns RESULT_OK with the answer built for its intent, and the verified
		// result then arrives from a billing thread.
		shadowOf(tp).receiveResult(screen.intent, Activity.RESULT_OK, IabHelper.screenAnswer(screen.intent));
		waitFor(() -> NativeGame.calls.contains("nativePurchasItemResult(1,  , true)"));
		// The stored receipt equals the verify string the purchase kept, and the pending list is
		// empty once the purchase is consumed.
		assertEquals(tp.m_googleInappPurchase.m_verifyString, tp.getSharedPreferences("Cocos2dxPrefsFile", 0).getString("receipt", null));
		assertEquals(0, PurchasDataManager.getInstance(tp).getListSize());
		waitFor(() -> PurchaseLog.logs.contains("GEM_POUCH ss2013_20gem 2"));
		assertTrue(MobileAppTracker.actions.contains("purchase [GEM_POUCH x1 1.99] 1.99 USD"));
		assertTrue(Track.payments.contains("GEM_POUCH 1.99 USD 1"));
		assertTrue(FacebookStandIn.events.contains("fb_mobile_purchase 1.99 fb_currency=USD"));
	}

	@Test
	public void theScreenFailsWithoutDataOrOkAndANotVerifiedPurchaseFails() throws Exception {
		// A missing data intent and a result other than OK each count as a failure straight away,
		// without any screen.
		tp.onActivityResult(1001, Activity.RESULT_OK, null);
		tp.onActivityResult(1001, Activity.RESULT_CANCELED, new Intent());
		assertEquals(2, failures());

		IntentForResult screen = purchaseScreen(1, "ss2013_20gem");
		Intent answer = IabHelper.screenAnswer(screen.intent);
		shadowOf(tp).receiveResult(screen.intent, Activity.RESULT_OK, answer);
		waitFor(() -> failures() == 3);
		// Even when it answers not verified, the server has received the raw purchase data as
		// r_data and the app's package name.
		assertEquals(answer.getStringExtra("INAPP_PURCHASE_DATA"), Verify.received.get(0).get("r_data"));
		assertEquals(tp.getPackageName(), Verify.received.get(0).get("package_name"));
	}

	@Test
	public void checkPaymentWalksTheItemsAndNamesThoseFoundInTheNotice() throws Exception {
		Verify.verified = true;
		NativeGame.texts.put("NONGET_GET", "Found: %s");
		PurchasDataManager.getInstance(tp).addPurchaseData("earlier", 4);
		// Play billing took a payment that the app did not consume (it stopped before)
		IabHelper play = new IabHelper(tp, GoogleInAppPurchase.PUBLIC_KEY);
		IabHelper.pay("ss2013_53gem");
		play.launchPurchaseFlow(tp, "ss2013_53gem", 1001, (result, purchase) -> {}, "");
		play.handleActivityResult(1001, Activity.RESULT_OK, IabHelper.screenAnswer(shadowOf(tp).getNextStartedActivityForResult().intent));

		// The check reports the held payment as item 2 and twelve failures, and it leaves the
		// pending list empty. The found item's name fills the NONGET_GET text shown in the last
		// dialog.
		JNIReceive.startCheckPayment();
		waitFor(() -> NativeGame.calls.contains("nativeEndCheckPayment()"));
		assertEquals(12, failures());
		assertTrue(NativeGame.calls.contains("nativePurchasItemResult(2,  , true)"));
		assertEquals(0, PurchasDataManager.getInstance(tp).getListSize());
		assertEquals("Found: GEM2", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void pendingPurchasesAreKeptForTheNextStart() throws Exception {
		PurchasDataManager.getInstance(tp).addPurchaseData("receipt-1", 3);
		// loadListFile reads the list back from the file, as the next start would.
		PData kept = PurchasDataManager.getInstance(tp).loadListFile().list.get(0); // what the next start loads
		assertEquals("receipt-1", kept.receipt);
		assertEquals(3, kept.itemIdNum);
		// The list file must be closed once it has been saved.
		assertFalse(heldOpen(PurchasDataManager.FILE_NAME));
	}

	/** Whether this process still holds a file of that name open. */
	private static boolean heldOpen(String name) throws IOException {
		// Each entry in /proc/self/fd is a link to what that descriptor has open, so this check
		// works only on Linux.
		try (DirectoryStream<Path> fds = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
			for (Path fd : fds)
				try {
					// A descriptor can close between listing the directory and reading its link;
					// such a descriptor is skipped.
					if (Files.readSymbolicLink(fd).toString().endsWith("/" + name))
						return true;
				} catch (IOException closedMeanwhile) {
				}
		}
		return false;
	}
}
