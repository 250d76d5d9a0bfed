/*
 * Feeds a grid of saved pictures. Each cell is a square ImageView sized by squareCell, which
 * AdapterLayoutGrid shares, and getView decodes the file at that position subsampled to the cell
 * size. The path list is held by reference, so changes the caller makes to it show up in getCount
 * and getItem.
 */
package com.eltalor.easterphotocollage.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.eltalor.easterphotocollage.utils.BitmapHelper;

import java.util.ArrayList;

/**
 * One square thumbnail a cell for the saved pictures, over the caller's list of paths.
 */
public class AdapterGallery extends BaseAdapter {

    private final ArrayList<String> paths;
    private final Context context;

    public AdapterGallery(ArrayList<String> paths, Context context) {
        this.paths = paths;
        this.context = context;
    }

    /**
     * A square ImageView a third of the screen wide, reused when the grid hands one back.
     */
    static ImageView squareCell(Context context, View convertView) {
        if (convertView != null) {
            return (ImageView) convertView;
        }
        // Three cells fill one screen-wide row; on a 1080-pixel-wide screen each cell is 360 ×
        // 360.
        int size = BitmapHelper.getScreenWidth(context) / 3;
        ImageView cell = new ImageView(context);
        cell.setLayoutParams(new GridView.LayoutParams(size, size));
        // CENTER_CROP fills the square from a picture of any shape by cutting the longer side.
        cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return cell;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView cell = squareCell(context, convertView);
        // The side length is read back from the layout params set in squareCell, so a reused cell
        // gives the same size.
        int size = cell.getLayoutParams().width;
        // Decoded on the UI thread at every bind. sampleSize keeps both sides at or under the cell
        // size; for example, a 60 × 90 picture in a 360 cell decodes whole at sample 1.
        cell.setImageBitmap(BitmapHelper.loadBitmap(paths.get(position), size, size));
        return cell;
    }
}
