package com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.Activity;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * MediaStore rows for the files a test places, as the media scanner would give them: a row's _id
 * is its index, found by _data and deleted by _id or by _data, through its own kind's table (video
 * for .mp4, else images). (Robolectric's own media provider takes no _data outside the standard
 * folders.)
 */
class MediaRows extends ContentProvider {
    final List<String> paths = new ArrayList<>();

    static MediaRows of(File... files) {
        MediaRows rows = new MediaRows();
        for (File file : files) {
            rows.paths.add(file.getAbsolutePath());
        }
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, rows);
        return rows;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID});
        if (paths.contains(args[0]) && inTable(uri, args[0])) {
            cursor.addRow(new Object[]{paths.indexOf(args[0])});
        }
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        int id = args == null ? (int) ContentUris.parseId(uri) : paths.indexOf(args[0]);
        if (id < 0 || paths.get(id) == null || !inTable(uri, paths.get(id))) {
            return 0;
        }
        paths.set(id, null);
        return 1;
    }

    private static boolean inTable(Uri uri, String path) {
        return uri.getPathSegments().contains(path.endsWith(".mp4") ? "video" : "images");
    }

    @Override
    public boolean onCreate() {
        return true;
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
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
