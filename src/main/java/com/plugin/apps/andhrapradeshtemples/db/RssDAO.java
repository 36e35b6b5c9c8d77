package com.plugin.apps.andhrapradeshtemples.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.plugin.apps.andhrapradeshtemples.classes.AllList;

import java.util.ArrayList;

/**
 * The app's SQLite store: the websites and apps saved as favourites, one row per url. Each call
 * opens the database and closes it again.
 */
public class RssDAO extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "andhrapradeshtemples.db";
    private static final String TABLE_FAVOURITES = "favourites";

    public RssDAO(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_FAVOURITES
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, url TEXT UNIQUE)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Saves the item; false when an item with its url is saved already.
     */
    public boolean addFavourite(AllList item) {
        ContentValues values = new ContentValues();
        values.put("title", item.getTitle());
        values.put("url", item.getUrl());
        long row = getWritableDatabase().insertWithOnConflict(TABLE_FAVOURITES, null, values,
                SQLiteDatabase.CONFLICT_IGNORE);
        close();
        return row != -1;
    }

    /**
     * The saved items, oldest first.
     */
    public ArrayList<AllList> getFavourites() {
        ArrayList<AllList> items = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE_FAVOURITES, new String[]{"title", "url"},
                null, null, null, null, "_id");
        while (cursor.moveToNext()) {
            items.add(new AllList(cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();
        close();
        return items;
    }
}
