package com.lanvorix.free;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Test helper standing in for a system provider (call log, contacts) that Robolectric lacks: an
 * in-memory database whose table is the last segment of the queried uri, so selections and sort
 * orders are applied for real.
 */
public class TableProvider extends ContentProvider {

    public SQLiteDatabase db;

    /** Every cursor handed out, so that a test can see each one closed. */
    public final List<Cursor> cursors = new ArrayList<>();

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        return true;
    }

    public TableProvider table(String name, String... columns) {
        db.execSQL("CREATE TABLE " + name + " (" + String.join(", ", columns) + ")");
        return this;
    }

    public TableProvider row(String table, Object... values) {
        String[] marks = new String[values.length];
        java.util.Arrays.fill(marks, "?");
        db.execSQL("INSERT INTO " + table + " VALUES (" + String.join(", ", marks) + ")", values);
        return this;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = db.query(uri.getLastPathSegment(), projection, selection, selectionArgs, null, null, sortOrder);
        cursors.add(cursor);
        return cursor;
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
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
