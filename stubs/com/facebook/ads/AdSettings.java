/* Stand-in for the Facebook Audience Network SDK, which is not on this build: ad services are not rebuilt. */
package com.facebook.ads;

public class AdSettings {
	/** Off: no ad fills, as for an SDK with nothing to serve. Only a test's own call turns it on to serve a plain test ad. */
	public static boolean serveTestAds = false;

	/**
	 * Ignores the hash; the SDK marks that device to receive test ads.
	 */
	public static void addTestDevice(String deviceHash) {
	}
}
