/* Stand-in for the Unity Ads SDK, which is not on this build: ad services are not rebuilt. */
package com.unity3d.services.monetization;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.services.UnityServices;
import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;

import java.util.HashMap;
import java.util.Map;

/**
 * Initialization answers later on the main thread: when ads are served, every placement asked for
 * is ready, and those asked for by then are reported to the listener; otherwise none is ever ready.
 */
public class UnityMonetization {
	private static final Map<String, ShowAdPlacementContent> placements = new HashMap<>();
	private static boolean contentReady;

	/**
	 * No constants here, unlike the SDK's states.
	 */
	public enum PlacementContentState {
	}

	/**
	 * Ignores gameId and testMode, and never calls onPlacementContentStateChange, unlike the SDK.
	 */
	public static void initialize(Activity activity, String gameId, final IUnityMonetizationListener listener, boolean testMode) {
		contentReady = false;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!UnityServices.serveTestAds) return;
				contentReady = true;
				for (Map.Entry<String, ShowAdPlacementContent> placement : placements.entrySet()) {
					listener.onPlacementContentReady(placement.getKey(), placement.getValue());
				}
			}
		});
	}

	public static ShowAdPlacementContent getPlacementContent(String placementId) {
		if (!placements.containsKey(placementId)) placements.put(placementId, new ShowAdPlacementContent(placementId));
		return placements.get(placementId);
	}

	public static boolean isReady(String placementId) {
		return contentReady && placements.containsKey(placementId);
	}
}
