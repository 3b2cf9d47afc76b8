/*
 * Robolectric tests of the Moonshine activity and its bridges. The Game shadow replaces addCoins,
 * boughtProduct and productsLoaded, so each reward, purchase or product list lands in one calls
 * list. Each test binds a fresh in-process billing store as the application's service before
 * setting up the activity. That store's catalogue and owned lists decide every billing answer. The
 * other SDKs are checked through the log lines their classes write.
 */
package com.altarel.moonshine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.WindowManager;

import com.android.vending.billing.IInAppBillingService;
import com.tapjoy.TapjoyConnect;

import java.util.*;

import me.kiip.sdk.Kiip;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MoonshineTest.Game.class)
public class MoonshineTest {
	@Implements(Moonshine.class)
	public static class Game extends ShadowActivity {
		/**
		 * Static, so it is shared by every shadow instance; start clears it before each test.
		 */
		static final List<Object> calls = new ArrayList<>();

		@Implementation protected int addCoins(int coins) { calls.add(coins); return 0; }
		@Implementation protected void boughtProduct(String sku) { calls.add(sku); }

		@Implementation
		protected void productsLoaded(List<IAPProduct> items) {
			for (IAPProduct item : items) calls.add(item.getSku() + " " + item.getFormattedPrice());
		}
	}

	private static final String TRUCK = "com.altarel.moonshine.monstertruck";
	private IInAppBillingService.Stub store;
	private ActivityController<Moonshine> controller;
	private Moonshine activity;

	@Before
	public void start() {
		Game.calls.clear();
		store = new IInAppBillingService.Stub(RuntimeEnvironment.getApplication());
		// With a null component name, Robolectric hands this binder to any bindService call the
		// app makes.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(null, store);
		// setup() drives the activity through create, start and resume before each test runs.
		controller = Robolectric.buildActivity(Moonshine.class).setup();
		activity = controller.get();
	}

	/**
	 * Returns the first log entry under the tag, and throws when that tag logged nothing.
	 */
	private static String log(String tag) {
		return ShadowLog.getLogsForTag(tag).get(0).msg;
	}

	@Test
	public void startsFullScreenAndKeepsItsFragments() {
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue(log("Facebook").contains(activity.getString(R.string.app_id)));
		activity = controller.recreate().get();
		assertEquals(2, activity.getSupportFragmentManager().getFragments().size());
	}

	@Test
	public void requestItemsGivesTheGameItsSkusThatTheStoreSells() {
		store.catalogue.put("com.altarel.moonshine.coins1000", "$0.99");
		store.catalogue.put("com.other.game.coins", "$1.99");
		// The store answers only for requested skus it lists, so the other game's sku never
		// reaches productsLoaded.
		InAppXBridge.Bridge("requestItems", null, null);
		assertEquals(List.of("com.altarel.moonshine.coins1000 $0.99"), Game.calls);
	}

	@Test
	public void restoreRefusesAPurchaseTheKeyCannotVerify() {
		store.owned.add(TRUCK);
		InAppXBridge.Bridge("restorePurchases", null, null);
		assertEquals(List.of(), Game.calls);
	}

	@Test
	public void buyProductOpensTheStoreAndAnOwnedItemIsBought() {
		store.catalogue.put(TRUCK, "$2.99");
		InAppXBridge.Bridge("buyProduct", TRUCK, null);
		ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(10001, screen.requestCode);
		shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_CANCELED, null);
		assertEquals(List.of(), Game.calls);
		store.owned.add(TRUCK);
		// With the truck owned, the store answers 7 instead of a buy screen, and the game must
		// still be told it was bought. This launch also needs the cancelled result to have cleared
		// IabHelper's busy flag.
		InAppXBridge.Bridge("buyProduct", TRUCK, null);
		assertEquals(List.of(TRUCK), Game.calls);
	}

	@Test
	public void kiipShowsTheMomentsPoptartAndItsContentGivesCoins() {
		KiipXBridge.Bridge("saveMoment", "level_won", null);
		assertTrue(log("Kiip").contains("level_won"));
		// The test expects Kiip content quantities to arrive as coins, both before and after
		// registerSession.
		Kiip.getInstance().getOnContentListener().onContent(null, "level_won", 25, "t1", "s1");
		KiipXBridge.Bridge("registerSession", null, null);
		Kiip.getInstance().getOnContentListener().onContent(null, "level_won", 5, "t2", "s2");
		assertEquals(List.of(25, 5), Game.calls);
	}

	@Test
	public void playhavenSendsTheContentRequestForThePlacement() {
		PlayhavenXBridge.Bridge("showPlacement", "more_games", null);
		assertTrue(log("PlayHaven").contains("more_games"));
	}

	@Test
	public void tapjoyPointsAreGivenOnceWhenThePlayerComesBack() {
		TapjoyXBridge.Bridge("registerSession", null, null);
		TapjoyConnect.getTapjoyConnectInstance().creditPoints(40);
		TapjoyXBridge.Bridge("showOffers", null, null);
		// One credit of 40 follows from the spend: once the points are spent the balance is 0, so
		// any later check adds nothing, as the direct call below confirms.
		activity.onWindowFocusChanged(true);
		activity.onWindowFocusChanged(true);
		assertEquals(List.of(40), Game.calls);
		TapjoyXBridge.checkTapjoyRewards();
		assertEquals(List.of(40), Game.calls);
	}
}
