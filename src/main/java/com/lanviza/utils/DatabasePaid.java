/*
 * SQLite helper keeping a log of match ids in a one-table database. addValue inserts an id row,
 * and chechPaid reports whether any row holds that id. Nothing blocks duplicates: adding an id
 * twice stores two rows, and chechPaid still returns true.
 */
package com.lanviza.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabasePaid extends SQLiteOpenHelper {

    private static final String TABLE_NAME = "Table_PaidLogs";
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "Users_PaidLogs";
    private static String MATCHID="match_id";

    public DatabasePaid(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE "+ TABLE_NAME+"("
                + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"+ MATCHID
                + " TEXT"+")");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void addValue(String id){
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put(MATCHID,id);
        db.insert(TABLE_NAME,null,values);
        db.close();
    }

    /**
     * String.valueOf turns a null id into the text "null". Since addValue stores null as SQL NULL,
     * such a query matches no row it wrote.
     */
    public boolean chechPaid(String id){
        String selectQuery="SELECT * FROM "+TABLE_NAME+ " WHERE " + MATCHID + "=?";
        SQLiteDatabase db=this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
        return cursor.moveToFirst();
    }
}
