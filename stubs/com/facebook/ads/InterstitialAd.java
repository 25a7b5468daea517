/* Stand-in for the Facebook Audience Network SDK, which is not on this build: ad services are not rebuilt. */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Loads and shows answer later on the main thread; a shown ad is displayed and closed at once, and must be loaded again. */
public class InterstitialAd implements Ad {
	/** How many interstitials were shown. */
	public static int shownCount = 0;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private InterstitialAdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context, String placementId) {
	}

	public void setAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				loaded = AdSettings.serveTestAds;
				if (listener == null) return;
				if (loaded) listener.onAdLoaded(InterstitialAd.this);
				else listener.onError(InterstitialAd.this, new AdError());
			}
		});
	}

	public boolean isAdLoaded() {
		return loaded;
	}

	/**
	 * Never true here, unlike the SDK for an expired ad.
	 */
	public boolean isAdInvalidated() {
		return false;
	}

	/**
	 * Displayed and dismissed at once here; in the SDK the user closes it.
	 */
	public void show() {
		if (!loaded) return;
		loaded = false;
		shownCount++;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) return;
				listener.onInterstitialDisplayed(InterstitialAd.this);
				listener.onInterstitialDismissed(InterstitialAd.this);
			}
		});
	}
}
