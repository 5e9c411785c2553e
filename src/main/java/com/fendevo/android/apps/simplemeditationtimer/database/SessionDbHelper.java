/*
 * Creates the MEDITATION_SESSIONS table, where each row holds an auto-numbered id, a whole number
 * of minutes and a date string.
 */
package com.fendevo.android.apps.simplemeditationtimer.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

    public class SessionDbHelper extends SQLiteOpenHelper {
    public SessionDbHelper(Context context) {
        super(context,"VMT_LOCAL.DB",null,1);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql="create table " + "MEDITATION_SESSIONS" + "(" + "_id" + " " +
                "INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "_mins" + " INTEGER NOT NULL, " +
                "_date" +
                " TEXT NOT NULL)";
        db.execSQL(sql);
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any change of version drops the table with all of its rows and then rebuilds it empty.
        db.execSQL("DROP TABLE IF EXISTS " + "MEDITATION_SESSIONS");
        onCreate(db);
    }
}
