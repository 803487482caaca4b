/*
 * Opens and caches a versioned SQLite database in a file under the app's internal cache directory.
 * getWritableDatabase opens or creates the file and, when the stored version differs from the
 * wanted one, runs the subclass's onCreate or onUpgrade in one transaction before caching the
 * handle. getReadableDatabase returns the cached open handle, otherwise tries the writable path
 * and falls back to a read-only open. mIsInitializing stops these calls from re-entering during
 * setup.
 */
package com.taldatec.statistics.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.taldatec.statistics.util.Logger;

import java.io.File;
import java.io.IOException;

public abstract class SDSQLiteOpenHelper {

    private final Context mContext;
    private final String mPath;
    private final String mName;
    private final SQLiteDatabase.CursorFactory mFactory;
    private final int mNewVersion;
    /**
     * Cached handle. It may have been closed elsewhere, so both getters check isOpen() before
     * reusing it.
     */
    private SQLiteDatabase mDatabase = null;

    private boolean mIsInitializing = false;

    public SDSQLiteOpenHelper(Context context, String dir, String name,
                              SQLiteDatabase.CursorFactory factory, int version) {
        // A new file reports version 0, which triggers onCreate, so the wanted version must be at
        // least 1.
        if (version < 1)
            throw new IllegalArgumentException("Version must be >= 1, was "
                    + version);

        mContext = context;
        mPath = dir;
        mName = name;
        mFactory = factory;
        mNewVersion = version;
    }

    public synchronized SQLiteDatabase getWritableDatabase() {
        // An open read-only handle is not reused here. It is replaced by a writable one and closed
        // in the finally block.
        if (mDatabase != null && mDatabase.isOpen() && !mDatabase.isReadOnly()) {
            return mDatabase; // The database is already open for business
        }

        if (mIsInitializing) {
            throw new IllegalStateException("getWritableDatabase called recursively");
        }

        boolean success = false;
        SQLiteDatabase db = null;
        try {
            mIsInitializing = true;
            if (mName == null) {
                db = SQLiteDatabase.create(null);
            } else {
            	
                db = SQLiteDatabase.openOrCreateDatabase(
                        getDatabasePath(mPath, mName), mFactory);
            }
            // Example: DBHelper wants 1 and a new file reports 0, so onCreate runs and the version
            // becomes 1. A later open reads 1 and skips both callbacks.
            int version = db.getVersion();//oldVersion
            if (version != mNewVersion) {
                db.beginTransaction();
                try {
                    if (version == 0) {
                        onCreate(db);
                    } else {
                        onUpgrade(db, version, mNewVersion);
                    }
                    // Set inside the transaction, so if onCreate or onUpgrade throws, the version
                    // is not stored and the step runs again on the next open.
                    db.setVersion(mNewVersion);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
            onOpen(db);
            success = true;
            return db;
        } finally {
            mIsInitializing = false;
            // On success the previously cached handle is closed and replaced. On failure the
            // half-opened database is closed and the exception propagates.
            if (success) {
                if (mDatabase != null) {
                    try {
                        mDatabase.close();
                    } catch (Exception e) {
                    }
                }
                mDatabase = db;
            } else {
                if (db != null)
                    db.close();
            }
        }
    }

  
    public synchronized SQLiteDatabase getReadableDatabase() {
        if (mDatabase != null && mDatabase.isOpen()) {
            return mDatabase; // The database is already open for business
        }

        if (mIsInitializing) {
            throw new IllegalStateException("getReadableDatabase called recursively");
        }

        try {
            return getWritableDatabase();
        } catch (SQLiteException e) {
            if (mName == null)
                throw e; // Can't open a temp database read-only!
            Logger.e("Couldn't open " + mName + " for writing (will try read-only):");
            e.printStackTrace();
        }

        SQLiteDatabase db = null;
        try {
            mIsInitializing = true;
            db = SQLiteDatabase.openDatabase(getDatabasePath(mPath, mName), mFactory,
                    SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            // A read-only handle cannot run onCreate or onUpgrade, so a version mismatch is an
            // error. The finally block then closes db because it was never cached.
            if (db.getVersion() != mNewVersion) {
                throw new SQLiteException("Can't upgrade read-only database from version " +
                        db.getVersion() + " to " + mNewVersion + ": " + getDatabasePath(mPath, mName));
            }
            onOpen(db);
            Logger.w("Opened " + mName + " in read-only mode");
            mDatabase = db;
            return mDatabase;
        } finally {
            mIsInitializing = false;
            if (db != null && db != mDatabase)
                db.close();
        }
    }

    public synchronized void close() {
        if (mIsInitializing)
            throw new IllegalStateException("Closed during initialization");

        if (mDatabase != null && mDatabase.isOpen()) {
            mDatabase.close();
            mDatabase = null;
        }
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public void onOpen(SQLiteDatabase db) {
    }


    /**
     * Resolves to cacheDir/path/name, creating missing directories and an empty file first. A null
     * path puts the file directly in the cache directory. A failed file creation is only printed,
     * and the path is still returned.
     */
    public String getDatabasePath(String path, String name) {
        if (null == path) {
            path = "";
        }
        File file = new File(mContext.getCacheDir() + "/" + path);
        if (!file.exists()) {
            file.mkdirs();
        }
        File dbPath = new File(file, name);
        if (!dbPath.exists()) {
            try {
                dbPath.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return dbPath.getPath();
    }
}
