/*
 * Creates and versions the play_history_db table that PlayHistoryContentProvider reads and writes.
 * On any upgrade or downgrade it drops the table and recreates it empty, so all saved history is
 * lost when the version changes.
 */
package com.dalvovio.browser.playhistory.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class PlayHistoryDbHelper extends SQLiteOpenHelper {
    final PlayHistoryContentProvider provider;

    public PlayHistoryDbHelper(PlayHistoryContentProvider provider, Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.provider = provider;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // The column names here must match PROJECTION_MAP in the provider and the keys written by
        // PlayHistoryItem.toContentValues.
        sqLiteDatabase.execSQL("CREATE TABLE play_history_db"
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "url TEXT,"
                + "title TEXT,"
                + "current_play_time INTEGER,"
                + "current_part_time INTEGER,"
                + "current_part INTEGER,"
                + "prev_total_time INTEGER,"
                + "current_format TEXT,"
                + "total_time TEXT,"
                + "save_time LONG,"
                + "video_capture BLOB"
                + ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // There is no migration: rows from the old version are discarded.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS play_history_db");
        onCreate(sqLiteDatabase);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // SQLiteOpenHelper throws on a downgrade by default; overriding it lets an older database
        // version open by rebuilding the table.
        db.execSQL("DROP TABLE IF EXISTS play_history_db");
        onCreate(db);
    }

}
