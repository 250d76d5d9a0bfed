/*
 * Drives the editor through Robolectric with native graphics, so bitmaps hold real pixels. The
 * first test follows the start screen through the chooser to the editor. The second loads photos,
 * drags one, swaps the overlay and saves twice. Both build each started activity from its intent
 * with Start.open, and they tell overlays apart by their top-left pixel.
 */
package com.eltalor.easterphotocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.eltalor.easterphotocollage.activities.ActivityCollageMain;
import com.eltalor.easterphotocollage.activities.ActivityStartNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** J3 Make a collage and J4 Edit a collage. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageTest {

    /**
     * Reads pixel (0, 0) of the overlay's bitmap; the assertions compare it with the colour each
     * overlay asset has at that spot.
     */
    static int overlayColour(Activity editor) {
        ImageView overlay = editor.findViewById(R.id.collage_overlay);
        return ((BitmapDrawable) overlay.getDrawable()).getBitmap().getPixel(0, 0);
    }

    /**
     * Opens the chooser from the given intent, checks that it lists three layouts, taps one and
     * expects the chooser to finish. The caller then reads what the chooser started or returned.
     */
    static Activity choose(Intent chooserIntent, int position) throws Exception {
        Activity chooser = Start.open(chooserIntent);
        GridView grid = chooser.findViewById(R.id.grid_grid);
        assertEquals(3, grid.getAdapter().getCount());
        grid.performItemClick(grid.getChildAt(position), position, position);
        assertTrue(chooser.isFinishing());
        return chooser;
    }

    @Test
    public void collageOpensTheChooserAndATappedLayoutTheEditor() throws Exception {
        ActivityStartNew start = Robolectric.buildActivity(ActivityStartNew.class).setup().get();
        start.findViewById(R.id.start_btn_collage).performClick();
        // With no layout extra, the editor opened from the start screen finishes at once and
        // starts the chooser instead.
        Activity noLayout = Start.open(shadowOf(start).getNextStartedActivity());
        assertTrue(noLayout.isFinishing());

        // Position 1 is the second layout, so the editor is started with the URI of 2.png.
        Activity chooser = choose(shadowOf(noLayout).getNextStartedActivity(), 1);
        Intent editor = shadowOf(chooser).getNextStartedActivity();
        assertEquals("file:///android_asset/grid_overlays/2.png", editor.getStringExtra("grid_item_no"));
        assertEquals(0xFF3F51B5, overlayColour(Start.open(editor)));
    }

    @Test
    public void photosGoBehindTheOverlayAndEachSaveWritesANewCollage() throws Exception {
        // Opened directly with an overlay, without going through the chooser.
        Activity editor = Start.open(new Intent(Intent.ACTION_MAIN).setClassName(
                "com.eltalor.easterphotocollage", ActivityCollageMain.class.getName())
                .putExtra("grid_item_no", "file:///android_asset/grid_overlays/1.png"));
        FrameLayout area = editor.findViewById(R.id.collage_area);
        File photo = new File(editor.getCacheDir(), "photo.png");
        // A 40 × 40 red PNG is smaller than any screen, so it decodes at sample 1.
        Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(0xFFFF0000);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Two accepted picks and one cancelled. The cancelled result still carries data, and
        // onActivityResult must ignore it, which leaves two photos.
        for (int result : new int[]{Activity.RESULT_OK, Activity.RESULT_OK, Activity.RESULT_CANCELED}) {
            editor.findViewById(R.id.collage_btn_photo).performClick();
            Intent pick = shadowOf(editor).getNextStartedActivity();
            assertEquals("image/*", pick.getType());
            shadowOf(editor).receiveResult(pick, result, new Intent().setData(Uri.fromFile(photo)));
        }
        // Two photos plus the overlay, with the overlay last, meaning it is drawn above both.
        assertEquals(3, area.getChildCount());
        assertEquals(R.id.collage_overlay, area.getChildAt(2).getId());

        // Child 0 is the first photo added. A down at (10, 10) followed by a move to (40, 30)
        // shifts it by (30, 20).
        View first = area.getChildAt(0);
        first.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        first.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 40, 30, 0));
        assertEquals(30f, first.getTranslationX(), 0);
        assertEquals(20f, first.getTranslationY(), 0);

        editor.findViewById(R.id.collage_btn_layout).performClick();
        Intent layout = shadowOf(editor).getNextStartedActivity();
        // Position 2 is the third layout; its result code and intent are passed back to the editor
        // by hand through receiveResult.
        Activity chooser = choose(layout, 2);
        shadowOf(editor).receiveResult(layout, shadowOf(chooser).getResultCode(),
                shadowOf(chooser).getResultIntent());
        assertEquals(0xFF4CAF50, overlayColour(editor));
        // The child count is unchanged, so the photos survive a layout swap.
        assertEquals(3, area.getChildCount());

        // This name must match the app_name string that saveCollage uses for the folder.
        File folder = new File(Environment.getExternalStorageDirectory(), "Easter Photo Collage");
        editor.findViewById(R.id.collage_btn_save).performClick();
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        // The saved JPEG has the collage area's width, so the whole area was drawn.
        assertEquals(area.getWidth(), BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
        editor.findViewById(R.id.collage_btn_save).performClick();
        // A second save adds a file instead of replacing the first.
        assertEquals(2, folder.list().length);
    }
}
