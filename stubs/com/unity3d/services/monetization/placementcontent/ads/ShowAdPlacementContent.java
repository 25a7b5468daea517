/* Stand-in for the Unity Ads SDK, which is not on this build: ad services are not rebuilt. */
package com.unity3d.services.monetization.placementcontent.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.ads.UnityAds;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

/** A shown ad starts and runs to completion at once, reported later on the main thread. */
public class ShowAdPlacementContent extends PlacementContent {
	/** How many ads were shown. */
	public static int shownCount = 0;
	private final String placementId;

	public ShowAdPlacementContent(String placementId) {
		this.placementId = placementId;
	}

	/**
	 * Always COMPLETED at once here; the SDK plays the ad, which may be skipped.
	 */
	public void show(Activity activity, final ShowAdListenerAdapter listener) {
		shownCount++;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onAdStarted(placementId);
				listener.onAdFinished(placementId, UnityAds.FinishState.COMPLETED);
			}
		});
	}
}
