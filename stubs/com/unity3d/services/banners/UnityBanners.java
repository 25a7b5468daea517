/* Stand-in for the Unity Ads SDK, which is not on this build: ad services are not rebuilt. */
package com.unity3d.services.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.unity3d.services.UnityServices;

/** A load answers later on the main thread, to the listener set by then: a plain view, or an error when no ad fills. */
public class UnityBanners {
	private static IUnityBannerListener listener;

	public static void setBannerListener(IUnityBannerListener bannerListener) {
		listener = bannerListener;
	}

	/**
	 * Any placement fills with an empty view here; the SDK fetches banner content.
	 */
	public static void loadBanner(final Activity activity, final String placementId) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) return;
				if (UnityServices.serveTestAds) listener.onUnityBannerLoaded(placementId, new View(activity));
				else listener.onUnityBannerError("No fill for placement " + placementId);
			}
		});
	}
}
