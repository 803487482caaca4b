/*
 * Keeps one process-wide manager that stores, reads and deletes event log rows through a single
 * database handle opened by DBHelper. The first getDBManager call builds it, choosing the external
 * or internal cache directory by Utils.hasSdcard() and opening the database at once. The
 * synchronized operations call reopen first, so they still work after closeDB. queryTheCursor and
 * findpath use the handle as it is.
 */
package com.taldatec.statistics.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.taldatec.statistics.convert.LKInAppTrack;
import com.taldatec.statistics.util.Logger;
import com.taldatec.statistics.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shares one SQLiteDatabase handle among all callers of the singleton. closeDB() closes it for
 * every user; the next operation opens it again.
 */
public class DBManager {
    private DBHelper helper;
    private SQLiteDatabase db;
    /**
     * Volatile, so the double-checked locking in getDBManager never hands another thread a partly
     * built instance.
     */
    private static volatile DBManager _instance;
    /**
     * Set by the constructor to the chosen cache directory plus statistics_cache/ and passed to
     * DBHelper. It stays empty until the first getDBManager call.
     */
    public static String dbPath = "";

    private DBManager(Context context) {
        if (Utils.hasSdcard()) {
            dbPath = context.getExternalCacheDir() + "/" + "statistics_cache/";
            helper = new DBHelper(context, dbPath);
            db = helper.getReadableDatabase();
        } else {
            dbPath = context.getCacheDir() + "/" + "statistics_cache/";
            helper = new DBHelper(context, dbPath);
            db = helper.getReadableDatabase();
        }
    }

    /**
     * 返回数据库操作对象
     *
     * @param context
     * @return
     */
    public static final DBManager getDBManager(Context context) {
        // Only the context of the first call builds the instance; contexts passed later are
        // ignored.
        if (_instance == null) {
            synchronized (DBManager.class) {
                if (_instance == null) {
                    _instance = new DBManager(context);
                }
            }
        }
        return _instance;
    }


    /**
     * 添加数据
     *
     * @param eventList
     */
    public synchronized void add(List<EventHistory> eventList) {
        reopen();
        // All rows go in one transaction. If any insert throws, endTransaction runs without
        // success, the whole batch is rolled back and the exception reaches the caller. The null
        // id lets SQLite assign the key.
        db.beginTransaction();
        try {
            for (EventHistory history : eventList) {
                db.execSQL("INSERT INTO " + LKInAppTrack.getDataBaseName() + " VALUES(null, ?, ?)",
                        new Object[]{history.getLogdata(), history.getLogtime()});
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 添加单条数据
     *
     * @param event
     */
    public synchronized void add(EventHistory event) {
        reopen();
        db.beginTransaction();
        try {
            db.execSQL("INSERT INTO " + LKInAppTrack.getDataBaseName() + "(logdata,logtime)VALUES(?, ?)",
                    new Object[]{event.getLogdata(), event.getLogtime()});
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }


    public synchronized void delete(int id) {
        reopen();
        boolean flag = false;
        try {
            // Exceptions are logged and dropped. An id with no row deletes nothing and still logs
            // success.
            db.execSQL("delete from " + LKInAppTrack.getDataBaseName() + " where id=?", new Object[]{id});
            flag = true;
        } catch (Exception e) {
            Logger.i("delete data failed !");
            e.printStackTrace();
        }
        if (flag) {
            Logger.i("Delete data successful.");
        }
    }


    /**
     * 删除数据
     */
    public synchronized void delete() {
        reopen();
        // Removes at most five rows, fewer if the table is smaller. The subquery has no ORDER BY,
        // so SQLite chooses which rows go.
        db.execSQL("delete from " + LKInAppTrack.getDataBaseName() + " where id in (select id from "
                + LKInAppTrack.getDataBaseName() + " LIMIT 5)");
    }


    /**
     * 查询数据
     *
     * @return
     */
    public synchronized List<EventHistory> queryAll() {
        reopen();
        ArrayList<EventHistory> histories = new ArrayList<EventHistory>();
        Cursor cursor = queryTheCursor();
        while (cursor.moveToNext()) {
            EventHistory history = new EventHistory();
            history.setId(cursor.getInt(cursor.getColumnIndex("id")));
            history.setLogdata(cursor.getString(cursor
                    .getColumnIndex("logdata")));
            history.setLogtime(cursor.getLong(cursor
                    .getColumnIndex("logtime")));
            histories.add(history);
        }
        cursor.close();
        return histories;
    }

    /**
     * 查询
     *
     * @return
     */
    public Cursor queryTheCursor() {
        // Not synchronized and does not call reopen. The caller owns the returned cursor and must
        // close it.
        return db.rawQuery("SELECT * FROM "
                + LKInAppTrack.getDataBaseName(), null);
    }

    public synchronized void closeDB() {
        // Closes the handle directly rather than through helper.close(), so the helper still
        // caches it. Its isOpen() then reports false, which makes the helper's getReadableDatabase
        // open a new handle on the next reopen.
        db.close();
    }

    // Every caller closes the shared handle after its work, so the next use opens it again.
    private void reopen() {
        if (!db.isOpen()) {
            db = helper.getReadableDatabase();
        }
    }

    /**
     * 查询是否有同类型的路径
     *
     * @param path
     * @return
     */
    public boolean findpath(String path) {
        String downpath = "";

        Cursor cursor = db.rawQuery(
                "select * from filedownlog where downpath=?",
                new String[]{path});
        while (cursor.moveToNext()) {
            downpath = cursor.getString(cursor
                    .getColumnIndex("downpath"));
        }
        boolean flag = false;
        // downpath holds the value from the last matching row. With no match it stays empty and
        // the result is false.
        if (downpath.equals("")) {
            flag = false;
            cursor.close();
        } else {
            flag = true;
            cursor.close();
        }
        return flag;
    }


}
