/* Stand-in for the Facebook Audience Network SDK, which is not on this build: ad services are not rebuilt. */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/** A banner: an empty view whose load answers later on the main thread, to the listener set by then. */
public class AdView extends View implements Ad {
	private AdListener listener;

	/**
	 * Ignores placement and size and draws nothing; the SDK's banner fetches and displays an ad.
	 */
	public AdView(Context context, String placementId, AdSize adSize) {
		super(context);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/** Releases the banner: no answer reaches a listener after this. */
	public void destroy() {
		listener = null;
	}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) return;
				if (AdSettings.serveTestAds) listener.onAdLoaded(AdView.this);
				else listener.onError(AdView.this, new AdError());
			}
		});
	}
}
