/*
 * Checks how throwin.getTrackId reports install attribution to the game script as a postThrownin
 * call. It queries the content provider under the authority report registers, reads the trackId
 * column as a JSON object, and passes that JSON plus its channel, callback, taskid, subTaskId and
 * RTAID fields. Without the provider, with a row lacking the trackId column, or with a track
 * object missing fields, all six trailing values are the text null. StoreProvider answers every
 * query with the single row held in its static field.
 */
package com.cocos.game;

import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ThrowinTest extends GameTestBase {
    static final String TRACK = "{\"channel\":\"ch\",\"callback\":\"cb\",\"taskid\":\"t1\",\"subTaskId\":\"s1\",\"RTAID\":\"r1\"}";

    /** The app store's attribution provider: one row whose columns the test sets. */
    public static class StoreProvider extends ContentProvider {
        /**
         * Shared across tests and must be set before a query; report sets it just before
         * registering the provider.
         */
        static String[] row;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            String[] columns = {"packageName", "enterTime", "installedTime", "downloadTime", "trackId"};
            // Column names are cut to the row's length, so a four-value row has no trackId column
            // at all.
            MatrixCursor cursor = new MatrixCursor(java.util.Arrays.copyOf(columns, row.length));
            cursor.addRow(row);
            return cursor;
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
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    static String lastScript() {
        return scripts().get(scripts().size() - 1);
    }

    static void report(String... row) {
        StoreProvider.row = row;
        Robolectric.setupContentProvider(StoreProvider.class, "com.huawei.appmarket.commondata");
        // idle runs the queued work so the postThrownin script exists before lastScript reads it.
        throwin.getTrackId(GameConfig.APP_NAME, "uid-1");
        idle();
    }

    @Test
    public void withoutStoreProviderEveryFieldIsNull() {
        start(true);
        throwin.getTrackId(GameConfig.APP_NAME, "uid-1");
        idle();
        assertTrue(lastScript().startsWith("window.java_lister.postThrownin('uid-1',"));
        assertTrue(lastScript().endsWith(",'null','null','null','null','null','null')"));
    }

    @Test
    public void storeTrackIdGivesItsFields() {
        start(true);
        report(GameConfig.APP_NAME, "1", "2", "3", TRACK);
        // The whole track JSON comes first, then its fields in order: ch, cb, t1, s1, r1.
        assertTrue(lastScript().endsWith(",'" + TRACK + "','ch','cb','t1','s1','r1')"));
    }

    @Test
    public void shortRowsAndPartTrackIdsCountAsMissing() {
        start(true);
        report(GameConfig.APP_NAME, "1", "2", "3");
        assertTrue(lastScript().endsWith(",'null','null','null','null','null','null')"));
        // A track object holding only channel counts as missing: neither the JSON nor its channel
        // is passed.
        report(GameConfig.APP_NAME, "1", "2", "3", "{\"channel\":\"ch\"}");
        assertTrue(lastScript().endsWith(",'null','null','null','null','null','null')"));
    }
}
