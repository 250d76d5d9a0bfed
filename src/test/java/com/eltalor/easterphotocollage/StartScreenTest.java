/*
 * Drives the start activity under Robolectric: each test clicks a start-screen button or presses
 * back, then checks the dialog that opens or the intent the activity started. JUnit makes a new
 * test instance for each test method, so the field gives every test its own freshly created and
 * resumed activity. rateDialog is the shared step that opens the rating popup at a chosen star
 * count.
 */
package com.eltalor.easterphotocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.RatingBar;

import com.eltalor.easterphotocollage.activities.ActivityStartNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** J5 Licences, J6 More apps, J7 Rate and J8 Exit, from the start screen. */
@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    ActivityStartNew start = Robolectric.buildActivity(ActivityStartNew.class).setup().get();

    @Test
    public void infoShowsTheLicences() throws Exception {
        start.findViewById(R.id.start_btn_info).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Open source licences", shadowOf(dialog).getTitle());
        WebView view = (WebView) shadowOf(dialog).getView();
        assertEquals("file:///android_asset/open_source_licenses.html", shadowOf(view).getLastLoadedUrl());
        // Opening the asset throws IOException when the page is absent from assets, which fails
        // the test; the URL check above cannot show that the file exists.
        start.getAssets().open("open_source_licenses.html").close();
    }

    @Test
    public void moreAppsOpensTheLink() {
        start.findViewById(R.id.start_btn_more_apps).performClick();
        // Takes the oldest intent the activity has started off the shadow's queue, so each check
        // uses that intent up.
        Intent view = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(start.getString(R.string.more_apps_link), view.getDataString());
    }

    Dialog rateDialog(float stars) {
        start.findViewById(R.id.start_btn_rate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.rate_popup_rating_bar)).setRating(stars);
        return dialog;
    }

    @Test
    public void highRatingsOfferRateLowOnesContactAndCancelCloses() {
        // 4 stars hides contact, and rate opens the store page and closes the popup; 2 stars hides
        // rate, and contact starts an intent that wraps the mail.
        Dialog dialog = rateDialog(4);
        assertEquals(View.GONE, dialog.findViewById(R.id.rate_popup_btn_contact).getVisibility());
        dialog.findViewById(R.id.rate_popup_btn_rate).performClick();
        Intent rate = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.eltalor.easterphotocollage", rate.getDataString());
        assertFalse(dialog.isShowing());

        dialog = rateDialog(2);
        assertEquals(View.GONE, dialog.findViewById(R.id.rate_popup_btn_rate).getVisibility());
        dialog.findViewById(R.id.rate_popup_btn_contact).performClick();
        // The started intent carries the mail intent in EXTRA_INTENT, as a chooser intent does, so
        // the mail is read from there.
        Intent mail = shadowOf(start).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("Easter Photo Collage contact", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        dialog = rateDialog(5);
        dialog.findViewById(R.id.rate_popup_btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Null means cancel started nothing, because the checks above already took the two earlier
        // intents off the queue.
        assertEquals(null, shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void backAsksBeforeClosing() {
        start.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // AlertDialog buttons deliver their clicks through a handler message, so the main looper
        // is idled before the finishing state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(start.isFinishing());

        start.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(start.isFinishing());
    }
}
