/*
 * Creates the single HistoryDao of one session from DaoMaster's config map. The config is cloned
 * so the identity scope set by initIdentityScope belongs to this session alone. registerDao maps
 * History to that DAO for the session's generic entity methods.
 */
package com.ixnemex.dangao.greedao.dao;

import com.ixnemex.dangao.greedao.entity.History;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Session holding the app's DAOs.
 */
public class DaoSession extends AbstractDaoSession {

    private final HistoryDao historyDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        DaoConfig historyDaoConfig = daoConfigMap.get(HistoryDao.class).clone();
        historyDaoConfig.initIdentityScope(type);
        historyDao = new HistoryDao(historyDaoConfig, this);
        registerDao(History.class, historyDao);
    }

    public HistoryDao getHistoryDao() {
        return historyDao;
    }
}
