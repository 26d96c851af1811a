/*
 * Builds the schema version 1 database layer. DaoMaster registers HistoryDao's config on an open
 * Database, and each newSession call makes a DaoSession from that config map with the chosen
 * identity scope (Session by default). The nested OpenHelper opens the file: on a new file it
 * creates HISTORY, and when the stored version is lower than SCHEMA_VERSION it drops and recreates
 * the table, so any stored rows are lost.
 */
package com.ixnemex.dangao.greedao.dao;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Schema of the app's database: the HISTORY table.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this number makes existing installs run onUpgrade on their next open.
     */
    public static final int SCHEMA_VERSION = 1;

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(HistoryDao.class);
    }

    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the tables on first open; a newer schema drops and recreates them.
     */
    public static class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // onCreate runs on a new database and right after dropTable in onUpgrade, so the table
            // is never there yet and the plain CREATE TABLE is enough.
            HistoryDao.createTable(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            HistoryDao.dropTable(db, true);
            onCreate(db);
        }
    }
}
