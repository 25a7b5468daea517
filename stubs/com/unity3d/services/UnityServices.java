/* Stand-in for the Unity Ads SDK, which is not on this build: ad services are not rebuilt. */
package com.unity3d.services;

public class UnityServices {
	/** Off: no ad fills, as for an SDK with nothing to serve. Only a test's own call turns it on to serve a plain test ad. */
	public static boolean serveTestAds = false;

	/**
	 * No constants here; the SDK's enum names error kinds.
	 */
	public enum UnityServicesError {
	}
}
