/*
 * Keeps pushed messages in a single SQLite table, one row per saved message, holding title, time,
 * type and an is_read flag. Each public static method opens its own helper, does one insert,
 * update or query, and closes the helper in finally, so callers need no setup and hold no
 * connection between calls. saveMessage stores rows as unread (0), and markAllRead turns every 0
 * into 1. getAll and getUnread share query, which orders by the autoincrement _id descending, so
 * the latest insert comes first.
 */
package com.pellemex.futurehotelclient.util.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pellemex.futurehotelclient.greendao.PushMsgModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The pushed messages kept on the device, in SQLite. A message is unread until markAllRead.
 */
public class MessageStore extends SQLiteOpenHelper {
    private static final String DB_NAME = "push_msg.db";
    private static final String TABLE = "push_msg";

    private MessageStore(Context context) {
        // Schema version 1; onCreate builds the table the first time push_msg.db is opened.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " title TEXT, time TEXT, type TEXT, is_read INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static void saveMessage(Context context, PushMsgModel model) {
        ContentValues values = new ContentValues();
        values.put("title", model.title);
        values.put("time", model.time);
        values.put("type", model.type);
        values.put("is_read", 0);
        MessageStore store = new MessageStore(context);
        try {
            store.getWritableDatabase().insert(TABLE, null, values);
        } finally {
            store.close();
        }
    }

    /**
     * All kept messages, newest first.
     */
    public static List<PushMsgModel> getAll(Context context) {
        return query(context, null, null);
    }

    /**
     * The messages not yet read, newest first.
     */
    public static List<PushMsgModel> getUnread(Context context) {
        return query(context, "is_read = ?", new String[]{"0"});
    }

    public static void markAllRead(Context context) {
        ContentValues values = new ContentValues();
        values.put("is_read", 1);
        MessageStore store = new MessageStore(context);
        try {
            // Only rows still at 0 are matched, so a second call in a row changes nothing.
            store.getWritableDatabase().update(TABLE, values, "is_read = ?", new String[]{"0"});
        } finally {
            store.close();
        }
    }

    private static List<PushMsgModel> query(Context context, String selection, String[] args) {
        List<PushMsgModel> list = new ArrayList<>();
        MessageStore store = new MessageStore(context);
        try {
            // A null selection returns every row. The columns are read below by index in the order
            // asked for here (0 title, 1 time, 2 type), so changing this projection means changing
            // those indexes too.
            Cursor cursor = store.getReadableDatabase().query(TABLE, new String[]{"title", "time", "type"},
                    selection, args, null, null, "_id DESC");
            while (cursor.moveToNext()) {
                PushMsgModel model = new PushMsgModel();
                model.title = cursor.getString(0);
                model.time = cursor.getString(1);
                model.type = cursor.getString(2);
                list.add(model);
            }
            cursor.close();
        } finally {
            store.close();
        }
        return list;
    }
}
