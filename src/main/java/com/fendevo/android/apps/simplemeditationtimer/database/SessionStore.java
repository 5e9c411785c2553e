/*
 * Reads and writes meditation sessions in the table that SessionDbHelper creates. open() must run
 * first, because each query and the insert use the database it sets. close() releases that
 * database through the helper.
 */
package com.fendevo.android.apps.simplemeditationtimer.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SessionStore {

    private SQLiteDatabase database;
    private Context context;
    private SessionDbHelper dbHelper;

    public SessionStore(Context context) {
        this.context = context;
    }

    public int getTotalMinutesForDate(String date){
        // LIKE with a trailing % makes date a prefix, so every stored _date that begins with the
        // argument counts toward the sum.
        String query =  "SELECT SUM(_mins) FROM MEDITATION_SESSIONS where _date like ?";
        Cursor cursor =  database.rawQuery(query, new String[] {date + "%"});
        // SUM returns exactly one row even when nothing matches, so moveToFirst finds a row; in
        // that case its value is NULL.
        cursor.moveToFirst();
        int total = cursor.getInt(0);
        cursor.close();
        return  total;
    }

    /**
     * Returns rows whose id is above lastImportedId, in id order; the caller owns the returned
     * cursor and must close it.
     */
    public Cursor getSessionsAfter(int lastImportedId){
        String query = "SELECT * FROM MEDITATION_SESSIONS " +
                "where _id > " + lastImportedId +
                " ORDER BY _id";
        return database.rawQuery(query, null);
    }

    public SessionStore open() {
        dbHelper = new SessionDbHelper(context);
        database  = dbHelper.getWritableDatabase();
        return this;
    }

    public void addSession(int minutes, String date) {
        ContentValues  values = new ContentValues();
        values.put("_mins", minutes);
        values.put("_date", date);
        database.insert("MEDITATION_SESSIONS",null,values);
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * The caller owns the returned cursor, which lists every row in no specified order, and must
     * close it.
     */
    public Cursor getAllSessions() {
        String[] allColumns = new String[] {
                "_id",
                "_mins",
                "_date"};

        return  database.query("MEDITATION_SESSIONS",
                allColumns,null,null,null,null, null);
    }

}
