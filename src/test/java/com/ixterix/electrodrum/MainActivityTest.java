/*
 * Robolectric tests of the launch screen, run on a 360×640 dp xxhdpi screen. They cover the
 * loading overlay and its 6 s timeout, and view sizes scaled from the screen width. They also
 * cover what the Facebook and Unity stubs do at launch, the banner fallback, store links with
 * their web fallback, the Start button and the exit dialog. Posted ad answers and delayed tasks
 * run only when a test idles the main looper, so each test chooses when they happen.
 * DrumScreenTest also uses the static helpers freshProcess, launch and idle.
 */
package com.ixterix.electrodrum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.ixterix.flute.R;
import com.unity3d.services.UnityServices;
import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MainActivityTest {

	/** Statics start fresh with each process; one test's launch must not leak into the next. */
	@Before
	public void freshProcess() {
		// Each static returns to its value in a new process: the launch ad is wanted again, no ad
		// fills, nothing counts as shown, and SoundManager builds new pools on next use.
		MainActivity.showAdOnLoad = true;
		SoundManager.instance = null;
		AdSettings.serveTestAds = false;
		UnityServices.serveTestAds = false;
		InterstitialAd.shownCount = 0;
		ShowAdPlacementContent.shownCount = 0;
	}

	static MainActivity launch() {
		// setup() runs create through resume but not tasks posted to the main looper, so ad
		// answers wait for idle() or idleFor().
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static void idle() {
		// Runs the tasks already due without moving the clock, so the 1.5 s toast and the 6 s
		// overlay timeout stay pending.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Lets the web page open while no store app handles market: links. */
	private static void webOnly(String... urls) {
		// With activity checking on, starting an intent that nothing resolves throws, so market:
		// links fail and the web page must be used instead; before this call every started intent
		// is simply recorded.
		shadowOf(app()).checkActivities(true);
		for (String url : urls) {
			// Registers a resolver for the exact VIEW intent of each given URL, so only those web
			// pages can open.
			ResolveInfo info = new ResolveInfo();
			info.activityInfo = new ActivityInfo();
			info.activityInfo.packageName = "browser";
			info.activityInfo.name = "Browser";
			shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), info);
		}
	}

	private static String nextUrl() {
		// With no started intent this is null and the getAction call fails, so each call must
		// follow a click that started one.
		Intent intent = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	@Test
	public void launchShowsOverlayAndSizesViewsUntilSixSecondsPass() {
		// create() alone stops before start and resume, and the overlay must already be visible at
		// that point.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
		assertEquals(View.VISIBLE, MainActivity.loadingLayout.getVisibility());
		// 360 dp at xxhdpi is 1080 px; views scale from a 720 px design width, so Start is 290 ×
		// 1080 / 720 = 435 px and piano is 70 × 1080 / 720 = 105 px.
		assertEquals(1080, AppConfig.getInstance().screenWidth);
		assertEquals(290 * 1080 / 720, activity.startButton.getLayoutParams().width);
		assertEquals(70 * 1080 / 720, activity.pianoButton.getLayoutParams().width);
		assertNotNull(activity.tablaSpinner.getAnimation());

		// After 6 s of looper time the overlay hides, the spinner's animation is cleared and the
		// launch ad is no longer wanted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
		assertEquals(View.GONE, MainActivity.loadingLayout.getVisibility());
		assertNull(activity.tablaSpinner.getAnimation());
		assertFalse(MainActivity.showAdOnLoad);
	}

	@Test
	public void failedInterstitialHidesOverlayWithoutWaiting() {
		launch();
		// With both networks failing, idling without advancing the clock already hides the
		// overlay, and no interstitial is shown.
		idle();
		assertEquals(View.GONE, MainActivity.loadingLayout.getVisibility());
		assertEquals(0, InterstitialAd.shownCount + ShowAdPlacementContent.shownCount);
	}

	@Test
	public void launchShowsOneInterstitialWhenBothNetworksAreReady() {
		AdSettings.serveTestAds = true;
		UnityServices.serveTestAds = true;
		launch();
		// Both networks are ready, yet only one interstitial may be shown in total.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
		assertEquals(1, InterstitialAd.shownCount + ShowAdPlacementContent.shownCount);
		assertEquals(View.GONE, MainActivity.loadingLayout.getVisibility());
	}

	@Test
	public void failedFacebookBannerLoadsOneUnityBannerInItsContainer() {
		UnityServices.serveTestAds = true;
		MainActivity activity = launch();
		idle();
		// Only Unity serves, so the failed Facebook banner is followed by a Unity banner; a second
		// Facebook failure must leave the child count at two.
		assertEquals(2, activity.adContainer.getChildCount());
		activity.bannerAdView.loadAd();
		idle();
		assertEquals(2, activity.adContainer.getChildCount());
	}

	@Test
	public void storeButtonsOpenTheirMarketPagesOrElseTheWeb() {
		MainActivity activity = launch();
		View[] buttons = {activity.pianoButton, activity.tablaButton, activity.editorButton, activity.moreButton};
		// The arrays pair with the buttons by index; the market link is tried first, and the web
		// link only when no activity resolves the market one.
		String[] market = {"market://details?id=com.examplestudio.piano", "market://details?id=com.examplestudio.tabla",
				"market://details?id=com.examplestudio.electrodrum", "market://search?q=pub:Example+Studio"};
		String[] web = {"https://play.google.com/store/apps/details?id=com.examplestudio.piano",
				"https://play.google.com/store/apps/details?id=com.examplestudio.tabla",
				"https://play.google.com/store/apps/details?id=com.examplestudio.electrodrum",
				"https://play.google.com/store/apps/developer?id=Example+Studio"};
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].performClick();
			assertEquals(market[i], nextUrl());
		}
		// From here market: intents no longer resolve, so each click must fall back to its web
		// URL.
		webOnly(web);
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].performClick();
			assertEquals(web[i], nextUrl());
		}
	}

	@Test
	public void startOpensTheDrumScreen() {
		launch().startButton.performClick();
		// The drum screen is opened by an explicit component, the intent DrumScreenTest.open also
		// relies on.
		assertEquals(new ComponentName(app(), DrumScreen.class), shadowOf(app()).getNextStartedActivity().getComponent());
	}

	@Test
	public void backAsksForConfirmationThatCloseDismisses() {
		MainActivity activity = launch();
		// Back shows a confirmation dialog instead of finishing; its close button dismisses it and
		// leaves the activity running.
		activity.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Confirmation !", ((TextView) dialog.findViewById(R.id.title_text)).getText().toString());
		assertEquals("Are you sure?\n want to leave amazing Electro Drum.",
				((TextView) dialog.findViewById(R.id.message_text)).getText().toString());
		assertEquals("Rate Us", ((TextView) dialog.findViewById(R.id.button1)).getText().toString());
		dialog.findViewById(R.id.close_btn).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void rateUsOpensTheStorePageOrElseTheWebAndDismisses() {
		MainActivity activity = launch();
		activity.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Rate Us opens the store page and dismisses the dialog.
		dialog.findViewById(R.id.button1).performClick();
		assertEquals("market://details?id=com.examplestudio.electrodrummixture", nextUrl());
		assertFalse(dialog.isShowing());

		String web = "https://play.google.com/store/apps/details?id=com.examplestudio.electrodrummixture";
		webOnly(web);
		// The first dialog is gone, so back opens a new one to test the web fallback.
		activity.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		assertEquals(web, nextUrl());
	}
}
