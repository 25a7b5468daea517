/*
 * Runs an Android pad screen: eight touch pads play one of two sets of tracks, chosen with a radio
 * group, and four buttons each play one sound, all through a shared SoundManager. onCreate loads
 * the layout and sound manager, requests an interstitial, sizes and wires every control in
 * initViews, then starts a Facebook banner that falls back to a Unity banner on error. soundMode
 * is written by the radio group and read on each pad touch, while activePad carries the pressed
 * pad from ACTION_DOWN to ACTION_UP so its highlight can be cleared. Pressing back releases the
 * sound player before finishing.
 */
package com.ixterix.electrodrum;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixterix.flute.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;

public class DrumScreen extends Activity implements View.OnClickListener, View.OnTouchListener {
	Button dholButton;
	Button sitarButton;
	Button jackButton;
	Button chimesButton;

	RadioGroup radioGroup;
	LinearLayout upperLayer;

	LinearLayout buttonLayout;
	Animation scaleAnim;
	/**
	 * 0 selects tracks 1 to 8 and 1 selects tracks 13 to 20; only the radio group changes it, and
	 * any other value would leave pad touches silent.
	 */
	int soundMode = 0;

	private SoundManager soundPlayer;

	private boolean isReady = true;

	int touchCount = 0;

	/**
	 * Index i is bound to the view id named "xylo" plus (i+1), so the layout needs ids xylo1 to
	 * xylo8 or setOnTouchListener fails on a null view.
	 */
	FrameLayout[] xyloPads = new FrameLayout[8];

	AppConfig screenMetrics = AppConfig.getInstance();



	AdView facebookAdView;
	LinearLayout adContainer;
	/**
	 * Non-null while a Unity banner is loaded, which keeps loadUnityBanner from requesting a
	 * second one.
	 */
	private View unityBannerView;

	@Override
	public void onBackPressed() {
		try {
			// The release is wrapped so that an exception while releasing still lets finish run.
			soundPlayer.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
		finish();
		System.gc();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drum_screen);

		// Fetched with the application context rather than the activity.
		soundPlayer = SoundManager.getInstance(getApplicationContext());

		MainActivity.showUnityOrFacebookInterstitial();

		initViews();

		setupAdView();

		final Handler handler = new Handler();
		// The toast is posted 1500 ms after creation, once the screen is already showing.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(), "Use Earphones for Better Experience", Toast.LENGTH_LONG)
								.show();
					}
				});
			}
		}, 1500);
	}


	private void setupAdView() {
		adContainer = (LinearLayout) findViewById(R.id.adViewFacebook);

		facebookAdView = new AdView(this, getResources().getString(R.string.fbBanner), AdSize.BANNER_HEIGHT_50);
		adContainer.addView(facebookAdView);
		facebookAdView.loadAd();
		// Only onError does anything: a failed Facebook load switches to the Unity banner, and the
		// other callbacks are empty.
		facebookAdView.setAdListener(new AdListener() {
			@Override
			public void onError(Ad ad, AdError adError) {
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
	}

	private void loadUnityBanner() {
		if (unityBannerView == null) {
			UnityBanners.setBannerListener(new UnityBannerListener());
			UnityBanners.loadBanner(this, getResources().getString(R.string.unity_banner));
		}
	}

	private void initViews() {

		scaleAnim = AnimationUtils.loadAnimation(this, R.anim.scale);

		dholButton = (Button) findViewById(R.id.dhol);
		sitarButton = (Button) findViewById(R.id.sitar);
		jackButton = (Button) findViewById(R.id.jack);
		chimesButton = (Button) findViewById(R.id.chimes);

		upperLayer = (LinearLayout) findViewById(R.id.uppr_layer);

		for(int i=0;i<xyloPads.length;i++) {
			// Pad sizes are set per index below; e.g. on a 1080 x 1920 screen pad 0 becomes
			// 30*1080/720 = 45 wide, 30*1920/1280 = 45 high, with a top margin of 105*1920/1280 =
			// 157 after truncation.
			xyloPads[i] = (FrameLayout) findViewById(getResources().getIdentifier("xylo"+ (i+1), "id", getPackageName()));
			xyloPads[i].setOnTouchListener(this);
			if(i==0) {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) xyloPads[i].getLayoutParams();
				params.width = scaleWidth(30);
				params.height = scaleHeight(30);
				params.topMargin = scaleHeight(105);
			}
			else if(i==1 || i==4) {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) xyloPads[i].getLayoutParams();
				params.width = scaleWidth(55);
				params.height = scaleHeight(50);
				params.topMargin = scaleHeight(80);
			}
			else if(i==2) {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) xyloPads[i].getLayoutParams();
				params.width = scaleWidth(55);
				params.height = scaleHeight(50);
				params.topMargin = scaleHeight(60);
			}
			else if(i==3) {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) xyloPads[i].getLayoutParams();
				params.width = scaleWidth(45);
				params.height = scaleHeight(40);
				params.topMargin = scaleHeight(70);
			}
			else if(i==5) {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) xyloPads[i].getLayoutParams();
				params.width = scaleWidth(55);
				params.height = scaleHeight(50);
				params.topMargin = scaleHeight(55);
			}
			else if(i==6) {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) xyloPads[i].getLayoutParams();
				params.width = scaleWidth(45);
				params.height = scaleHeight(40);
				params.topMargin = scaleHeight(60);
			}
			else if(i==7) {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) xyloPads[i].getLayoutParams();
				params.width = scaleWidth(55);
				params.height = scaleHeight(50);
				params.topMargin = scaleHeight(125);
			}

		}


		radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// Any other checked id leaves soundMode and the background unchanged. buttonLayout
				// is assigned just below this listener, which works because the callback only runs
				// on a later selection change.
				switch (checkedId) {
					case R.id.radio0:
						soundMode = 0;
						buttonLayout.setBackgroundResource(R.drawable.flute1);
						MainActivity.showAd();
						break;

					case R.id.radio1:
						soundMode = 1;
						buttonLayout.setBackgroundResource(R.drawable.flute2);
						MainActivity.showAd();
						break;
				}

			}
		});

		buttonLayout = (LinearLayout) findViewById(R.id.button_main);

		layoutControls();
	}


	private void layoutControls() {
		// These casts require upperLayer, buttonLayout and radioGroup to sit in a FrameLayout;
		// another parent type would throw ClassCastException.
		LayoutParams params = (LayoutParams) upperLayer.getLayoutParams();
		params.rightMargin = scaleWidth(15);
		params.topMargin = scaleWidth(5);

		params = (LayoutParams) buttonLayout.getLayoutParams();
		// 1100 of the 1280 reference height, so the button column spans most of the screen height
		// on any device.
		params.height = scaleHeight(1100);
		params.width = scaleWidth(100);
		params.bottomMargin = scaleHeight(20);

		params = (LayoutParams) radioGroup.getLayoutParams();
		params.topMargin = scaleWidth(5);

		android.widget.LinearLayout.LayoutParams llparams = (android.widget.LinearLayout.LayoutParams) dholButton.getLayoutParams();
		// The chained assignment keeps the button square, both sides derived from the width scale.
		llparams.height = llparams.width = scaleWidth(70);


		llparams = (android.widget.LinearLayout.LayoutParams) jackButton.getLayoutParams();
		llparams.height = llparams.width = scaleWidth(70);
		llparams.topMargin = scaleWidth(15);
		// Jack, chimes and sitar now share one LayoutParams object, so a later change to any of
		// them resizes all three; dhol keeps its own params without the top margin.
		chimesButton.setLayoutParams(llparams);
		sitarButton.setLayoutParams(llparams);

		dholButton.setOnClickListener(this);
		chimesButton.setOnClickListener(this);
		sitarButton.setOnClickListener(this);
		jackButton.setOnClickListener(this);


		llparams = (android.widget.LinearLayout.LayoutParams) findViewById(R.id.radio0).getLayoutParams();
		llparams.height = scaleWidth(60);
		llparams.width = scaleWidth(60);
		llparams.leftMargin = scaleWidth(10);
		// radio1 shares radio0's params object in the same way.
		findViewById(R.id.radio1).setLayoutParams(llparams);

		llparams = (android.widget.LinearLayout.LayoutParams) findViewById(R.id.radio_text).getLayoutParams();
		llparams.height = scaleWidth(60);
		llparams.width = scaleWidth(80);
		((TextView) findViewById(R.id.radio_text)).setTextSize(TypedValue.COMPLEX_UNIT_SP, scaleWidth(7));
	}

	// Scales a size laid out for a 720 x 1280 reference screen to the actual screen.
	private int scaleWidth(int pixelVal){
		// Multiplies before dividing so integer division truncates only once, e.g. 55*1080/720 =
		// 82.
		return (pixelVal*screenMetrics.screenWidth)/720;
	}

	private int scaleHeight(int pixelVal){
		return (pixelVal*screenMetrics.screenHeight)/1280;
	}

	/**
	 * Holds the index of the pad last pressed so the ACTION_UP branch knows which background to
	 * restore.
	 */
	private int activePad = 0;

	@Override
	public boolean onTouch(View view, MotionEvent event) {

		// getAction is compared unmasked, so extra-finger pointer-down events never match and only
		// a first finger triggers a pad.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			touchCount = touchCount + 1;
			// Reset before matching; pad 0 is the case where the value stays 0.
			activePad = 0;
			System.out.println("ACTION_DOWN :::::: ");

			if (view == xyloPads[0]) {
				// Pad 0 uses the hall1 drawables while every other pad uses hall2_big, which the
				// ACTION_UP branch mirrors.
				xyloPads[0].setBackgroundResource(R.drawable.hall1_selected);
				activePad = 0;
				if (soundMode == 0) {
					soundPlayer.playTrack1();
				} else if (soundMode == 1) {
					soundPlayer.playTrack13();
				}
			} else if (view == xyloPads[1]) {
				xyloPads[1].setBackgroundResource(R.drawable.hall2_big_selected);
				activePad = 1;
				if (soundMode == 0) {
					soundPlayer.playTrack2();
				} else if (soundMode == 1) {
					soundPlayer.playTrack14();
				}
			}
			else if (view == xyloPads[2]) {
				xyloPads[2].setBackgroundResource(R.drawable.hall2_big_selected);
				activePad = 2;
				if (soundMode == 0) {
					soundPlayer.playTrack3();
				} else if (soundMode == 1) {
					soundPlayer.playTrack15();
				}
			}
			else if (view == xyloPads[3]) {
				xyloPads[3].setBackgroundResource(R.drawable.hall2_big_selected);
				activePad = 3;
				if (soundMode == 0) {
					soundPlayer.playTrack4();
				} else if (soundMode == 1) {
					soundPlayer.playTrack16();
				}
			}
			else if (view == xyloPads[4]) {
				xyloPads[4].setBackgroundResource(R.drawable.hall2_big_selected);
				activePad = 4;
				if (soundMode == 0) {
					soundPlayer.playTrack5();
				} else if (soundMode == 1) {
					soundPlayer.playTrack17();
				}
			}
			else if (view == xyloPads[5]) {
				xyloPads[5].setBackgroundResource(R.drawable.hall2_big_selected);
				activePad = 5;
				if (soundMode == 0) {
					soundPlayer.playTrack6();
				} else if (soundMode == 1) {
					soundPlayer.playTrack18();
				}
			}
			else if (view == xyloPads[6]) {
				xyloPads[6].setBackgroundResource(R.drawable.hall2_big_selected);
				activePad = 6;
				if (soundMode == 0) {
					soundPlayer.playTrack7();
				} else if (soundMode == 1) {
					soundPlayer.playTrack19();
				}
			}
			else if (view == xyloPads[7]) {
				xyloPads[7].setBackgroundResource(R.drawable.hall2_big_selected);
				activePad = 7;
				if (soundMode == 0) {
					soundPlayer.playTrack8();
				} else if (soundMode == 1) {
					soundPlayer.playTrack20();
				}
			}
		}

		if (event.getAction() == MotionEvent.ACTION_UP) {
			System.out.println("ACTION_UP :::::: ");
			// An index of 0 means pad 0, which needs the hall1 drawable instead of hall2_big.
			if(activePad!=0){
				xyloPads[activePad].setBackgroundResource(R.drawable.hall2_big);
			}
			else{
				xyloPads[0].setBackgroundResource(R.drawable.hall1);
			}
		}

		if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			System.out.println("ACTION_CANCEL :::::: ");
		}
		// Returning true consumes ACTION_DOWN; without it the later ACTION_UP would not reach this
		// listener and the pad would stay highlighted.
		return true;
	}

	@Override
	public void onClick(View v) {
		// Button sounds do not depend on soundMode.
		if (v == dholButton) {
			soundPlayer.playMusic22();
		} else if (v == chimesButton) {
			soundPlayer.playChimes();
		} else if (v == sitarButton) {
			soundPlayer.playSitar();
		} else if (v == jackButton) {
			soundPlayer.playJack1();
		}

	}


	/**
	 * A loaded banner is added to the same container as the Facebook view, and unloading clears
	 * the field so a later Facebook error can request a new one.
	 */
	private class UnityBannerListener implements IUnityBannerListener {
		@Override
		public void onUnityBannerLoaded(String placementId, View view) {
			unityBannerView = view;
			adContainer.addView(unityBannerView);
		}
		@Override
		public void onUnityBannerUnloaded(String placementId) {
			unityBannerView = null;
		}
		@Override
		public void onUnityBannerShow(String placementId) {

		}

		@Override
		public void onUnityBannerClick(String placementId) {

		}

		@Override
		public void onUnityBannerError(String message) {

		}

		@Override
		public void onUnityBannerHide(String placementId) {

		}
	}

}
