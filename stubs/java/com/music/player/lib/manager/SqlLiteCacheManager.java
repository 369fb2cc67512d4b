// Stand-in for the music player library: keeps the play history in an SQLite table.
package com.music.player.lib.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.music.player.lib.bean.BaseAudioInfo;

public class SqlLiteCacheManager {
    private static final SqlLiteCacheManager INSTANCE = new SqlLiteCacheManager();
    static final String TABLE = "history_audio";
    private SQLiteOpenHelper helper;
    private Context appContext;

    public static SqlLiteCacheManager getInstance() {
        return INSTANCE;
    }

    /** Opened by MusicPlayerManager.init with the application context. */
    synchronized void attach(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (helper != null && app == appContext) {
            return;
        }
        appContext = app;
        helper = new SQLiteOpenHelper(app, "music_player_cache.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (audio_id INTEGER PRIMARY KEY, name TEXT, path TEXT,"
                        + " cover TEXT, nickname TEXT, duration INTEGER, played_at INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** Writes the track as the latest played one (one row per audio id); false when not stored. */
    public synchronized boolean insertHistroyAudio(BaseAudioInfo info) {
        if (helper == null || info == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("audio_id", info.getAudioId());
        values.put("name", info.getAudioName());
        values.put("path", info.getAudioPath());
        values.put("cover", info.getAudioCover());
        values.put("nickname", info.getNickname());
        values.put("duration", info.getAudioDurtion());
        values.put("played_at", System.currentTimeMillis());
        return helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }
}
