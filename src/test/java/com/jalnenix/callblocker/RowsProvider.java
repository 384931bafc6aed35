/*
 * A content provider for Robolectric tests that serves one in-memory table. add() appends rows,
 * and query() returns a fresh copy of all of them whatever URI, projection, selection or sort
 * order it is given.
 */
package com.jalnenix.callblocker;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

/** Stands in for the phone's call log or contacts provider: every query gets all of its rows. */
public class RowsProvider extends ContentProvider {
    /**
     * One schema holds both call-log and contacts-phone columns, so the same provider can answer
     * either kind of query. add() stores each number twice, under Calls.NUMBER and under
     * Phone.NUMBER.
     */
    private static final String[] COLUMNS = {CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME,
            CallLog.Calls.TYPE, CallLog.Calls.DATE, CallLog.Calls.DURATION, ContactsContract.CommonDataKinds.Phone.NUMBER};
    private final MatrixCursor rows = new MatrixCursor(COLUMNS);

    /**
     * Builds and creates the provider under the given authority, so resolver queries to content
     * URIs with that authority reach this instance.
     */
    static RowsProvider register(String authority) {
        return Robolectric.buildContentProvider(RowsProvider.class).create(authority).get();
    }

    RowsProvider add(String number, int type, long date, int duration) {
        // The id is the current row count plus one, so ids run 1, 2, 3 in insertion order. The
        // cached name is always "Caller".
        rows.addRow(new Object[]{rows.getCount() + 1, number, "Caller", type, date, duration, number});
        return this;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Each query gets its own cursor, so a caller closing or moving it never touches the
        // stored rows.
        MatrixCursor copy = new MatrixCursor(COLUMNS);
        for (rows.moveToFirst(); !rows.isAfterLast(); rows.moveToNext()) {
            Object[] row = new Object[COLUMNS.length];
            // Every value is copied through getString, so an int type of 1 comes back as the
            // string "1".
            for (int i = 0; i < row.length; i++) row[i] = rows.getString(i);
            copy.addRow(row);
        }
        return copy;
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
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
