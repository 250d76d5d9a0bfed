/*
 * Stand-in for the system's media provider (authority "media"), which is not rebuilt here: it
 * serves only the delete that ActivityGallery makes, "_data=?", by deleting the file at that path.
 * The start class and the tests register it with Robolectric.setupContentProvider.
 */
package com.eltalor.easterphotocollage.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;

public class MediaProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        File file = new File(selectionArgs[0]);
        // Ignores the uri; any selection other than "_data=?" deletes nothing.
        return "_data=?".equals(selection) && file.isFile() && file.delete() ? 1 : 0;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        // Always null, unlike the system provider.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
