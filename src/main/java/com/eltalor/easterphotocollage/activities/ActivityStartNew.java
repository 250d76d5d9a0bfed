/*
 * Start menu reached from the splash screen. onCreate wires five buttons: collage and gallery open
 * other activities, info shows the bundled open-source licences, more-apps opens a link, and rate
 * opens a popup whose buttons change with the chosen rating. Back goes through an exit flow: when
 * an AppLovin interstitial is ready it is shown and its hidden callback then shows the exit
 * confirmation, otherwise the confirmation appears at once. The exit builder and the AppLovin
 * dialog are fields set in onCreate and read later by onBackPressed and the ad callback.
 */
package com.eltalor.easterphotocollage.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RatingBar;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;
import com.eltalor.easterphotocollage.R;
import com.eltalor.easterphotocollage.utils.Global;

public class ActivityStartNew extends Activity {

    Context m_context;
    Global m_global;
    /**
     * Holds the last licences dialog shown; each press of info replaces it.
     */
    AlertDialog mLicenceDialog;
    private ImageButton btn_collage, btn_info, btn_more_apps, btn_rate, btn_gallery;
    private AppLovinInterstitialAdDialog appLovinExit;

    /**
     * Kept as a builder rather than a dialog, so each show() call creates a fresh dialog.
     */
    AlertDialog.Builder exit_yes_no_dialog;

    /**
     * Builds the exit confirmation; it must run before onBackPressed or the ad's adHidden callback
     * call show(). With setCancelable(false), back or an outside touch cannot close it; only Yes
     * or No can.
     */
    public void initializeExitDialog(Context context) {

        exit_yes_no_dialog = new AlertDialog.Builder(context);
        exit_yes_no_dialog.setMessage("Are you sure you want to exit application?")
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int id) {

                                // The dialog is dismissed before finish so its window is not left
                                // attached to the finishing activity.
                                dialog.dismiss();
                                finish();
                            }
                        })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.cancel();

                            }
                        });


    }

    /**
     * Creates the AppLovin exit interstitial; closing it continues to the exit confirmation, so
     * the ad alone never ends the activity.
     */
    private void loadappLovinExit() {
        appLovinExit = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(this), this);
        appLovinExit.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adHidden(AppLovinAd appLovinAd) {

                exit_yes_no_dialog.show();


            }

            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // With or without an ad, the activity stays open until the user presses Yes in the
        // confirmation.
        if (appLovinExit.isAdReadyToDisplay()) {
            appLovinExit.show();
        } else {

            exit_yes_no_dialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_start_new);
        // Dialog builders here get the activity itself as context, since an AlertDialog needs an
        // activity window.
        m_context = ActivityStartNew.this;
        m_global = ((Global) getApplication());


        // Must run before any back press, since onBackPressed uses appLovinExit without a null
        // check.
        loadappLovinExit();


        btn_collage = (ImageButton) findViewById(R.id.start_btn_collage);
        btn_info = (ImageButton) findViewById(R.id.start_btn_info);
        btn_more_apps = (ImageButton) findViewById(R.id.start_btn_more_apps);
        btn_rate = (ImageButton) findViewById(R.id.start_btn_rate);
        btn_gallery = (ImageButton) findViewById(R.id.start_btn_gallery);
        //Initialize exit dialog
        initializeExitDialog(m_context);

        // Collage opens ActivityCollageMain without finishing this screen, so back returns here.
        btn_collage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent mainActivity = new Intent(ActivityStartNew.this,
                        ActivityCollageMain.class);
                startActivity(mainActivity);

            }
        });

        btn_info.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                displayLicensesAlertDialog();

            }
        });

        btn_more_apps.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.more_apps_link))));

            }
        });

        btn_rate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

                // Plain Dialog with no title and a transparent window background, so only the
                // popup_dialog_rate layout shows.
                final Dialog rate_dialog = new Dialog(ActivityStartNew.this);
                rate_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                rate_dialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(android.graphics.Color.TRANSPARENT));
                rate_dialog.setContentView(R.layout.popup_dialog_rate);

                final RatingBar ratingBar = (RatingBar) rate_dialog
                        .findViewById(R.id.rate_popup_rating_bar);
                // Starts at progress 4; the visibility set below matches it, with the rate button
                // shown and the contact button hidden.
                ratingBar.setProgress(4);

                final ImageButton rate_btn_contact = (ImageButton) rate_dialog
                        .findViewById(R.id.rate_popup_btn_contact);

                final ImageButton rate_btn_rate = (ImageButton) rate_dialog
                        .findViewById(R.id.rate_popup_btn_rate);
                ImageButton rate_btn_cancel = (ImageButton) rate_dialog
                        .findViewById(R.id.rate_popup_btn_cancel);

                LayerDrawable stars = (LayerDrawable) ratingBar
                        .getProgressDrawable();
                // Tints the three layers of the stars' progress drawable: index 2 dark grey, index
                // 1 mid tone, index 0 light. SRC_ATOP keeps each layer's shape and replaces its
                // colour.
                stars.getDrawable(2).setColorFilter(Color.rgb(100, 100, 100),
                        PorterDuff.Mode.SRC_ATOP);

                stars.getDrawable(1).setColorFilter(
                        Color.rgb(181, 170, 164), PorterDuff.Mode.SRC_ATOP);
                stars.getDrawable(0).setColorFilter(
                        Color.rgb(237, 231, 225), PorterDuff.Mode.SRC_ATOP);

                rate_btn_contact.setVisibility(View.GONE);
                rate_btn_rate.setVisibility(View.VISIBLE);

                ratingBar
                        .setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

                            @Override
                            public void onRatingChanged(RatingBar ratingBar,
                                                        float rating, boolean fromUser) {

                                // Ratings below 4 swap in the contact button, 4 or more show the
                                // rate button. Example: 3.5 shows contact, 4.0 shows rate.
                                if (rating < 4) {
                                    rate_btn_contact.setVisibility(View.VISIBLE);
                                    rate_btn_rate.setVisibility(View.GONE);

                                } else {
                                    rate_btn_contact.setVisibility(View.GONE);
                                    rate_btn_rate.setVisibility(View.VISIBLE);

                                }

                            }
                        });

                rate_btn_contact.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                        String emailAddress = getResources().getString(
                                R.string.contact_mail_adress);
                        String mailSubject = getResources().getString(
                                R.string.app_name)
                                + " "
                                + getResources().getString(
                                R.string.contact_mail_subject);
                        String mailChooserTitle = getResources().getString(
                                R.string.contact_mail_chooser_title);

                        // ACTION_SENDTO with a mailto URI limits handlers to email apps; the
                        // subject is the app name, a space, then the subject string. The chooser
                        // lets the user pick the mail app each time.
                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri
                                .parse("mailto:" + emailAddress));
                        intent.putExtra(Intent.EXTRA_SUBJECT, mailSubject);
                        startActivity(Intent
                                .createChooser(intent, mailChooserTitle));
                        // The popup is dismissed after launching, so returning from the mail app
                        // lands on the start screen.
                        rate_dialog.dismiss();

                    }
                });

                rate_btn_rate.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                        // Opens the rate_link resource in whatever app handles it, then closes the
                        // popup.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                .parse(getResources()
                                        .getString(R.string.rate_link))));
                        rate_dialog.dismiss();

                    }
                });

                rate_btn_cancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                        rate_dialog.dismiss();

                    }
                });

                rate_dialog.show();

            }
        });

        btn_gallery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(ActivityStartNew.this, ActivityGallery.class);
                // Boolean extra gallery_from_start_flag, set to true, for ActivityGallery to read.
                i.putExtra("gallery_from_start_flag", true);
                startActivity(i);
            }
        });

    }

    /**
     * Inflates a WebView from licence_dialog and loads open_source_licenses.html from the app's
     * assets; the OK button has a null listener, so it only dismisses the dialog.
     */
    private void displayLicensesAlertDialog() {
        WebView view = (WebView) LayoutInflater.from(this).inflate(R.layout.licence_dialog, null);
        view.loadUrl("file:///android_asset/open_source_licenses.html");
        mLicenceDialog = new AlertDialog.Builder(m_context)
                .setTitle(getString(R.string.action_licenses))
                .setView(view)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

}
