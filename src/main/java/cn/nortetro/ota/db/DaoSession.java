/*
 * greenDAO session that builds its SearchItemDao from the master's config map and hands it out.
 * Each session clones the shared config, so its identity scope, created for the given type, caches
 * entities separately from other sessions.
 */
package cn.nortetro.ota.db;

import cn.nortetro.ota.api.bean.SearchItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * The DAO session (greenDAO form): holds one SearchItemDao.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig searchItemDaoConfig;

    private final SearchItemDao searchItemDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must hold an entry for SearchItemDao, which DaoMaster registers. Cloning keeps
        // this session's cache out of the master's config.
        searchItemDaoConfig = daoConfigMap.get(SearchItemDao.class).clone();
        searchItemDaoConfig.initIdentityScope(type);

        searchItemDao = new SearchItemDao(searchItemDaoConfig, this);

        registerDao(SearchItem.class, searchItemDao);
    }

    /**
     * Empties only this session's identity cache; rows in the database are untouched.
     */
    public void clear() {
        searchItemDaoConfig.clearIdentityScope();
    }

    public SearchItemDao getSearchItemDao() {
        return searchItemDao;
    }
}
