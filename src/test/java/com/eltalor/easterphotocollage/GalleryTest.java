/*
 * Exercises the gallery, its long-press menu, the preview and the wallpaper screen, all reached
 * from the start screen. Before each test, three 60 × 90 JPEGs named a.jpg to c.jpg are written
 * into the app folder. A stub provider is also registered under the media authority to receive
 * content calls. JUnit makes a new instance for each test, so every test gets a fresh start screen
 * from the field initialiser. The helpers open the gallery, read the next started intent and
 * unwrap a share chooser's stream path.
 */
package com.eltalor.easterphotocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;

import com.eltalor.easterphotocollage.activities.ActivityStartNew;
import com.eltalor.easterphotocollage.stubs.MediaProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** J9 Gallery, J10 Gallery menu, J11 Preview and J12 Wallpaper, from the start screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

    /**
     * Must match the app_name folder the editor saves into.
     */
    File folder = new File(Environment.getExternalStorageDirectory(), "Easter Photo Collage");
    File[] pictures = {new File(folder, "a.jpg"), new File(folder, "b.jpg"), new File(folder, "c.jpg")};
    ActivityStartNew start = Robolectric.buildActivity(ActivityStartNew.class).setup().get();

    @Before
    public void savePictures() throws Exception {
        // Registered under the authority media, so content calls made to that authority reach the
        // stub instead of failing.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        folder.mkdirs();
        for (File picture : pictures) {
            try (FileOutputStream out = new FileOutputStream(picture)) {
                // Blank bitmaps are enough, because the assertions check counts, paths and sizes,
                // not pixels.
                Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888)
                        .compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
    }

    Activity gallery() throws Exception {
        start.findViewById(R.id.start_btn_gallery).performClick();
        return Start.open(shadowOf(start).getNextStartedActivity());
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static String shared(Intent chooser) {
        // The started intent wraps the send intent in EXTRA_INTENT, as a chooser does; the
        // picture's file URI is that intent's EXTRA_STREAM.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        return ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath();
    }

    @Test
    public void theGalleryShowsTheSavedPicturesAndLeadsHome() throws Exception {
        Activity gallery = gallery();
        // One cell for each seeded picture.
        assertEquals(3, ((GridView) gallery.findViewById(R.id.gallery_grid)).getAdapter().getCount());
        gallery.findViewById(R.id.gallery_btn_home).performClick();
        // Both the home button and Back start the start screen explicitly.
        assertEquals(ActivityStartNew.class.getName(), next(gallery).getComponent().getClassName());
        gallery.onBackPressed();
        assertEquals(ActivityStartNew.class.getName(), next(gallery).getComponent().getClassName());

        // With the folder emptied, the gallery sets no adapter and explains why with a toast.
        for (File picture : pictures) {
            picture.delete();
        }
        gallery = gallery();
        assertNull(((GridView) gallery.findViewById(R.id.gallery_grid)).getAdapter());
        assertEquals("You don't have any pictures saved. Create one and try again.",
                ShadowToast.getTextOfLatestToast());
    }

    /** Long-presses the cell and taps the menu item. */
    static void menu(Activity gallery, int position, int item) {
        GridView grid = gallery.findViewById(R.id.gallery_grid);
        // Robolectric shows the context menu as an AlertDialog, so its items are read and clicked
        // through the dialog's list.
        grid.getChildAt(position).showContextMenu();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        ListView items = menu.getListView();
        assertEquals("Set As Wallpaper", items.getAdapter().getItem(0).toString());
        shadowOf(menu).clickOnItem(item);
        // Runs the work the menu handler posted to the main thread before the caller checks the
        // results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theMenuSetsAsWallpaperSharesAndDeletes() throws Exception {
        Activity gallery = gallery();
        // Item 0 is Set As Wallpaper, item 1 is share and item 2 is delete. Cells follow name
        // order, so position 1 is b.jpg.
        menu(gallery, 1, 0);
        assertEquals(pictures[1].getAbsolutePath(), next(gallery).getStringExtra("wallpaper_image_path"));
        menu(gallery, 2, 1);
        assertEquals(pictures[2].getAbsolutePath(), shared(next(gallery)));
        menu(gallery, 0, 2);
        // Deleting a.jpg removes both the file and its cell, which moves b.jpg to position 0.
        assertFalse(pictures[0].exists());
        GridView grid = gallery.findViewById(R.id.gallery_grid);
        assertEquals(2, grid.getAdapter().getCount());
        // A picture the media store no longer has stays listed where the grid shows it.
        pictures[1].delete();
        // Position 0 is now b.jpg, whose file is already gone from disk.
        menu(gallery, 0, 2);
        assertEquals("Image removal unsuccessful.", ShadowToast.getTextOfLatestToast());
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(pictures[1].getAbsolutePath(), grid.getAdapter().getItem(0));
    }

    @Test
    public void aTappedPictureOpensThePreviewThereAndTheWallpaperIsSetFromIt() throws Exception {
        Activity gallery = gallery();
        GridView grid = gallery.findViewById(R.id.gallery_grid);
        // Tapping cell 1 opens the preview for b.jpg.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Activity preview = Start.open(next(gallery));
        preview.findViewById(R.id.preview_btn_share).performClick();
        assertEquals(pictures[1].getAbsolutePath(), shared(next(preview)));
        preview.findViewById(R.id.preview_btn_set_as_wallpaper).performClick();
        // Set As Wallpaper from the preview starts the crop screen with the same path extra the
        // menu used.
        Intent crop = next(preview);
        assertEquals(pictures[1].getAbsolutePath(), crop.getStringExtra("wallpaper_image_path"));
        Activity wallpaper = Start.open(crop);

        wallpaper.findViewById(R.id.wallpaper_btn_done).performClick();
        // The system wallpaper is read back through its file descriptor and must match the
        // screen's size, whatever the 60 × 90 source.
        Bitmap set = BitmapFactory.decodeFileDescriptor(WallpaperManager.getInstance(wallpaper)
                .getWallpaperFile(WallpaperManager.FLAG_SYSTEM).getFileDescriptor());
        assertEquals(wallpaper.getResources().getDisplayMetrics().widthPixels, set.getWidth());
        assertEquals(wallpaper.getResources().getDisplayMetrics().heightPixels, set.getHeight());
        assertEquals("Your new wallpaper has been set", ShadowToast.getTextOfLatestToast());
        // Done finishes the wallpaper screen after showing the toast.
        assertTrue(wallpaper.isFinishing());
    }
}
