/*
 * Shows the splash screen, creates the app's external folder, schedules a reminder alarm on first
 * launch, and starts loading three interstitial ads (AdMob, Facebook, AppLovin) in onCreate. A
 * background thread shows a spinner and then the next button on a timer. Pressing the button shows
 * the first ready ad, checked in the order Facebook, AdMob, AppLovin. Each ad's dismissal
 * callback, like the no-ad branch, opens ActivityStartNew and finishes this screen, so every path
 * out of the button ends on the start screen.
 */
package com.eltalor.easterphotocollage.activities;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.eltalor.easterphotocollage.R;
import com.eltalor.easterphotocollage.receivers.AlarmReceiver;
import com.eltalor.easterphotocollage.utils.Global;

import java.io.File;
import java.util.Calendar;

public class ActivitySplash extends Activity {

	ImageButton btn_next;
	// Splash screen timer
	protected boolean _isActive = true;
	/**
	 * Length of the timing thread's first pause, before the wrapper and spinner appear; the second
	 * pause is a fixed 3000 ms.
	 */
	protected int splash_time = 3000; // time to display the splash screen in ms
	Context m_context;
	Global m_global;
	AdRequest adRequest1;
	com.google.android.gms.ads.InterstitialAd mInterstitialAdEntrance;
	LinearLayout ll_wrapper;
	ImageView loading;
	InterstitialAd interstitial_facebook_entrence;
	private AppLovinInterstitialAdDialog appLovinEntrance;

	/**
	 * Creates the AppLovin interstitial; its adHidden callback leads to ActivityStartNew when this
	 * ad was the one shown. onCreate calls AppLovinSdk.initializeSdk just before this.
	 */
	private void loadAppLovinEntrance() {
		appLovinEntrance = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(this), this);
		appLovinEntrance.setAdDisplayListener(new AppLovinAdDisplayListener() {
			@Override
			public void adHidden(AppLovinAd appLovinAd) {

				Intent openstartingpoint = new Intent(ActivitySplash.this,
						ActivityStartNew.class);

				startActivity(openstartingpoint);
				// close this activity
				finish();


			}

			@Override
			public void adDisplayed(AppLovinAd appLovinAd) {

			}
		});
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_splash);

		m_global = ((Global) getApplication());
		// The path is the external storage root, a separator, then the app_name string; mkdirs
		// also creates any missing parent folders.
		File folder = new File(Environment.getExternalStorageDirectory()
				+ File.separator + getResources().getString(R.string.app_name));

		// if the app folder is not present, create it
		if (!folder.exists()) {
			folder.mkdirs();
		}

		SharedPreferences myPrefs = getSharedPreferences("myAppPrefs",
				MODE_PRIVATE);
		// A fresh install has no stored key, so the default of true marks the first launch;
		// writing false afterwards keeps the alarm from being scheduled again.
		boolean isFirstTime = myPrefs.getBoolean("first_time_pref", true);
		if (isFirstTime) {
			startNotificationAlarm();
			SharedPreferences.Editor edit = myPrefs.edit();
			edit.putBoolean("first_time_pref", false);
			edit.apply();
		}


		mInterstitialAdEntrance = new com.google.android.gms.ads.InterstitialAd(this);
		mInterstitialAdEntrance.setAdUnitId(getResources().getString(
				R.string.admob_intersitial));
		// Closing the AdMob ad requests a new ad and then moves on to the start screen; adRequest1
		// is assigned further down, but before any ad can close.
		mInterstitialAdEntrance.setAdListener(new AdListener() {
					@Override
					public void onAdClosed() {
						mInterstitialAdEntrance.loadAd(adRequest1);

						Intent openstartingpoint = new Intent(ActivitySplash.this,
								ActivityStartNew.class);

						startActivity(openstartingpoint);
						// close this activity
						finish();
						super.onAdClosed();
					}
				}
		);

		adRequest1 = new AdRequest.Builder().build();
		mInterstitialAdEntrance.loadAd(adRequest1);

		//facebook ad testing
		AdSettings.addTestDevice("5382fcc28d3b4be1a77ba8206e025eab");
		// Registers more devices to receive Facebook test ads.
		AdSettings.addTestDevice("9a11c15d64aefc82016108b69da1a430");
		AdSettings.addTestDevice("5c6158b4395dd839abc53fc56e7b6399");
		AdSettings.addTestDevice("a92cb311452d09249d210e5ac10ca37b");
		AdSettings.addTestDevice("384993e33a67d4fe3d6bfd8316ef7b7f");
		AdSettings.addTestDevice("bdfa97e23054a4ba7556be4fdccf7036");

		// Must run before the button can be pressed, since the click handler calls isAdLoaded on
		// the Facebook ad without a null check.
		loadFacebookInterstitalEntrence();

		AppLovinSdk.initializeSdk(this);
		loadAppLovinEntrance();

		ll_wrapper = (LinearLayout) findViewById(R.id.splash_ll_rotation_wrapper);
		loading = (ImageView) findViewById(R.id.loading_splash);

		btn_next = (ImageButton) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//open next screen
				if(interstitial_facebook_entrence.isAdLoaded()) {
					// Facebook is tried first, so its ad is shown even when AdMob or AppLovin is
					// also ready.
					interstitial_facebook_entrence.show();
				}
				else if (mInterstitialAdEntrance.isLoaded()) {
					mInterstitialAdEntrance.show();
				}
				else if (appLovinEntrance.isAdReadyToDisplay()) {
					appLovinEntrance.show();
				}
				else {

				Intent openstartingpoint = new Intent(ActivitySplash.this,
						ActivityStartNew.class);

				startActivity(openstartingpoint);

				finish();
				}

			}
		});

		// The duration is set to 5000 ms here, whatever the animation resource specifies.
		final Animation rotate = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.rotate);
		rotate.setDuration(5000);
		// Background timing thread. After 3000 ms it shows the wrapper and spinner. After another
		// 3000 ms it hides the spinner and shows the next button, about 6 s after start. View
		// changes are posted to each view so they run on the UI thread, and are dropped once the
		// screen is gone.
		Thread splashTread = new Thread() {
			@Override
			public void run() {
				// Splash screen pause time
				try {
					// An interrupt is swallowed, so the reveal steps still run, only sooner.
					sleep(splash_time);
				} catch (Exception e) {
				}
				ll_wrapper.post(new Runnable() {
					public void run() {
						ll_wrapper.setVisibility(View.VISIBLE);

					}
				});

				loading.post(new Runnable() {
					public void run() {
						loading.setVisibility(View.VISIBLE);
						loading.startAnimation(rotate);

					}
				});

				try {
					sleep(3000);
				} catch (Exception e) {
				}
				loading.post(new Runnable() {
					public void run() {
						loading.clearAnimation();
						loading.setVisibility(View.GONE);

					}
				});

				btn_next.post(new Runnable() {
					public void run() {
						btn_next.setVisibility(View.VISIBLE);

					}
				});
			}
		};
		splashTread.start();
	}

	/**
	 * Schedules one AlarmReceiver broadcast for 19:30 today plus three days and stores that time
	 * under next_alarm_time. Example: called at 10:05 on day D, it fires at 19:30 on day D+3,
	 * since 259200000 ms = 3 × 24 × 3600 × 1000. Only hour and minute are set, so the current
	 * seconds carry over.
	 */
	public void startNotificationAlarm() {

		Intent alarmIntent = new Intent(this, AlarmReceiver.class);
		// Request code 0 and no flags; an equal intent yields the same PendingIntent, so a new
		// alarm set with it replaces the earlier one.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent, 0);
		SharedPreferences myPrefs = getSharedPreferences("myAppPrefs", MODE_PRIVATE);
		SharedPreferences.Editor edit = myPrefs.edit();
		AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

		//interval to second alarm is 3 days 259200000L
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		cal.set(Calendar.HOUR_OF_DAY, 19);
		cal.set(Calendar.MINUTE, 30);
		edit.putLong("next_alarm_time", cal.getTimeInMillis() + 259200000L);
		edit.apply();
		// From API 19, set() may deliver late, so setExact keeps the 19:30 time; on older versions
		// set() is already exact.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			manager.setExact(AlarmManager.RTC_WAKEUP,
					cal.getTimeInMillis() + 259200000L, pendingIntent);
		} else {
			manager.set(AlarmManager.RTC_WAKEUP,
					cal.getTimeInMillis() + 259200000L, pendingIntent);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A press clears _isActive; returning true consumes every touch that reaches the activity.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			_isActive = false;
		}
		return true;
	}

	/**
	 * Creates the Facebook interstitial and starts loading it; dismissing it leads to
	 * ActivityStartNew. The other callbacks, onError included, do nothing, so a failed load leaves
	 * isAdLoaded false and the button falls through to the next network.
	 */
	private void loadFacebookInterstitalEntrence() {

		//facebook interstitial testing
		AdSettings.addTestDevice("fd75b3729d6ccf1b237f27b7b8849b79");

		interstitial_facebook_entrence = new InterstitialAd(this, getString(R.string.facebook));
		interstitial_facebook_entrence.setAdListener(new InterstitialAdListener() {
			@Override
			public void onError(Ad ad, AdError adError) {

			}

			@Override
			public void onAdLoaded(Ad ad) {
			}

			@Override
			public void onAdClicked(Ad ad) {

			}

			@Override
			public void onInterstitialDisplayed(Ad ad) {

			}

			@Override
			public void onInterstitialDismissed(Ad ad) {

				Intent mainActivity = new Intent(ActivitySplash.this,
						ActivityStartNew.class);
				startActivity(mainActivity);
				finish();

			}
		});
		interstitial_facebook_entrence.loadAd();

	}

	@Override
	protected void onDestroy() {
		// The null check covers the activity being destroyed before the ad was created.
		if (interstitial_facebook_entrence != null) {
			interstitial_facebook_entrence.destroy();
		}
		super.onDestroy();
	}
}
