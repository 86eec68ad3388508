/*
 * Checks the Tapjoy bridge against TapjoyConnect's recorded fields, its offerCompleted hook, and
 * the logs and dialogs Robolectric captures. The connection is read only after the Tapjoy is
 * built, so each test sees the instance that is current from that point. Messages from the bridge
 * are logged under EASY_APP, and events sent to the game are logged under NME.
 */
package org.velritor.nme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.tapjoy.TapjoyConnect;
import com.zentetia.nuts.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TapjoyTest {
	ActivityController<MainActivity> controller;
	Tapjoy tapjoy;
	TapjoyConnect connect;

	@Before
	public void connect() {
		// setup takes the activity through create, start and resume, so the lifecycle test can
		// pause straight away.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		tapjoy = new Tapjoy(controller.get(), "appId", "secretKey");
		connect = TapjoyConnect.getTapjoyConnectInstance();
	}

	@Test
	public void connectRegistersTheInstance() {
		assertSame(tapjoy, Tapjoy.getInstanse());
		// offerCompleted adds 4 to the balance and calls the registered earned-points notifier,
		// which sets earnedPoints and logs.
		TapjoyConnect.offerCompleted(4);
		assertTrue(tapjoy.earnedPoints);
		assertEquals("You've just earned 4 Stars!", ShadowLog.getLogsForTag("EASY_APP").get(0).msg);
	}

	@Test
	public void earnedPointsAreReportedShownAndSpent() {
		tapjoy.getTapPoints();
		// With nothing earned, getTapPoints neither shows a dialog nor sends an event.
		assertNull(ShadowDialog.getLatestDialog());
		assertTrue(ShadowLog.getLogsForTag("NME").isEmpty());

		TapjoyConnect.offerCompleted(5);
		tapjoy.getTapPoints();
		// Event 3 carries the earned amount, 5.
		assertEquals("onCustomEvent 3 5", ShadowLog.getLogsForTag("NME").get(0).msg);
		AlertDialog dialog = (AlertDialog)ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Earned Stars", shadowOf(dialog).getTitle());
		assertEquals("You've just earned 5 Stars!", shadowOf(dialog).getMessage());
		// After reporting, the whole balance is spent, leaving 0.
		assertEquals(0, connect.pointTotal);

		tapjoy.getTapPoints();
		// A third call, with the balance at 0, sends no second event.
		assertEquals(1, ShadowLog.getLogsForTag("NME").size());
	}

	@Test
	public void pointsWhoseSpendFailedAreNotReportedAgain() {
		connect.spendError = "Network error";
		TapjoyConnect.offerCompleted(5);
		tapjoy.getTapPoints();
		connect.spendError = null;
		tapjoy.getTapPoints();
		assertEquals(1, ShadowLog.getLogsForTag("NME").size());

		// Only the newly earned 3 is reported, yet the balance ends at 0, so the earlier 5 are
		// spent without a second event.
		TapjoyConnect.offerCompleted(3);
		tapjoy.getTapPoints();
		assertEquals("onCustomEvent 3 3", ShadowLog.getLogsForTag("NME").get(1).msg);
		assertEquals(0, connect.pointTotal);
	}

	@Test
	public void spendTakesPointsOffUnlessTheBalanceIsTooLow() {
		TapjoyConnect.offerCompleted(5);
		tapjoy.spendTapPoints(2);
		assertEquals(3, connect.pointTotal);
		// 9 exceeds the balance of 3, so the spend is refused and the total stays 3.
		tapjoy.spendTapPoints(9);
		assertEquals(3, connect.pointTotal);
		assertEquals("spendTapPoints error: Balance too low: 3 Stars", ShadowLog.getLogsForTag("EASY_APP").get(3).msg);
	}

	@Test
	public void showOffersOpensTheOfferWall() {
		tapjoy.showOffers();
		assertEquals(1, connect.offersShown);
	}

	@Test
	public void activityLifecycleReachesTapjoy() {
		// Pausing turns display ad auto-refresh off without shutting down; only destroy sends the
		// shutdown event.
		controller.pause();
		assertFalse(connect.displayAdAutoRefresh);
		assertFalse(connect.shutDown);
		controller.stop().destroy();
		assertTrue(connect.shutDown);
	}
}
