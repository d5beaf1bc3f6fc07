/*
 * Opens the SQLite file jrfuding.db through ORMLite and keeps its schema. On first open, each
 * class in TABLES gets its table. On a version change, every table is dropped and created again,
 * so cached rows are lost rather than migrated.
 */
package com.raltetix.news.jrfuding.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.raltetix.news.jrfuding.data.ClassifyInfo;
import com.raltetix.news.jrfuding.data.ClassifyRelation;

import java.sql.SQLException;

/**
 * The screens' local cache (ORMLite over SQLite).
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "jrfuding.db";
    /**
     * Raising this number runs onUpgrade, which clears the whole cache.
     */
    private static final int DATABASE_VERSION = 1;
    /** the ORMLite entities kept in the cache, one table each */
    private static final Class<?>[] TABLES = {ClassifyInfo.class, ClassifyRelation.class};

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                TableUtils.createTable(connectionSource, table);
            }
        } catch (SQLException e) {
            // The callback cannot throw SQLException, so a failed create surfaces as a
            // RuntimeException.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            for (Class<?> table : TABLES) {
                // Passing true ignores errors, so a table that does not exist yet does not stop
                // the loop.
                TableUtils.dropTable(connectionSource, table, true);
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        onCreate(database, connectionSource);
    }
}
