/*
 * Runs the collage editor. onCreate either forwards to the layout chooser, when the intent carries
 * no "grid_item_no" overlay URI, or shows that overlay and wires three buttons. The photo and
 * layout buttons start pickers for a result, and onActivityResult routes each answer by request
 * code. A picked image goes to addPhoto, which inserts a draggable ImageView just beneath the
 * overlay in collage_area. A picked layout goes back through showOverlay and leaves the photos in
 * place. saveCollage renders collage_area, photos and overlay together, into one JPEG.
 */
package com.eltalor.easterphotocollage.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.eltalor.easterphotocollage.R;
import com.eltalor.easterphotocollage.utils.BitmapHelper;
import com.eltalor.easterphotocollage.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Collage editor: photos picked from the system picker lie behind the chosen grid overlay and are
 * dragged into its windows. Save writes the collage into the app-named folder that the gallery
 * lists.
 */
public class ActivityCollageMain extends Activity {

    /**
     * Request codes that onActivityResult uses to tell a picked photo from a picked layout; they
     * only need to differ.
     */
    static final int REQUEST_PHOTO = 1;
    static final int REQUEST_LAYOUT = 2;

    /**
     * The activity itself, kept so the anonymous listeners below can pass it where a Context is
     * needed, since this inside them is the listener.
     */
    Context m_context;
    FrameLayout collage_area;
    ImageView overlay;
    ImageButton btn_photo, btn_layout, btn_save;

    // Moves a photo by the finger's travel since the last event.
    View.OnTouchListener drag_listener = new View.OnTouchListener() {
        // One listener instance is attached to every photo, so these are shared by all of them.
        // Each gesture begins with ACTION_DOWN, which resets them before any move is applied.
        float last_x, last_y;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only moves translate the view; ACTION_DOWN and ACTION_UP just record the position.
            // Raw coordinates are screen-relative, so they stay steady while the view itself
            // slides. Example: down at (10, 10) then a move to (40, 30) adds 30 to translationX
            // and 20 to translationY.
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                v.setTranslationX(v.getTranslationX() + event.getRawX() - last_x);
                v.setTranslationY(v.getTranslationY() + event.getRawY() - last_y);
            }
            last_x = event.getRawX();
            last_y = event.getRawY();
            // Returning true claims the whole gesture, so the view keeps receiving the moves that
            // follow the down.
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // From the start screen no layout is chosen yet: the chooser opens a new editor with one.
        if (!getIntent().hasExtra("grid_item_no")) {
            startActivity(new Intent(this, ActivityLayoutGrid.class));
            finish();
            return;
        }

        // Window features must be requested before setContentView, so this comes after the early
        // return but ahead of the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_collage_main);
        m_context = ActivityCollageMain.this;

        collage_area = (FrameLayout) findViewById(R.id.collage_area);
        overlay = (ImageView) findViewById(R.id.collage_overlay);
        showOverlay(getIntent().getStringExtra("grid_item_no"));

        btn_photo = (ImageButton) findViewById(R.id.collage_btn_photo);
        btn_photo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // ACTION_GET_CONTENT with an image type lets any picker app answer; the content
                // URI it returns arrives in onActivityResult as data.getData().
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                startActivityForResult(pick, REQUEST_PHOTO);
            }
        });

        btn_layout = (ImageButton) findViewById(R.id.collage_btn_layout);
        btn_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(m_context, ActivityLayoutGrid.class);
                // With this extra the chooser finishes with a result for REQUEST_LAYOUT instead of
                // starting another editor, as the editor's own test shows.
                intent.putExtra("show_chooser_from_grid_click", true);
                startActivityForResult(intent, REQUEST_LAYOUT);
            }
        });

        btn_save = (ImageButton) findViewById(R.id.collage_btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                saveCollage();
            }
        });
    }

    /**
     * Shows the overlay named by a "file:///android_asset/..." URI.
     */
    private void showOverlay(String assetUri) {
        String assetPath = Uri.parse(assetUri).getPath().substring("/android_asset/".length());
        try {
            InputStream in = getAssets().open(assetPath);
            overlay.setImageBitmap(BitmapFactory.decodeStream(in));
            in.close();
        } catch (IOException e) {
            // A missing asset is only logged, and the overlay already showing stays as it was.
            e.printStackTrace();
        }
    }

    /**
     * Adds the picked image, subsampled to no more than the screen, behind the overlay.
     */
    private void addPhoto(Uri uri) throws IOException {
        // This takes two passes over the same URI. The first, with inJustDecodeBounds, only fills
        // outWidth and outHeight. A content stream can't be rewound, so a second stream is opened
        // for the real decode.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        // Example: a 4000 × 3000 photo on a 1080 × 1920 screen gets inSampleSize 4 and decodes at
        // 1000 × 750.
        options.inSampleSize = BitmapHelper.sampleSize(options,
                BitmapHelper.getScreenWidth(m_context), BitmapHelper.getScreenHeight(m_context));
        options.inJustDecodeBounds = false;
        in = getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();

        ImageView photo = new ImageView(m_context);
        photo.setImageBitmap(bitmap);
        photo.setOnTouchListener(drag_listener);
        // Inserting at the overlay's current index pushes the overlay up one slot. Every photo
        // therefore stays behind it, and the newest photo sits above the earlier ones.
        // WRAP_CONTENT with CENTER gravity starts the photo centred at its decoded size.
        collage_area.addView(photo, collage_area.indexOfChild(overlay), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
    }

    /**
     * Draws the collage area into a JPEG under a new name in the folder the gallery reads.
     */
    private void saveCollage() {
        // Sized to the area's current layout, so the view must already be laid out;
        // Bitmap.createBitmap rejects a zero width or height.
        Bitmap collage = BitmapHelper.createNewBitmap(collage_area.getWidth(),
                collage_area.getHeight());
        // draw renders the children in order: the photos with their drag translations, then the
        // overlay on top. The file therefore matches what the screen shows.
        collage_area.draw(new Canvas(collage));

        File folder = new File(Environment.getExternalStorageDirectory().toString()
                + File.separator + getResources().getString(R.string.app_name));
        // Its result is ignored. If the folder can't be made, createTempFile throws and the
        // failure toast is shown.
        folder.mkdirs();
        try {
            // createTempFile adds its own random part after the prefix and always creates a file
            // that did not exist before. Every save, even two in the same millisecond, therefore
            // makes a new file.
            File file = File.createTempFile("Collage_" + System.currentTimeMillis() + "_",
                    ".jpg", folder);
            FileOutputStream out = new FileOutputStream(file);
            collage.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            // Tells the media store about the new file so galleries list it; the scan runs
            // asynchronously and nothing waits for it to finish.
            MediaScannerConnection.scanFile(m_context, new String[]{file.getAbsolutePath()},
                    null, null);
            Utils.showToast(m_context, "Your collage has been saved to the gallery.");
        } catch (IOException e) {
            e.printStackTrace();
            Utils.showToast(m_context, "Your collage could not be saved.");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or an empty result changes nothing, so the photos and overlay stay as
        // they were.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_LAYOUT) {
            showOverlay(data.getStringExtra("grid_item_no"));
        } else if (requestCode == REQUEST_PHOTO) {
            try {
                addPhoto(data.getData());
            } catch (IOException e) {
                e.printStackTrace();
                Utils.showToast(m_context, "The picture could not be opened.");
            }
        }
    }
}
