/*
 * Lets the user crop an image and set it as the device wallpaper. onCreate reads the file path
 * from the wallpaper_image_path extra and loads the image, sized to the screen, into a
 * CropImageView. The done button resizes the crop to the screen, sets it through WallpaperManager,
 * shows a toast and finishes; back only finishes.
 */
package com.eltalor.easterphotocollage.activities;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;
import com.eltalor.easterphotocollage.R;
import com.eltalor.easterphotocollage.utils.BitmapHelper;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class ActivityWallpaper extends Activity {

	String path, bitmapPath;
	ImageButton btn_back, btn_done;
	CropImageView crop_image_view;
	WallpaperManager wallpaperManager;
	int screenHeight, screenWidth;
	Uri uri;
	URL url;
	Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_wallpaper);
		path = getIntent().getStringExtra("wallpaper_image_path");
		crop_image_view = (CropImageView) findViewById(R.id.wallpaper_CropImageView);
		btn_back = (ImageButton) findViewById(R.id.wallpaper_btn_back);
		btn_done = (ImageButton) findViewById(R.id.wallpaper_btn_done);

		screenWidth = BitmapHelper.getScreenWidth(this);
		screenHeight = BitmapHelper.getScreenHeight(this);

		try {
			// The path is turned into a file URL and then a URI, so getPath gives back the plain
			// file path for loading. If the URL is malformed, the stack trace is printed and
			// bitmap is still null when handed to the crop view.
			url = new URL("file://" + path);

			uri = Uri.parse(url.toString());

			// Both the load and the resize take the screen width and height as their targets.
			bitmap = BitmapHelper.loadBitmap(uri.getPath(), screenWidth,
					screenHeight);
			bitmap = BitmapHelper.resizeBitmmap(bitmap, screenWidth,
					screenHeight);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}

		crop_image_view.setImageBitmap(bitmap);
		crop_image_view.setGuidelines(1);
		// Free cropping: the crop box may take any width-to-height ratio.
		crop_image_view.setFixedAspectRatio(false);

		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityWallpaper.this.finish();

			}
		});

		btn_done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WallpaperManager myWallpaperManager = WallpaperManager
						.getInstance(getApplicationContext());
				try {

					// The crop is resized to the current screen size before being set, whatever
					// shape the user chose.
					Bitmap resiz = BitmapHelper.resizeBitmmap(
							crop_image_view.getCroppedImage(),
							BitmapHelper.getScreenWidth(ActivityWallpaper.this),
							BitmapHelper
									.getScreenHeight(ActivityWallpaper.this));

					myWallpaperManager.setBitmap(resiz);
				} catch (final IOException e) {
					e.printStackTrace();
					// On failure the activity stays open, so the user can try again or go back.
					return;
				}

				// Reached only when setBitmap did not throw.
				Toast.makeText(ActivityWallpaper.this,
						"Your new wallpaper has been set", Toast.LENGTH_SHORT)
						.show();

				ActivityWallpaper.this.finish();

			}
		});

		// Read by applyWallpaper for the desired minimum wallpaper size.
		wallpaperManager = WallpaperManager.getInstance(this);

	}

	/**
	 * When the desired minimum size is positive on both axes, the crop is centred on a new canvas
	 * of that size. Otherwise it is set as is. The toast, shown only when it was set, is posted
	 * with runOnUiThread so the method can run off the UI thread.
	 */
	private void applyWallpaper(Bitmap cropedimg) {
		try {
			if ((wallpaperManager.getDesiredMinimumWidth() > 0)
					&& (wallpaperManager.getDesiredMinimumHeight() > 0)) {

				final Bitmap wallpaperCanvas = BitmapHelper.createNewBitmap(
						wallpaperManager.getDesiredMinimumWidth(),
						wallpaperManager.getDesiredMinimumHeight());

				wallpaperManager
						.setBitmap(BitmapHelper.overlayIntoCentre(
								wallpaperCanvas, cropedimg));

			} else {
				wallpaperManager.setBitmap(cropedimg);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(ActivityWallpaper.this,
						"Your new wallpaper has been set.", Toast.LENGTH_SHORT)
						.show();

			}
		});

	}

}
