/*
 * Stores every stay in one table and reads it back in two shapes: single stays in save order, and
 * per-address rows with a stay count. Each public method opens the database, runs one statement
 * and closes the helper before returning, so no connection is held between calls. Every read goes
 * through getList, which fills data.count only when the query has a count column.
 */
package com.quaranor.map.location.timeline.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quaranor.map.location.timeline.classes.LocationHistoryData;

import java.util.ArrayList;

/**
 * One table of stays. Dates are stored as "yyyy-MM-dd", times as "hh:mm:ss a" and coordinates as
 * decimal strings.
 */
public class SqliteLocationTimeline extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "location_timeline.db";
    /**
     * Raising this calls onUpgrade, which leaves the table as it is.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_LOCATION_HISTORY = "location_history";

    /**
     * Per-place rows: count holds the number of stays at that address, the most stayed-at first.
     */
    private static final String SELECT_PLACES = "SELECT *, COUNT(*) AS count FROM " + TABLE_LOCATION_HISTORY;
    /**
     * Appended after any WHERE clause, so the filtered and unfiltered place queries share it. In
     * SQLite the columns other than count come from one row of each address group.
     */
    private static final String GROUP_PLACES = " GROUP BY location_address ORDER BY count DESC";

    public SqliteLocationTimeline(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT never reuses ids, so ordering by row_id gives the order in which stays
        // were saved.
        db.execSQL("CREATE TABLE " + TABLE_LOCATION_HISTORY + " (row_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "location_name TEXT, location_latitude TEXT, location_longitude TEXT, location_address TEXT, "
                + "location_city TEXT, location_state TEXT, location_country TEXT, location_pincode TEXT, "
                + "start_time TEXT, end_time TEXT, saved_date TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only schema so far.
    }

    /**
     * Null fields are stored as SQL NULL.
     */
    public long addLocationHistory(LocationHistoryData data) {
        ContentValues values = new ContentValues();
        values.put("location_name", data.location_name);
        values.put("location_latitude", data.location_latitude);
        values.put("location_longitude", data.location_longitude);
        values.put("location_address", data.location_address);
        values.put("location_city", data.location_city);
        values.put("location_state", data.location_state);
        values.put("location_country", data.location_country);
        values.put("location_pincode", data.location_pincode);
        values.put("start_time", data.start_time);
        values.put("end_time", data.end_time);
        values.put("saved_date", data.saved_date);
        // Returns the new row id, or -1 if SQLite refused the insert.
        long row_id = getWritableDatabase().insert(TABLE_LOCATION_HISTORY, null, values);
        close();
        return row_id;
    }

    public void updateEndTime(int row_id, String end_time) {
        ContentValues values = new ContentValues();
        values.put("end_time", end_time);
        // The id is bound as an argument; an unknown id updates no row and raises no error.
        getWritableDatabase().update(TABLE_LOCATION_HISTORY, values, "row_id = ?", new String[]{String.valueOf(row_id)});
        close();
    }

    /**
     * Every saved stay, in the order they were saved.
     */
    public ArrayList<LocationHistoryData> getLocationHistoryList() {
        return getList("SELECT * FROM " + TABLE_LOCATION_HISTORY + " ORDER BY row_id", null);
    }

    /**
     * The stays of one day, in the order they were saved.
     */
    public ArrayList<LocationHistoryData> getfilterLocationHistoryList(String date) {
        // Exact text match, so the date must be in the stored yyyy-MM-dd form.
        return getList("SELECT * FROM " + TABLE_LOCATION_HISTORY + " WHERE saved_date = ? ORDER BY row_id", new String[]{date});
    }

    /**
     * The places stayed at from one date to another, both included.
     */
    public ArrayList<LocationHistoryData> getfilterLocationHistoryListbydate(String from_date, String to_date) {
        // BETWEEN compares text, which follows date order because yyyy-MM-dd is zero-padded; both
        // ends are included, and a from_date later than to_date gives an empty list.
        return getList(SELECT_PLACES + " WHERE saved_date BETWEEN ? AND ?" + GROUP_PLACES, new String[]{from_date, to_date});
    }

    /**
     * The places stayed at over every date.
     */
    public ArrayList<LocationHistoryData> getfilterLocationHistoryListcombo() {
        return getList(SELECT_PLACES + GROUP_PLACES, null);
    }

    private ArrayList<LocationHistoryData> getList(String query, String[] args) {
        ArrayList<LocationHistoryData> array_data = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery(query, args);
        // -1 for the plain queries, which leave count unset; the grouped queries carry it.
        int count_index = cursor.getColumnIndex("count");
        while (cursor.moveToNext()) {
            LocationHistoryData data = new LocationHistoryData();
            // Every query selects *, so each named column exists.
            data.row_id = cursor.getInt(cursor.getColumnIndexOrThrow("row_id"));
            data.location_name = cursor.getString(cursor.getColumnIndexOrThrow("location_name"));
            data.location_latitude = cursor.getString(cursor.getColumnIndexOrThrow("location_latitude"));
            data.location_longitude = cursor.getString(cursor.getColumnIndexOrThrow("location_longitude"));
            data.location_address = cursor.getString(cursor.getColumnIndexOrThrow("location_address"));
            data.location_city = cursor.getString(cursor.getColumnIndexOrThrow("location_city"));
            data.location_state = cursor.getString(cursor.getColumnIndexOrThrow("location_state"));
            data.location_country = cursor.getString(cursor.getColumnIndexOrThrow("location_country"));
            data.location_pincode = cursor.getString(cursor.getColumnIndexOrThrow("location_pincode"));
            data.start_time = cursor.getString(cursor.getColumnIndexOrThrow("start_time"));
            data.end_time = cursor.getString(cursor.getColumnIndexOrThrow("end_time"));
            data.saved_date = cursor.getString(cursor.getColumnIndexOrThrow("saved_date"));
            if (count_index >= 0) {
                data.count = cursor.getString(count_index);
            }
            array_data.add(data);
        }
        cursor.close();
        // Closing the cursor and then the helper releases the connection opened by
        // getReadableDatabase.
        close();
        return array_data;
    }
}
