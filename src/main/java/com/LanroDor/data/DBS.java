/*
 * Wraps one SQLite file with four tables: switch states keyed by setting id, and three sets of ids
 * for liked news, followed cities and banned sources. The id-set tables share exists, insertId and
 * deleteId, so repeated inserts are ignored and deleting an absent id does nothing. getInstance
 * keeps one helper per application context, and the static getAllFollowedLocal reads through that
 * same stored helper. A schema change needs a higher DB_VERSION, and onUpgrade then drops all four
 * tables with their data.
 */
package com.LanroDor.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.LanroDor.models.City;
import com.LanroDor.models.Setting;

import java.util.ArrayList;

/**
 * The app's local store: setting switch states, liked news, followed cities and hidden sources.
 */
public class DBS extends SQLiteOpenHelper {

    private static final String DB_NAME="local.db";
    /**
     * Raising this makes onUpgrade run on existing installs, which discards the rows of every
     * table.
     */
    private static final int DB_VERSION=1;

    private static DBS instance;
    /**
     * Kept so getInstance can tell whether the stored helper belongs to the context it is given.
     */
    private final Context context;

    private DBS(Context c) {
        super(c, DB_NAME, null, DB_VERSION);
        context=c;
    }

    /**
     * One helper per application context (a new application, as in each test, gets a new one).
     */
    public static synchronized DBS getInstance(Context c) {
        // The application context outlives activities, so the shared helper does not hold on to an
        // activity; c itself is the fallback when there is none.
        Context app=c.getApplicationContext();
        if (app == null)
            app=c;
        // The same application context gets the same helper back on every call; a different one
        // gets a new helper.
        if (instance == null || instance.context != app)
            instance = new DBS(app);
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is the primary key in every table, so each table holds at most one row per id.
        db.execSQL("CREATE TABLE settings (id INTEGER PRIMARY KEY, active INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE liked_news (id INTEGER PRIMARY KEY)");
        db.execSQL("CREATE TABLE followed_cities (id INTEGER PRIMARY KEY, name TEXT, followers INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE banned_sources (id INTEGER PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops rather than migrates, so likes, follows, bans and setting states are all lost on
        // an upgrade.
        db.execSQL("DROP TABLE IF EXISTS settings");
        db.execSQL("DROP TABLE IF EXISTS liked_news");
        db.execSQL("DROP TABLE IF EXISTS followed_cities");
        db.execSQL("DROP TABLE IF EXISTS banned_sources");
        onCreate(db);
    }

    private boolean exists(String table, int id) {
        Cursor cursor=getReadableDatabase().query(table, new String[]{"id"}, "id=?",
                new String[]{String.valueOf(id)}, null, null, null);
        try {
            // True when a row with that id exists; the finally block closes the cursor even if
            // moveToFirst throws.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    private void insertId(String table, int id) {
        ContentValues values=new ContentValues();
        values.put("id", id);
        // CONFLICT_IGNORE makes a second insert of the same id a no-op instead of an error, e.g.
        // banning source 4 twice leaves one row.
        getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    private void deleteId(String table, int id) {
        // Deleting an id that is not present removes zero rows and throws nothing.
        getWritableDatabase().delete(table, "id=?", new String[]{String.valueOf(id)});
    }

    // settings

    public boolean isSettingActive(Setting s, boolean def) {
        // The boolean def is autoboxed, so it is never null on this path.
        return checkSetting(s.getId(), def);
    }

    public void updateSetting(Setting s) {
        ContentValues values=new ContentValues();
        values.put("id", s.getId());
        values.put("active", s.getCheck() ? 1 : 0);
        // CONFLICT_REPLACE overwrites the row already stored for this id, so the last saved state
        // wins.
        getWritableDatabase().insertWithOnConflict("settings", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The stored state of setting id, else def (unboxed, so def must not be null then).
     */
    public boolean checkSetting(int id, Boolean def) {
        Cursor cursor=getReadableDatabase().query("settings", new String[]{"active"}, "id=?",
                new String[]{String.valueOf(id)}, null, null, null);
        try {
            // Any non-zero value counts as on; when no row exists, control falls through to def.
            if (cursor.moveToFirst())
                return cursor.getInt(0) != 0;
        } finally {
            cursor.close();
        }
        return def;
    }

    // liked news

    public void likeNews(int id) {
        insertId("liked_news", id);
    }

    public void unlikeNews(int id) {
        deleteId("liked_news", id);
    }

    public boolean isNewsLiked(int id) {
        return exists("liked_news", id);
    }

    // followed cities

    /**
     * Uses the instance getInstance made; empty when none was made yet.
     */
    public static ArrayList<City> getAllFollowedLocal() {
        ArrayList<City> cities=new ArrayList<City>();
        DBS db;
        // Read under the class lock that getInstance also takes. When getInstance has never run,
        // the result is an empty list, not null.
        synchronized (DBS.class) {
            db=instance;
        }
        if (db == null)
            return cities;
        Cursor cursor=db.getReadableDatabase().query("followed_cities", new String[]{"id", "name", "followers"},
                null, null, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                City city=new City();
                city.setId_c(cursor.getInt(0));
                city.setName_city(cursor.getString(1));
                city.setFollowers(cursor.getInt(2));
                cities.add(city);
            }
        } finally {
            cursor.close();
        }
        return cities;
    }

    public void followLocal(City c) {
        ContentValues values=new ContentValues();
        values.put("id", c.getId_c());
        values.put("name", c.getName_city());
        values.put("followers", c.getFollowers());
        // Replace updates name and followers when the city is already followed.
        getWritableDatabase().insertWithOnConflict("followed_cities", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void unfollowLocal(City c) {
        deleteId("followed_cities", c.getId_c());
    }

    public boolean isLocalFollowed(int id) {
        return exists("followed_cities", id);
    }

    // hidden sources

    public void banSource(int id) {
        insertId("banned_sources", id);
    }

    public void unbanSource(int id) {
        deleteId("banned_sources", id);
    }

    public boolean isSourceBanned(int id) {
        return exists("banned_sources", id);
    }

    public ArrayList<Integer> getBannedSources() {
        ArrayList<Integer> ids=new ArrayList<Integer>();
        Cursor cursor=getReadableDatabase().query("banned_sources", new String[]{"id"},
                null, null, null, null, "id");
        try {
            while (cursor.moveToNext())
                ids.add(cursor.getInt(0));
        } finally {
            cursor.close();
        }
        return ids;
    }
}
