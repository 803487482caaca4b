/*
 * Keeps video drafts in an SQLite database through ORMLite. One shared instance holds a
 * runtime-exception DAO built by the nested open helper, which creates the table on first open and
 * replaces it when the version changes. Saving, deleting and the per-user query all go through
 * that DAO, and the query reads the current user from the application to filter rows by uid.
 */
package com.taldatec.poq.drafts;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.taldatec.poq.app.AppApplication;
import com.taldatec.poq.bean.MyUserBean;
import com.taldatec.poq.bean.draftsbean.DraftsBean;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * The unpublished videos, kept in the local database (table Drafts, as DraftsBean declares it).
 */
public class DraftsManager {
    private static final String DATABASE_NAME = "drafts.db";
    /**
     * Raising this number makes onUpgrade drop and recreate the table, so every saved draft is
     * lost.
     */
    private static final int DATABASE_VERSION = 1;

    private static DraftsManager instance;
    private final RuntimeExceptionDao<DraftsBean, Integer> dao;

    private DraftsManager(Context context) {
        // The application context is used so the process-long singleton never keeps an activity
        // alive.
        dao = new DatabaseHelper(context.getApplicationContext()).getRuntimeExceptionDao(DraftsBean.class);
    }

    /**
     * Lazily builds the single instance; synchronized so two first callers cannot create two
     * helpers. Later calls ignore the context argument.
     */
    public static synchronized DraftsManager getInstance(Context context) {
        if (instance == null) {
            instance = new DraftsManager(context);
        }
        return instance;
    }

    /**
     * Inserts a new draft, or rewrites the row of one already saved.
     */
    public void save(DraftsBean draft) {
        dao.createOrUpdate(draft);
    }

    public void delete(DraftsBean draft) {
        dao.delete(draft);
    }

    /**
     * The current user's drafts, newest first. A visitor with no user has none.
     */
    public ArrayList<DraftsBean> getDraftsForCurrentUser() {
        MyUserBean user = AppApplication.getCurrentUser();
        if (user == null) {
            return new ArrayList<>();
        }
        try {
            // Sorting by id descending puts the highest id first, and the uid is bound through
            // SelectArg rather than written into the SQL text.
            return new ArrayList<>(dao.queryBuilder()
                    .orderBy("id", false)
                    .where().eq("uid", new SelectArg(user.getUid()))
                    .query());
        } catch (SQLException e) {
            // Query failures are rethrown unchecked, matching the DAO's own runtime exceptions.
            throw new RuntimeException(e);
        }
    }

    private static class DatabaseHelper extends OrmLiteSqliteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
            try {
                TableUtils.createTable(connectionSource, DraftsBean.class);
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
            try {
                // The true flag ignores errors if the table is missing; the table is then rebuilt
                // empty.
                TableUtils.dropTable(connectionSource, DraftsBean.class, true);
                TableUtils.createTable(connectionSource, DraftsBean.class);
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
