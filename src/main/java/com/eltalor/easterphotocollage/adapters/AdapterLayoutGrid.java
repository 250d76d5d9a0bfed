/*
 * Feeds the layout chooser. Each GridViewItem names an overlay file, and getView opens it from
 * assets/grid_overlays and shows it in a square cell borrowed from AdapterGallery.squareCell. Item
 * ids equal positions.
 */
package com.eltalor.easterphotocollage.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.eltalor.easterphotocollage.custom_elements.GridViewItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * One square cell a layout, showing its overlay from assets/grid_overlays.
 */
public class AdapterLayoutGrid extends BaseAdapter {

    private final Context context;
    private final List<GridViewItem> items;

    public AdapterLayoutGrid(Context context, List<GridViewItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView cell = AdapterGallery.squareCell(context, convertView);
        try {
            InputStream overlay = context.getAssets().open(
                    "grid_overlays/" + items.get(position).getFileName());
            cell.setImageBitmap(BitmapFactory.decodeStream(overlay));
            overlay.close();
        } catch (IOException e) {
            // A missing asset is only logged, and the cell is still returned to the grid.
            e.printStackTrace();
        }
        return cell;
    }
}
