/* Stand-in for the Unity Ads SDK, which is not on this build: ad services are not rebuilt. */
package com.unity3d.services.monetization.placementcontent.core;

/**
 * Empty here; the SDK's class reports readiness and state.
 */
public class PlacementContent {
}
