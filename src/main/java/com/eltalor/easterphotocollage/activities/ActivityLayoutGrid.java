/*
 * Shows the PNG overlays bundled under the grid_overlays assets folder as a tappable grid, with an
 * AdMob banner that pushes the grid up once it loads. A tap turns the tapped position into an
 * asset URI. By default that URI starts ActivityCollageMain; when the screen is opened with
 * show_chooser_from_grid_click true, it is returned to the caller as the activity result instead.
 */
package com.eltalor.easterphotocollage.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.eltalor.easterphotocollage.R;
import com.eltalor.easterphotocollage.adapters.AdapterLayoutGrid;
import com.eltalor.easterphotocollage.custom_elements.GridViewItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ActivityLayoutGrid extends Activity  {

	GridView gridView;
	private AdapterLayoutGrid mAdapter;
	AdView admob_banner;
	/**
	 * When true, the activity returns the chosen overlay as a result instead of starting the
	 * collage screen.
	 */
	boolean choosedFromGridClickFlag = false;	



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_layout_grid);


		Intent  intent = getIntent();

		if(intent!= null)
		{
			// Defaults to false when the extra is absent, which selects the start-collage path.
			choosedFromGridClickFlag = intent.getBooleanExtra("show_chooser_from_grid_click", false);
		}

		gridView = (GridView) findViewById(R.id.grid_grid);

		admob_banner = (AdView) findViewById(R.id.grid_adview);
		AdRequest admob_banner_request = new AdRequest.Builder().build();
		admob_banner.loadAd(admob_banner_request);

		admob_banner.setAdListener(new AdListener(){
			@Override
			public void onAdLoaded()
			{
				admob_banner.setVisibility(View.VISIBLE);

				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gridView.getLayoutParams();
				params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				params.addRule(RelativeLayout.ABOVE, R.id.grid_adview);
				gridView.setLayoutParams(params);
				super.onAdLoaded();
			}

		});

		// If listing the assets throws, the error is only printed and the grid is left without an
		// adapter, so there is nothing to show or tap.
		try {
			mAdapter = new AdapterLayoutGrid(this, listFiles("grid_overlays"));
			gridView.setAdapter(mAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				if(!choosedFromGridClickFlag)
				{
					System.out.println("Call from start");
					Intent intent = new Intent(ActivityLayoutGrid.this,  ActivityCollageMain.class);
					intent.putExtra("grid_item_no", "file:///android_asset/grid_overlays" + File.separator + (position + 1) + ".png");
					startActivity(intent); 
					// Finishing after the launch means back from the collage screen does not
					// return to this grid.
					finish();
				}
				else
				{
					System.out.println("Call from ChoosedFromClickGrid");
					Intent intent = new Intent();
					intent.putExtra("grid_item_no", "file:///android_asset/grid_overlays" + File.separator + (position + 1) + ".png");

					// Returns the same grid_item_no extra with RESULT_OK to the activity that
					// started this one for a result.
					setResult(Activity.RESULT_OK, intent);
					finish();
				}

			}
		});


	}

	/**
	 * Returns one GridViewItem for each asset name in dirFrom that contains .png. A null listing
	 * gives an empty list, and an IOException from AssetManager is passed up to onCreate.
	 */
	private List<GridViewItem> listFiles(String dirFrom) throws IOException {

		ArrayList<GridViewItem> gridViewItems;

		Resources res = getResources();
		AssetManager am = res.getAssets();
		String fileList[] = am.list(dirFrom);
		gridViewItems = new ArrayList<GridViewItem>();
		if (fileList != null) {
			for (int i = 0; i < fileList.length; i++) {
				if (fileList[i].contains(".png")) {
					gridViewItems.add(new GridViewItem(fileList[i]));
				}
				Log.d("", fileList[i]);
			}
		}

		return gridViewItems;

	}

}
