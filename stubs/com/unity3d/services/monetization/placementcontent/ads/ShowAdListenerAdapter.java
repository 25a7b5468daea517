/* Stand-in for the Unity Ads SDK, which is not on this build: ad services are not rebuilt. */
package com.unity3d.services.monetization.placementcontent.ads;

import com.unity3d.ads.UnityAds;

public class ShowAdListenerAdapter {
	public void onAdStarted(String placementId) {
	}

	public void onAdFinished(String placementId, UnityAds.FinishState finishState) {
	}
}
