/*
 * Robolectric tests of DrumScreen, opened as a user opens it: MainActivity is launched, its Start
 * button clicked, and the intent it started builds the drum screen. Sounds are checked through the
 * shadows of SoundManager's trackPool and musicPool, and images through the resource id each
 * background was inflated from. Each test turns the ad networks on through their serveTestAds
 * flags and counts shown ads through their shownCount fields. MainActivityTest.freshProcess resets
 * these before every test.
 */
package com.ixterix.electrodrum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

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
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class DrumScreenTest {

	/**
	 * Track ids by pad index: pad i must play MODE0[i] in the starting mode and MODE1[i] after
	 * radio1 is clicked, so each array needs an entry for every pad.
	 */
	private static final int[] MODE0 = {R.raw.track1, R.raw.track2, R.raw.track3, R.raw.track4,
			R.raw.track5, R.raw.track6, R.raw.track7, R.raw.track8};
	private static final int[] MODE1 = {R.raw.track13, R.raw.track14, R.raw.track15, R.raw.track16,
			R.raw.track17, R.raw.track18, R.raw.track19, R.raw.track20};

	@Before
	public void freshProcess() {
		// Resets the same statics as the launch-screen tests, so counters, ad flags and the
		// SoundManager singleton never carry over from an earlier test.
		new MainActivityTest().freshProcess();
	}

	/** Opens the drum screen the way the app does: from the launch screen's Start button. */
	private static DrumScreen open() {
		MainActivity main = MainActivityTest.launch();
		// Idling before the click lets the launch-time ad callbacks already posted to the main
		// looper run first.
		MainActivityTest.idle();
		main.startButton.performClick();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// setup() drives the new activity through create, start and resume, so its views and
		// sounds are ready when it is returned.
		return Robolectric.buildActivity(DrumScreen.class, intent).setup().get();
	}

	private static void touch(View pad, int action) {
		long now = SystemClock.uptimeMillis();
		// Both times are now and the point (1,1) lies inside the pad; a press and a release are
		// sent as separate events.
		pad.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
	}

	private static int background(View view) {
		// Gives the R.drawable id the background was inflated from, so images compare as plain
		// ints.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	private static ShadowSoundPool tracks(DrumScreen drum) {
		return shadowOf(SoundManager.getInstance(drum).trackPool);
	}

	private static void padsPlay(DrumScreen drum, int[] sounds) {
		for (int i = 0; i < drum.xyloPads.length; i++) {
			// Clearing the log before each press makes the check fail if this pad plays nothing,
			// since a sound from an earlier pad no longer counts.
			tracks(drum).clearPlayed();
			touch(drum.xyloPads[i], MotionEvent.ACTION_DOWN);
			assertTrue("pad " + i, tracks(drum).wasResourcePlayed(sounds[i]));
			// Pad 0 uses the hall1 images and every other pad the hall2_big ones, both while
			// pressed and after release.
			assertEquals(i == 0 ? R.drawable.hall1_selected : R.drawable.hall2_big_selected, background(drum.xyloPads[i]));
			touch(drum.xyloPads[i], MotionEvent.ACTION_UP);
			assertEquals(i == 0 ? R.drawable.hall1 : R.drawable.hall2_big, background(drum.xyloPads[i]));
		}
	}

	@Test
	public void openTriesAnInterstitialAndLaterAsksForEarphones() {
		// With Facebook serving, both the launch interstitial and the drum screen's interstitial
		// load and show.
		AdSettings.serveTestAds = true;
		DrumScreen drum = open();
		// One at launch, one as the drum screen opens.
		assertEquals(2, InterstitialAd.shownCount);
		assertNull(ShadowToast.getTextOfLatestToast());
		// No toast exists right after opening; the earphone toast appears once 1500 ms of
		// main-looper time have passed, and the screen keeps running.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals("Use Earphones for Better Experience", ShadowToast.getTextOfLatestToast());
		assertFalse(drum.isFinishing());
	}

	@Test
	public void failedFacebookBannerLoadsOneUnityBannerInItsContainer() {
		UnityServices.serveTestAds = true;
		DrumScreen drum = open();
		MainActivityTest.idle();
		// Only Unity serves, so the failed Facebook banner is followed by a Unity banner, leaving
		// two children.
		assertEquals(2, drum.adContainer.getChildCount());
		// A second Facebook failure must not add another Unity banner, so the count stays at two.
		drum.facebookAdView.loadAd();
		MainActivityTest.idle();
		assertEquals(2, drum.adContainer.getChildCount());
	}

	@Test
	public void padsShowTheirPressedImageAndPlayTheirOwnTrack() {
		padsPlay(open(), MODE0);
	}

	@Test
	public void modeButtonsSwitchTracksAndImageAndEachAsksForAnAd() {
		AdSettings.serveTestAds = true;
		DrumScreen drum = open();
		MainActivityTest.idle();
		// Counts the ads shown so far, so the checks below see exactly one more per mode click.
		int shown = InterstitialAd.shownCount;

		// The stub's show() counts at once, so the new total is visible right after the click
		// without idling.
		drum.findViewById(R.id.radio1).performClick();
		assertEquals(R.drawable.flute2, background(drum.buttonLayout));
		assertEquals(shown + 1, InterstitialAd.shownCount);
		padsPlay(drum, MODE1);

		// The stub interstitial is unloaded by show() and ignores a later show() until a load
		// answers, so the looper must run before the second click.
		MainActivityTest.idle();
		drum.findViewById(R.id.radio0).performClick();
		assertEquals(R.drawable.flute1, background(drum.buttonLayout));
		assertEquals(shown + 2, InterstitialAd.shownCount);
		padsPlay(drum, MODE0);
	}

	@Test
	public void instrumentButtonsPlayTheirSounds() {
		DrumScreen drum = open();
		ShadowSoundPool music = shadowOf(SoundManager.getInstance(drum).musicPool);
		// Buttons and sounds pair by index; these play through musicPool, which is separate from
		// the pads' trackPool.
		View[] buttons = {drum.dholButton, drum.chimesButton, drum.sitarButton, drum.jackButton};
		int[] sounds = {R.raw.music22, R.raw.chimes, R.raw.sitarsound, R.raw.jack_1};
		for (int i = 0; i < buttons.length; i++) {
			music.clearPlayed();
			buttons[i].performClick();
			assertTrue("button " + i, music.wasResourcePlayed(sounds[i]));
		}
	}

	@Test
	public void backReleasesTheSoundsAndCloses() {
		DrumScreen drum = open();
		SoundManager sounds = SoundManager.getInstance(drum);
		drum.onBackPressed();
		assertTrue(drum.isFinishing());
		// A different instance after back shows the old SoundManager was dropped, so the next
		// getInstance builds new pools.
		assertNotSame(sounds, SoundManager.getInstance(drum));
	}
}
