package com.ixnemex.dangao.greedao.db;

import android.content.Context;

import com.ixnemex.dangao.greedao.dao.DaoMaster;
import com.ixnemex.dangao.greedao.dao.DaoSession;

/**
 * Opens the app's database once per application and hands out its session.
 */
public class DbManager {
    private static final String DB_NAME = "dangao.db";

    private static Context appContext;
    private static DaoSession daoSession;

    /**
     * Synchronized so two threads asking at once get one session, not two.
     */
    public static synchronized DaoSession getDaoSession(Context context) {
        Context app = context.getApplicationContext();
        // A new application (a new process, or a new test) opens the database again.
        if (daoSession == null || appContext != app) {
            appContext = app;
            DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(app, DB_NAME);
            // Opens for writing; the first call creates or upgrades the schema here.
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return daoSession;
    }
}
