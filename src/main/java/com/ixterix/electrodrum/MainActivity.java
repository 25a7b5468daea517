/*
 * Runs the launch screen of a drum app: it sizes and animates the menu buttons for the device
 * width, opens store pages or the drum screen on tap, and asks for confirmation on back press. It
 * also drives ads: a Facebook banner that falls back to a Unity banner on error, and a launch
 * interstitial that whichever network reports ready first shows while the loading overlay is up.
 * The activity and its ad callbacks share static fields (currentActivity, loadingLayout,
 * interstitialAd, showAdOnLoad, exitAfterAd), so the static ad methods depend on onCreate having
 * set them. A 6-second timer closes the launch window.
 */
package com.ixterix.electrodrum;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixterix.flute.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.UnityServices;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;
import com.unity3d.services.monetization.IUnityMonetizationListener;
import com.unity3d.services.monetization.UnityMonetization;
import com.unity3d.services.monetization.placementcontent.ads.ShowAdListenerAdapter;
import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

public class MainActivity extends Activity implements View.OnClickListener {

	ImageView pianoButton, tablaButton, editorButton;
	Button startButton;
	Button moreButton;
	/**
	 * Shared with the static showAd and loadInterstitial methods; initAds creates it, so those
	 * methods need initAds to have run first.
	 */
	public static InterstitialAd interstitialAd;
	TextView loadingText; 
	ImageView tablaSpinner;
	static FrameLayout loadingLayout;
	/**
	 * True only during the launch window. Whichever callback first sees a ready ad clears it and
	 * shows that ad, so at most one launch ad appears. The 6-second timer and the Facebook dismiss
	 * handler also clear it.
	 */
	static Boolean showAdOnLoad = true;
	/**
	 * When true, the end of an interstitial finishes the activity and ends the process instead of
	 * loading the next ad.
	 */
	private static boolean exitAfterAd = false; 
	/**
	 * Static handle that the static ad methods use to reach resources and to finish the activity.
	 */
	public static Activity currentActivity =  null;
	LinearLayout adContainer;
	AdView bannerAdView;
	private static PlacementContent placementContent;
	final IUnityMonetizationListener monetizationListener = new MonetizationListener();
	/**
	 * Non-null once a Unity banner has loaded, so a second Facebook banner error does not load
	 * another Unity banner.
	 */
	private View unityBannerView;
	AppConfig config = AppConfig.getInstance();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features have to be requested before setContentView, so this order must stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);
		// Runs before the ad setup because the ad callbacks hide loadingLayout and initAds uses
		// the inflated layout, both of which exist only after this.
		initViews();
		initUnityMonetization();
		initAds();
		// Relies on interstitialAd, which initAds has just created; swapping these two calls would
		// make setAdListener throw a NullPointerException.
		loadInterstitial();
		currentActivity = this;
		Handler handler = new Handler();
		// After 6000 ms the launch window closes whether or not an ad showed: the overlay goes
		// away, and later-loading ads no longer pop up on their own.
		handler.postDelayed(new Runnable() {
			public void run() {
				loadingLayout.setVisibility(View.GONE);
				showAdOnLoad = false;
				try {
					// Stops the endless spinner rotation that layoutViews started.
					if(tablaSpinner.getAnimation()!=null) tablaSpinner.clearAnimation();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 6000);


	}
	private void initAds() {
		adContainer =  (LinearLayout) findViewById(R.id.adViewFacebook);
		// The banner id comes from string resources, and the banner sits in the adViewFacebook
		// container.
		bannerAdView = new AdView(this, getResources().getString(R.string.fbBanner), AdSize.BANNER_HEIGHT_50);
		adContainer.addView(bannerAdView);
		AdSettings.addTestDevice("84d8b55e-8095-4b4d-b35c-3b37ffe510fc");
		bannerAdView.loadAd();
		bannerAdView.setAdListener(new AdListener() {
			@Override
			public void onError(Ad ad, AdError adError) {
				// Fall back to a Unity banner when the Facebook banner fails
				loadUnityBanner();

			}
			@Override
			public void onAdLoaded(Ad ad) {


			}
			@Override
			public void onAdClicked(Ad ad) {

			}
			@Override
			public void onLoggingImpression(Ad ad) {


			}
		});
		// Only created here; loadInterstitial does the loading.
		interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fbInterstitial));
	}
	private void loadUnityBanner() {
		if(unityBannerView==null){
			BannerListener unityBannerListener = new BannerListener();
			UnityBanners.setBannerListener(unityBannerListener);
			UnityBanners.loadBanner(this, getResources().getString(R.string.unity_banner));
		}
	}
	private void initUnityMonetization() {
		UnityMonetization.initialize(this, getResources().getString(R.string.unity_gameid), monetizationListener, false);
		// Fetches the placement early; showUnityOrFacebookInterstitial fetches it again once the
		// placement is ready.
		placementContent = UnityMonetization.getPlacementContent(getResources().getString(R.string.InterstitialUnity));
	}
	/**
	 * Prefers Unity: if its interstitial placement is ready, that ad is shown. Otherwise a loaded
	 * Facebook interstitial is shown, and if neither is ready nothing happens. Reads resources
	 * through currentActivity, so it needs onCreate to have run.
	 */
	public static void showUnityOrFacebookInterstitial() {

		if(UnityMonetization.isReady(currentActivity.getResources().getString(R.string.InterstitialUnity))){			
			placementContent = UnityMonetization.getPlacementContent(currentActivity.getResources().getString(R.string.InterstitialUnity));
			// The cast expects a show-ad placement; any other content type would throw
			// ClassCastException.
			ShowAdPlacementContent showAd = (ShowAdPlacementContent) placementContent;
			showAd.show(currentActivity, new ShowAdListenerAdapter() {
				@Override
				public void onAdFinished(String placementId, UnityAds.FinishState finishState) {
					super.onAdFinished(placementId, finishState);
					System.out.println("UNITY SHOW 2 "+finishState);
					// Hides the loading overlay whenever the Unity ad ends, whatever the finish
					// state.
					loadingLayout.setVisibility(View.GONE);
					if(exitAfterAd){
						exitAfterAd = false;
						// Waits 1000 ms after the ad ends, then finishes the activity and ends the
						// process.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								try{
									currentActivity.finish();
								}
								catch (Exception e) {
									e.printStackTrace();
								}
								System.gc();
								System.exit(0);
							}
						}, 1000);
					}
				}
				@Override
				public void onAdStarted(String placementId) {
					super.onAdStarted(placementId);
					System.out.println("UNITY SHOW 3 ");
				}
			});
		}
		else if(interstitialAd.isAdLoaded())interstitialAd.show();
	}
	/**
	 * Facebook first here, the reverse of showUnityOrFacebookInterstitial. A loaded, valid
	 * Facebook ad shows. A loaded but invalidated one is reloaded, and nothing shows on this call.
	 * If no Facebook ad is loaded, the Unity-first path runs.
	 */
	public static void showAd(){
		if(interstitialAd!=null && interstitialAd.isAdLoaded()){
			if(interstitialAd.isAdInvalidated()) loadInterstitial();
			else interstitialAd.show();
		}
		else{
			showUnityOrFacebookInterstitial();		}
	}
	public static void loadInterstitial(){
		try {
			// Load failures are only printed; the listener below is attached anyway.
			interstitialAd.loadAd();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sets a new listener on every call, because onInterstitialDismissed calls this method to
		// load the next ad.
		interstitialAd.setAdListener(new InterstitialAdListener() {
			@Override
			public void onError(Ad ad, AdError adError) {
				// A failed load only hides the overlay; nothing here schedules a retry.
				loadingLayout.setVisibility(View.GONE);
			}
			@Override
			public void onAdLoaded(Ad ad) {
				// During the launch window the first loaded ad shows at once; later loads wait for
				// a showAd call.
				if(showAdOnLoad) {
					showAdOnLoad = false;
					interstitialAd.show();
				}
			}
			@Override
			public void onAdClicked(Ad ad) {

			}
			@Override
			public void onInterstitialDismissed(Ad ad) {
				// Either ends the app or preloads the next ad, so the next showAd finds one ready.
				if(exitAfterAd){
					currentActivity.finish();
					System.gc();
					System.exit(0);
				}
				else loadInterstitial();
				loadingLayout.setVisibility(View.GONE);
				showAdOnLoad = false;

			}
			@Override
			public void onInterstitialDisplayed(Ad ad) {

			}
			@Override
			public void onLoggingImpression(Ad ad) {
			}


		});
	} 
	@Override
	public void onBackPressed() {
		
		// Exit confirmation, built fresh on each back press with its own banner, which is destroyed
		// when the dialog closes. It is not cancelable, so only its buttons close it.
		final Dialog dialog = new Dialog(MainActivity.this,
				R.style.Theme_AppCompat_DayNight_NoActionBar);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.out_of_chips);
		dialog.setCancelable(false);
		final TextView titleText = (TextView) dialog.findViewById(R.id.title_text);
		ImageView titleUnderline = (ImageView) dialog.findViewById(R.id.title_underline);
		TextView messageText = (TextView) dialog.findViewById(R.id.message_text);
		Button yesButton = (Button) dialog.findViewById(R.id.button);
		Button rateButton = (Button) dialog.findViewById(R.id.button1);		
		Button closeButton = (Button) dialog.findViewById(R.id.close_btn);
		LinearLayout fbBannerLayout = (LinearLayout) dialog.findViewById(R.id.adViewFacebook);
		final AdView adView = new AdView(this, getResources().getString(R.string.fbBanner), AdSize.BANNER_HEIGHT_50);
		fbBannerLayout.addView(adView);
		adView.loadAd();

		// Sizes below are given for a 720-pixel-wide screen and scaled; for example, the 550-pixel
		// title width becomes 825 on a 1080-wide screen.
		FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) titleText.getLayoutParams();
		flp.width = config.scaleToScreen(550);

		LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) titleUnderline.getLayoutParams();
		llp.height = config.scaleToScreen(5);
		llp.topMargin = config.scaleToScreen(5);

		llp = (LinearLayout.LayoutParams) fbBannerLayout.getLayoutParams();
		llp.topMargin = config.scaleToScreen(35);
		
		llp = (LinearLayout.LayoutParams) messageText.getLayoutParams();
		llp.height = config.scaleToScreen(260);
		llp.topMargin = config.scaleToScreen(10);

		llp = (LinearLayout.LayoutParams) yesButton.getLayoutParams();
		llp.height = config.scaleToScreen(60);
		llp.width = config.scaleToScreen(140);

		llp = (LinearLayout.LayoutParams) rateButton.getLayoutParams();
		llp.height = config.scaleToScreen(60);
		llp.width = config.scaleToScreen(140);
		llp.leftMargin = config.scaleToScreen(50);

		llp = (LinearLayout.LayoutParams) dialog.findViewById(R.id.btn_layout).getLayoutParams();
		llp.topMargin = config.scaleToScreen(15);
		
		flp = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
		flp.height = flp.width = config.scaleToScreen(58);
		flp.topMargin = config.scaleToScreen(10);
		flp.rightMargin = config.scaleToScreen(10);
		
		// Text sizes are in raw pixels, so they scale with the layout and ignore the user's
		// font-size setting.
		messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleToScreen(32));
		rateButton.setVisibility(View.VISIBLE);
		rateButton.setText("Rate Us");
		yesButton.setText("Yes");
		titleText.setText("Confirmation !");
		yesButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleToScreen(28));
		rateButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleToScreen(28));
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleToScreen(20));
		messageText.setText("Are you sure?\n want to leave amazing Electro Drum.");
		yesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Skips the work if finishing has already begun; System.exit then ends the whole
				// process.
				if (!isFinishing()) {
					dialog.dismiss();
					finish();
					System.exit(0);
				}
			}
		});
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					adView.destroy();
				}
			}
		});
		rateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tries the store app's market link first and opens the web page only when no app
				// can handle it.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=com.examplestudio.electrodrummixture")));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.examplestudio.electrodrummixture")));
				}
				// After opening the store the dialog closes, and its banner is destroyed, as with
				// the close button.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					adView.destroy();
				}
			}
		});

		dialog.show();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {	
		super.onResume();
	}


	/**
	 * Needs setContentView to have run so the finds succeed; ends by sizing the views.
	 */
	private void initViews() {
		loadingText = (TextView) findViewById(R.id.loading);
		tablaSpinner = (ImageView) findViewById(R.id.rotate_tabla);
		pianoButton = (ImageView) findViewById(R.id.piano);
		editorButton = (ImageView) findViewById(R.id.editor);
		tablaButton = (ImageView) findViewById(R.id.tabla);
		startButton = (Button) findViewById(R.id.start);
		loadingLayout = (FrameLayout) findViewById(R.id.loading_layout);
		moreButton = (Button) findViewById(R.id.moreNmore);
		layoutViews();
	}


	/**
	 * Stores the real display size in the shared AppConfig before any size is computed, so every
	 * later scaleToScreen call uses this device's width. Each size is written for a 720-pixel
	 * width; on 1080 pixels the 70-pixel buttons become 105, and the 35-pixel margins become 52
	 * (52.5 truncated).
	 */
	private void layoutViews() {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		config.screenHeight = displaymetrics.heightPixels;
		config.screenWidth = displaymetrics.widthPixels;

		LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) pianoButton.getLayoutParams();

		llp.height = llp.width = (70 * config.screenWidth) / 720;

		llp.leftMargin = (35 * config.screenWidth) / 720;

		// moreButton gets pianoButton's own LayoutParams object, so both share one size and
		// margin.
		moreButton.setLayoutParams(llp);
		moreButton.setOnClickListener(this);

		llp = (LinearLayout.LayoutParams) tablaButton.getLayoutParams();

		llp.height = llp.width = (70 * config.screenWidth) / 720;

		llp.leftMargin = (35 * config.screenWidth) / 720;

		llp = (LinearLayout.LayoutParams) editorButton.getLayoutParams();

		llp.height = llp.width = (70 * config.screenWidth) / 720;

		llp.leftMargin = (35 * config.screenWidth) / 720;

		FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) startButton.getLayoutParams();

		// The start button is square: 290 pixels at a 720 width, 435 at 1080.
		flp.height = flp.width = (290 * config.screenWidth) / 720;

		llp = (LinearLayout.LayoutParams) tablaSpinner.getLayoutParams();

		llp.height = (120 * config.screenWidth) / 720;
		llp.width = (25 * config.screenWidth) / 720;
		llp.bottomMargin = config.scaleToScreen(12);
		// Spins about its centre once a second and restarts forever, until the timer in onCreate
		// clears it.
		RotateAnimation anim = new RotateAnimation(0.0f, 360.0f	, Animation.RELATIVE_TO_SELF, 0.5f	, Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(1000);
		anim.setRepeatCount(Animation.INFINITE );
		anim.setRepeatMode(Animation.RESTART);
		tablaSpinner.setAnimation(anim);

		tablaButton.setOnClickListener(this);
		pianoButton.setOnClickListener(this);
		editorButton.setOnClickListener(this);

		// One animation object serves all three buttons, so they pulse in step between 95% and
		// full size, 500 ms each way.
		ScaleAnimation scaleAnim = new ScaleAnimation(0.95f, 1f, 0.95f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnim.setRepeatCount(Animation.INFINITE );
		scaleAnim.setRepeatMode(Animation.REVERSE);
		scaleAnim.setDuration(500);
		editorButton.startAnimation(scaleAnim);
		tablaButton.startAnimation(scaleAnim);
		pianoButton.startAnimation(scaleAnim);

		startButton.setOnClickListener(this);


	}


	@Override
	public void onClick(View v) {
		
		// Views are matched by identity. Each store branch tries the market scheme first and falls
		// back to the web URL when no handler exists.
		if(v == pianoButton){
			try {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=com.examplestudio.piano") ));
			} catch (android.content.ActivityNotFoundException anfe) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.examplestudio.piano")));
			}
		}
		else if(v == tablaButton){
			try {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=com.examplestudio.tabla") ));
			} catch (android.content.ActivityNotFoundException anfe) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.examplestudio.tabla")));
			}
		}
		else if(v == editorButton){
			try {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=com.examplestudio.electrodrum") ));
			} catch (android.content.ActivityNotFoundException anfe) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.examplestudio.electrodrum")));
			}
		}

		else if(v == startButton){
			// The only branch that stays inside the app.
			Intent intent = new Intent(getApplicationContext(), DrumScreen.class);
			startActivity(intent);
		}
		else if(v==moreButton){
			try {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://search?q=pub:" + "Example+Studio") ));
			} catch (android.content.ActivityNotFoundException anfe) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" +"Example+Studio")));
			}
		}
	}

	/**
	 * Records a loaded Unity banner and adds it to the same container as the Facebook banner. The
	 * record is cleared on unload, so a later Facebook error can load a new one.
	 */
	private class BannerListener implements IUnityBannerListener{
		@Override
		public void onUnityBannerLoaded(String placementId, View view) {
			unityBannerView = view;
			adContainer.addView(view);
		}
		@Override
		public void onUnityBannerUnloaded(String placementId) {unityBannerView = null;}
		@Override
		public void onUnityBannerShow(String placementId) {}
		@Override
		public void onUnityBannerClick(String placementId) {}
		@Override
		public void onUnityBannerHide(String placementId) {}
		@Override
		public void onUnityBannerError(String message) {}
	}
	/**
	 * Shows the launch interstitial when Unity content is ready first. On a services error it
	 * closes the overlay and, while the launch window is open, falls back to a loaded Facebook
	 * interstitial.
	 */
	private class MonetizationListener implements IUnityMonetizationListener {
		@Override
		public void onPlacementContentReady(String placementId, PlacementContent placementContent) {
			System.out.println("UNITY  onPlacementContentReady Initialized");
			// Same one-shot guard as the Facebook onAdLoaded; only the first ready network shows
			// the launch ad.
			if(showAdOnLoad) {
				showAdOnLoad = false;
				System.out.println("UNITY SHOW 0 "); 
				System.out.println("UNITY SHOW 1 "); 
				showUnityOrFacebookInterstitial();			
			}
		}
		@Override
		public void onPlacementContentStateChange(String placementId, PlacementContent placementContent, UnityMonetization.PlacementContentState previousState, UnityMonetization.PlacementContentState newState) { }
		@Override
		public void onUnityServicesError(UnityServices.UnityServicesError error, String message) {
			// Hides the overlay on any services error, even after the launch window has closed.
			loadingLayout.setVisibility(View.GONE);
			if(showAdOnLoad) {
				showAdOnLoad = false;
				showUnityOrFacebookInterstitial();
			}
		}
	}



}
