/* Stand-in for the Facebook Audience Network SDK, which is not on this build: ad services are not rebuilt. */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
	void onInterstitialDisplayed(Ad ad);

	void onInterstitialDismissed(Ad ad);
}
