/*
 * Shows the images saved in the app's folder on external storage as a grid. A tap opens one in
 * ActivityPreview, and a long press lets the user set it as wallpaper, share it or delete it.
 * Three interstitials (AdMob, Facebook, AppLovin) are created in onCreate and tried in that order
 * whenever the user heads home. The first one loaded is shown and its close handler opens
 * ActivityStartNew; if none is loaded, ActivityStartNew opens at once. pathArray is the list
 * behind the grid, and grid clicks and all context actions index into it by position. When the
 * screen is opened with gallery_from_start_flag true, the back button is hidden and the system
 * back key takes the same home path instead of closing the screen.
 */
package com.eltalor.easterphotocollage.activities;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.eltalor.easterphotocollage.R;
import com.eltalor.easterphotocollage.adapters.AdapterGallery;
import com.eltalor.easterphotocollage.utils.Global;
import com.eltalor.easterphotocollage.utils.MyAwesomeWizardHelper;
import com.eltalor.easterphotocollage.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;

public class ActivityGallery extends Activity {

    ImageButton btn_back, btn_home, btn_home_from_start;

    GridView grid_view;
    AdapterGallery gallery_adapter;

    Context m_context;
    Global m_global;

    AdView admob_banner;
    AdRequest admob_ad_request;
    InterstitialAd admob_interstitial_gallery_home;
    com.facebook.ads.InterstitialAd facebook_interstitial_gallery_home;

    String root;
    File myDir;

    /**
     * Absolute paths of the saved images, in the order returned by getAllFilesInFolder; grid
     * positions and context-menu positions index straight into this list.
     */
    ArrayList<String> pathArray = new ArrayList<String>();

    View home_offset;
    /**
     * Set from gallery_from_start_flag; when true the back button and home_offset are hidden and
     * onBackPressed runs the ad-then-home flow instead of finishing.
     */
    boolean is_previous_start = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_gallery);

        m_context = this;
        m_global = (Global) getApplication();

        // All three interstitials are created here, before any listener can touch them, because
        // the home handler and onBackPressed use them without null checks.
        loadAppLovinHome();
        loadAdMobInterstitialGallery();
        loadFacebookInterstitialGallery();


        // With the extra absent, is_previous_start stays false and the back button simply finishes
        // this screen.
        if (getIntent().hasExtra("gallery_from_start_flag")) {
            is_previous_start = getIntent().getBooleanExtra(
                    "gallery_from_start_flag", false);
        }

        /** TOP BAR **/
        btn_back = (ImageButton) findViewById(R.id.gallery_btn_back);
        btn_home = (ImageButton) findViewById(R.id.gallery_btn_home);

        home_offset = findViewById(R.id.home_offset);

        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Opened from the start screen: the back button and the home_offset view are both hidden,
        // leaving only the home button in the top bar.
        if (is_previous_start) {
            btn_back.setVisibility(View.GONE);
            home_offset.setVisibility(View.GONE);
        }

        btn_home.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Tries AdMob, then Facebook, then AppLovin, and only the first ready ad is shown;
                // its close listener then opens ActivityStartNew. If none is ready, the start
                // screen opens directly.
                if (admob_interstitial_gallery_home.isLoaded()) {
                    admob_interstitial_gallery_home.show();
                } else if ( facebook_interstitial_gallery_home.isAdLoaded()){
                    facebook_interstitial_gallery_home.show();
                } else if(appLovinHome.isAdReadyToDisplay()){
                    appLovinHome.show();
                } else {
                    Intent intent = new Intent(ActivityGallery.this,
                            ActivityStartNew.class);
                    // NEW_TASK together with CLEAR_TASK clears the current task before starting,
                    // so the start screen becomes the root of the task and this gallery is removed
                    // with the rest.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }

            }
        });

        /** TOP BAR **/

        root = Environment.getExternalStorageDirectory().toString();
        // Images come from a folder named after the app_name string at the root of external
        // storage; ActivityPreview rebuilds the same path.
        myDir = new File(root + File.separator
                + getResources().getString(R.string.app_name));

        // The order of this list is the grid order, and every position number used later refers to
        // it.
        pathArray = MyAwesomeWizardHelper.getAllFilesInFolder(myDir);

        grid_view = (GridView) findViewById(R.id.gallery_grid);
        // With no images the grid gets no adapter, no click listener and no context menu; only the
        // toast is shown.
        if (!pathArray.isEmpty()) {

            gallery_adapter = new AdapterGallery(pathArray, m_context);

            grid_view.setAdapter(gallery_adapter);

            grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                    Intent intent = new Intent(ActivityGallery.this,
                            ActivityPreview.class);
                    // Only the index is sent, not the path. ActivityPreview re-lists the same
                    // folder with the same helper and uses this number as its slider position, so
                    // both lists must come out in the same order.
                    intent.putExtra("preview_image_path", position);
                    startActivity(intent);
                }
            });
            // A long press on a cell opens the menu built in onCreateContextMenu, and the pressed
            // cell's position arrives in AdapterContextMenuInfo.
            registerForContextMenu(grid_view);
        } else {
            Utils.showToast(
                    m_context,
                    "You don't have any pictures saved. Create one and try again.");
        }

        admob_banner = (AdView) findViewById(R.id.gallery_adview);
        AdRequest admob_banner_request = new AdRequest.Builder().build();
        admob_banner.loadAd(admob_banner_request);

        admob_banner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Until a banner loads, the grid is anchored to the parent's bottom. Once one
                // arrives, the banner is shown and the grid is re-anchored above it so the ad does
                // not cover the last row.
                admob_banner.setVisibility(View.VISIBLE);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) grid_view
                        .getLayoutParams();
                params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ABOVE,
                        R.id.gallery_adview);
                grid_view.setLayoutParams(params);
                super.onAdLoaded();
            }

        });
    }

    /**
     * Builds a new request each time and loads it into the current AdMob interstitial; isLoaded
     * turns true only after this load completes.
     */
    private void requestNewAdMobInterstitialGallery() {

        admob_ad_request = new AdRequest.Builder().build();

        admob_interstitial_gallery_home.loadAd(admob_ad_request);

    }

    /**
     * Creates a new AdMob interstitial, replacing any earlier instance, wires its close handler
     * and starts loading it. It runs from onCreate and again from every onResume.
     */
    private void loadAdMobInterstitialGallery() {

        admob_interstitial_gallery_home = new InterstitialAd(
                ActivityGallery.this);
        admob_interstitial_gallery_home
                .setAdUnitId(getResources().getString(R.string.admob_intersitial));

        admob_interstitial_gallery_home.setAdListener(new com.google.android.gms.ads.AdListener() {
            // Closing the AdMob ad completes the home action: the start screen opens in a cleared
            // task and this activity also finishes.
            @Override
            public void onAdClosed() {
                Intent intent = new Intent(ActivityGallery.this,
                        ActivityStartNew.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                finish();
            }

        });

        requestNewAdMobInterstitialGallery();

    }

    private void loadFacebookInterstitialGallery()
    {
        // Adds the given device id to the Facebook ad settings' test devices before the ad is
        // created.
        AdSettings.addTestDevice("fd75b3729d6ccf1b237f27b7b8849b79");

        facebook_interstitial_gallery_home = new com.facebook.ads.InterstitialAd(
                this, getString(R.string.facebook));

        facebook_interstitial_gallery_home.setAdListener(new InterstitialAdListener() {

            // Load errors are ignored; isAdLoaded then stays false and the home flow falls through
            // to AppLovin or straight navigation.
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

                // Dismissing the Facebook ad opens the start screen in a cleared task; this
                // handler does not call finish.
                Intent intent = new Intent(ActivityGallery.this, ActivityStartNew.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }
        });

        // Loaded once per activity instance; onResume reloads only the AdMob ad.
        facebook_interstitial_gallery_home.loadAd();

    }

    /**
     * Set in loadAppLovinHome during onCreate; the home handler and onBackPressed check
     * isAdReadyToDisplay before calling show.
     */
    private AppLovinInterstitialAdDialog appLovinHome;

    private void loadAppLovinHome(){
        // Builds the dialog from the AppLovinSdk instance for this context; only the display
        // listener is wired, and adHidden carries the home flow on.
        appLovinHome = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(this), this);
        // Going back to the start screen once the ad is closed
        appLovinHome.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(final AppLovinAd appLovinAd) {	}
            @Override
            public void adHidden(final AppLovinAd appLovinAd)
            {
                Intent intent = new Intent(ActivityGallery.this, ActivityStartNew.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle("Context Menu");
        // All four entries share the pressed view's id as their item id, so onContextItemSelected
        // tells them apart only by title. The titles here must stay the same as the literals
        // compared there.
        menu.add(Menu.NONE, v.getId(), Menu.NONE, "Set As Wallpaper");
        menu.add(Menu.NONE, v.getId(), Menu.NONE, "Share Picture");
        menu.add(Menu.NONE, v.getId(), Menu.NONE, "Delete");
        menu.add(Menu.NONE, v.getId(), Menu.NONE, "Cancel");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // Stays false for any item not matched below, which lets the framework carry on with its
        // normal handling of the selection.
        boolean is_action_done = false;


        if (item.getTitle() == "Delete") {

            AdapterView.AdapterContextMenuInfo info =
                    (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

            // info.position is the long-pressed cell's grid position and indexes pathArray
            // directly.
            String string_path = pathArray.get(info.position);
            URI u = URI.create("file://" + string_path.replace(" ", "%20"));
            File f = new File(u);
            ContentResolver contentResolver = getContentResolver();
            // Removes the MediaStore entry for the file; the list and grid change only when at
            // least one row was actually deleted.
            boolean result = deleteFileFromMediaStore(contentResolver, f);
            if (result) {
                // Removing an entry shifts every later index down by one, so a new adapter over
                // the same list is set to keep grid positions and pathArray in step.
                pathArray.remove(info.position);
                grid_view.setAdapter(new AdapterGallery(pathArray, m_context));
                Toast.makeText(this, "Image removed successfully.",
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Image removal unsuccessful.",
                        Toast.LENGTH_SHORT).show();
            }

            is_action_done = true;
        }
        if (item.getTitle() == "Set As Wallpaper") {

            AdapterView.AdapterContextMenuInfo info =
                    (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

            String string_path = pathArray.get(info.position);


            // ActivityWallpaper receives the full path, whereas ActivityPreview receives an index.
            Intent intent = new Intent(m_context, ActivityWallpaper.class);
            intent.putExtra("wallpaper_image_path", string_path);
            startActivity(intent);
            is_action_done = true;
        }
        if (item.getTitle() == "Share Picture") {

            AdapterView.AdapterContextMenuInfo info =
                    (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

            Intent shareimage = new Intent(android.content.Intent.ACTION_SEND);
            shareimage.setType("*/*");
            shareimage.putExtra(android.content.Intent.EXTRA_STREAM,
                    Uri.parse("file://" + pathArray.get(info.position)));
            shareimage.putExtra(
                    android.content.Intent.EXTRA_TEXT,
                    "I have shared this using "
                            + getString(R.string.app_name)
                            + " app, download it at http://play.google.com/store/apps/details?id="
                            + getPackageName());

            startActivity(Intent.createChooser(shareimage, "Share Collage"));
            is_action_done = true;
        }
        // Cancel only closes the menu; returning true marks the selection as handled.
        if (item.getTitle() == "Cancel") {
            is_action_done = true;
        }

        return is_action_done;

    }

    /**
     * Returns true when at least one MediaStore Files row with a matching DATA path was deleted.
     * The canonical path is tried first, and the absolute path is used instead if canonicalisation
     * throws. If nothing matched and the two paths differ, for example through a symbolic link, a
     * second delete is run with the absolute path.
     */
    private boolean deleteFileFromMediaStore(ContentResolver contentResolver,
                                             File file) {
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
        }
        // The external Files collection covers every media type, so the row is found without
        // picking a specific images table.
        final Uri uri = MediaStore.Files.getContentUri("external");
        final int result = contentResolver.delete(uri,
                MediaStore.Files.FileColumns.DATA + "=?",
                new String[] { canonicalPath });
        // The second delete runs only when the absolute path differs from the one already tried,
        // since the same value would match the same zero rows.
        if (result == 0) {
            final String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                return contentResolver.delete(uri,
                        MediaStore.Files.FileColumns.DATA + "=?",
                        new String[] { absolutePath }) != 0;
            }
        }
        return result != 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the Facebook interstitial together with the activity.
        if (facebook_interstitial_gallery_home != null) {
            facebook_interstitial_gallery_home.destroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onCreate always sets the interstitial before the first onResume, so this branch runs on
        // every resume, including the first. Each time it replaces the AdMob interstitial with a
        // new instance and a new load request.
        if (admob_interstitial_gallery_home != null) {
            loadAdMobInterstitialGallery();
        }
    }

    @Override
    public void onBackPressed() {
        // When opened from the start screen, back follows the same ad-then-home chain as the home
        // button; otherwise the default behaviour finishes the activity.
        if (is_previous_start) {
            if (admob_interstitial_gallery_home.isLoaded()) {
                admob_interstitial_gallery_home.show();
            } else if ( facebook_interstitial_gallery_home.isAdLoaded()){
                facebook_interstitial_gallery_home.show();
            } else if(appLovinHome.isAdReadyToDisplay()){
                appLovinHome.show();
            } else {
                Intent intent = new Intent(ActivityGallery.this,
                        ActivityStartNew.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        } else

            super.onBackPressed();

    }

}
