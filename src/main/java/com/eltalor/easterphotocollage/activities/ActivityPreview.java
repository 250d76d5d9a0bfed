/*
 * Shows every saved image in the app folder as a full-screen slider, opening at the index sent by
 * the gallery, and lets the user set the shown image as wallpaper or share it. The path list is
 * rebuilt from external storage with the same helper the gallery uses. Both buttons read the
 * slider's current position to pick a path from that list, so the slider order and pathArray order
 * must match. Auto-cycling is stopped so the slider stays on the image the user chose.
 */
package com.eltalor.easterphotocollage.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.eltalor.easterphotocollage.R;
import com.eltalor.easterphotocollage.utils.MyAwesomeWizardHelper;

import java.io.File;
import java.util.ArrayList;

public class ActivityPreview extends Activity {

    SliderLayout slider_layout;
    ImageButton btn_back, btn_set_as_wallpaper, btn_share;

    /**
     * Index sent by ActivityGallery as preview_image_path; it is 0 when the extra is missing, so
     * the first image is shown.
     */
    int selected_image_path_id;

    String root;
    File myDir;

    ArrayList<String> pathArray = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_preview);

        Intent intent = getIntent();
        if (intent.hasExtra("preview_image_path")) {
            selected_image_path_id = intent.getIntExtra(
                    "preview_image_path", 0);
        } else
            selected_image_path_id = 0;

        root = Environment.getExternalStorageDirectory().toString();
        myDir = new File(root + File.separator
                + getResources().getString(R.string.app_name));

        // Same folder and helper as ActivityGallery, so the received index points at the tapped
        // image as long as the folder has not changed in between.
        pathArray = MyAwesomeWizardHelper.getAllFilesInFolder(myDir);

        slider_layout = (SliderLayout) findViewById(R.id.preview_slider);

        for (int i = 0; i < pathArray.size(); i++) {

            DefaultSliderView defSlider = new DefaultSliderView(this);
            defSlider.image("file://" + pathArray.get(i)).setScaleType(
                    BaseSliderView.ScaleType.CenterInside);

            slider_layout.addSlider(defSlider);
        }
        // Set after every slide exists so the position refers to a real page. For example, tapping
        // the third gallery cell sends 2 and the slider opens on the third image.
        slider_layout.setCurrentPosition(selected_image_path_id);
        slider_layout.setPresetTransformer(SliderLayout.Transformer.Stack);

        // Stops the slider from advancing on its own, so getCurrentPosition stays on the image the
        // user chose.
        slider_layout.stopAutoCycle();

        btn_back = (ImageButton) findViewById(R.id.preview_btn_back);

        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_set_as_wallpaper = (ImageButton) findViewById(R.id.preview_btn_set_as_wallpaper);
        btn_set_as_wallpaper.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The slider's current position is used directly as the pathArray index, which
                // relies on the one-slide-per-path order built above.
                String string_path = pathArray.get(slider_layout
                        .getCurrentPosition());

                Intent intent = new Intent(ActivityPreview.this,
                        ActivityWallpaper.class);
                intent.putExtra("wallpaper_image_path", string_path);
                startActivity(intent);
            }
        });

        btn_share = (ImageButton) findViewById(R.id.preview_btn_share);
        btn_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent shareimage = new Intent(
                        android.content.Intent.ACTION_SEND);
                shareimage.setType("*/*");
                shareimage
                        .putExtra(
                                android.content.Intent.EXTRA_STREAM,
                                Uri.parse("file://"
                                        + pathArray
                                        .get(slider_layout
                                                .getCurrentPosition())));
                shareimage
                        .putExtra(
                                android.content.Intent.EXTRA_TEXT,
                                "I have shared this using "
                                        + getString(R.string.app_name)
                                        + " app, download it at http://play.google.com/store/apps/details?id="
                                        + getPackageName());

                startActivity(Intent.createChooser(shareimage, "Share Collage"));

            }
        });

    }

    @Override
    protected void onStop() {
        // Stops cycling again before the activity leaves the screen.
        slider_layout.stopAutoCycle();
        super.onStop();
    }
}
