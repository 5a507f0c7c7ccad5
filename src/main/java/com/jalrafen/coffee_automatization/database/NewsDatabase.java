/*
 * Creates and reads the SQLite table of news in "news.db" through SQLiteOpenHelper. onCreate makes
 * every count and flag column NOT NULL DEFAULT 0 and gives venues an empty text default.
 * readAllNews opens a helper, reads every row in _id order into News objects, and then closes both
 * the cursor and the database.
 */
package com.jalrafen.coffee_automatization.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalrafen.coffee_automatization.model.News;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored news. venues holds the shop ids separated by commas; an empty text means every shop.
 */
public class NewsDatabase extends SQLiteOpenHelper {
    public static final String TABLE = "news";
    public static final String TITLE = "title";
    public static final String TEXT = "text";
    public static final String VENUES = "venues";
    public static final String REPEAT_EVERY = "repeat_every";
    public static final String START_COUNT = "start_count";
    public static final String REPEAT_COUNT = "repeat_count";
    public static final String SHOWED_TIMES = "showed_times";
    public static final String SHOWED_IN_SESSION = "showed_in_session";

    public NewsDatabase(Context context) {
        // Schema version 1; raising this number makes SQLiteOpenHelper call onUpgrade on existing
        // databases.
        super(context, "news.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + TITLE + " TEXT, " + TEXT + " TEXT, " + VENUES + " TEXT NOT NULL DEFAULT '', "
                + REPEAT_EVERY + " INTEGER NOT NULL DEFAULT 0, " + START_COUNT + " INTEGER NOT NULL DEFAULT 0, "
                + REPEAT_COUNT + " INTEGER NOT NULL DEFAULT 0, " + SHOWED_TIMES + " INTEGER NOT NULL DEFAULT 0, "
                + SHOWED_IN_SESSION + " INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static List<News> readAllNews(Context context) {
        List<News> news = new ArrayList<>();
        NewsDatabase database = new NewsDatabase(context);
        Cursor cursor = database.getReadableDatabase().query(TABLE, null, null, null, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                // Columns are looked up by name, so their order in the table does not matter, and
                // a missing column throws.
                String venues = cursor.getString(cursor.getColumnIndexOrThrow(VENUES));
                news.add(new News(cursor.getString(cursor.getColumnIndexOrThrow(TEXT)),
                        cursor.getString(cursor.getColumnIndexOrThrow(TITLE)),
                        venues.isEmpty() ? new String[0] : venues.split(","),
                        cursor.getInt(cursor.getColumnIndexOrThrow(REPEAT_EVERY)),
                        cursor.getInt(cursor.getColumnIndexOrThrow(START_COUNT)),
                        cursor.getInt(cursor.getColumnIndexOrThrow(REPEAT_COUNT)),
                        cursor.getInt(cursor.getColumnIndexOrThrow(SHOWED_TIMES)),
                        cursor.getInt(cursor.getColumnIndexOrThrow(SHOWED_IN_SESSION)) != 0));
            }
        } finally {
            // Closing in finally releases the cursor and the connection even if a row fails to
            // convert.
            cursor.close();
            database.close();
        }
        return news;
    }
}
