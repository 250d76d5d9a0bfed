/*
 * Screen-size and bitmap helpers shared by the editor and the adapters. sampleSize turns bounds
 * measured with inJustDecodeBounds into a power-of-two inSampleSize, and loadBitmap runs that
 * two-pass decode for a file path. The remaining methods scale, allocate or composite bitmaps.
 */
package com.eltalor.easterphotocollage.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

public class BitmapHelper {

    /**
     * Measured in pixels of the current configuration, so width and height swap on rotation.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The power of two by which an image of the measured size is subsampled so that it is no
     * larger than width × height.
     */
    public static int sampleSize(BitmapFactory.Options bounds, int width, int height) {
        int sample = 1;
        // Each doubling halves both decoded sides, using integer division. Example: 4000 × 3000
        // into 1080 × 1920 tries 1 and 2 and stops at 4, giving 1000 × 750. Bounds already within
        // the limits return 1.
        while (bounds.outWidth / sample > width || bounds.outHeight / sample > height) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * Decodes the file subsampled to about width × height.
     */
    public static Bitmap loadBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        // Reuses the options the first pass filled, now with the sample set; the file is read
        // twice.
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap resizeBitmmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static Bitmap createNewBitmap(int width, int height) {
        // ARGB_8888 takes four bytes a pixel, and the new bitmap starts fully transparent.
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Draws the overlay centred on the canvas bitmap and returns the canvas bitmap.
     */
    public static Bitmap overlayIntoCentre(Bitmap canvasBitmap, Bitmap overlay) {
        Canvas canvas = new Canvas(canvasBitmap);
        // Each offset is half the size difference, so a 60-wide overlay on a 100-wide canvas lands
        // at x = 20. A larger overlay gets a negative offset and loses equal margins on both
        // sides. The canvas bitmap is drawn on in place, so it must be mutable.
        canvas.drawBitmap(overlay, (canvasBitmap.getWidth() - overlay.getWidth()) / 2f,
                (canvasBitmap.getHeight() - overlay.getHeight()) / 2f, null);
        return canvasBitmap;
    }
}
