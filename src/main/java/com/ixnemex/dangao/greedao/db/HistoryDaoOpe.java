/*
 * Static wrappers around the greenDAO HistoryDao for History rows: each method fetches the session
 * from DbManager.getDaoSession with the given Context and runs one DAO call, so the class keeps no
 * state of its own and the calls may come in any order.
 */
package com.ixnemex.dangao.greedao.db;

import android.content.Context;

import com.ixnemex.dangao.greedao.dao.HistoryDao;
import com.ixnemex.dangao.greedao.entity.History;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 数据增删改查操作类
 *
 */

public class HistoryDaoOpe {

    /**
     * 添加数据至数据库
     *
     * @param mContext
     * @param history
     */
    public static void insertData(Context mContext, History history) {
        DbManager.getDaoSession(mContext).getHistoryDao().insert(history);
    }

    /**
     * 批量添加数据至数据库，列表为空时不做处理
     *
     * @param mContext
     * @param history
     */
    public static void insertData(Context mContext, List<History> history) {
        // A null or empty list is skipped, so insertInTx only runs with at least one entity, and
        // the whole list is then written in one transaction.
        if(history != null && history.size() > 0){
            DbManager.getDaoSession(mContext).getHistoryDao().insertInTx(history);

        }

    }

    /**
     * 保存数据至数据库
     *
     * @param mContext
     * @param history
     */
    public static void saveData(Context mContext, History history) {
        // Unlike insertData, save inserts when the entity has no key yet and updates the existing
        // row when it has one.
        DbManager.getDaoSession(mContext).getHistoryDao().save(history);
    }

    /**
     * 从数据库中删除数据
     *
     * @param mContext
     * @param history
     */
    public static void deleteData(Context mContext, History history) {
        DbManager.getDaoSession(mContext).getHistoryDao().delete(history);
    }

    /**
     * 根据主键id从数据库中删除数据
     *
     * @param mContext
     * @param id
     */
    public static void deleteByKeyData(Context mContext, long id) {
        DbManager.getDaoSession(mContext).getHistoryDao().deleteByKey(id);
    }

    /**
     * 删除表中所有数据
     *
     * @param mContext
     */
    public static void deleteAllData(Context mContext) {
        DbManager.getDaoSession(mContext).getHistoryDao().deleteAll();
    }

    /**
     * 更新数据
     *
     * @param mContext
     * @param history
     */
    public static void updateData(Context mContext, History history) {
        DbManager.getDaoSession(mContext).getHistoryDao().update(history);
    }


    /**
     * 从数据库中查询出所有数据
     *
     * @param mContext
     * @return
     */
    public static List<History> queryAll(Context mContext) {
        QueryBuilder<History> historyQueryBuilder = DbManager.getDaoSession(mContext).getHistoryDao().queryBuilder();
        // The builder has no conditions, so the list holds every row of the table.
        return historyQueryBuilder.build().list();
    }

    /**
     * 分页查询，从数据库中查询出指定范围内的数据
     *
     * @param offset
     * @param limitNum
     * @return
     */
    public static List<History> queryPaging(int offset, int limitNum, Context mContext) {
        HistoryDao historyDao = DbManager.getDaoSession(mContext).getHistoryDao();

        // offset is a page index, not a row count: with offset 2 and limitNum 10 the query skips 2
        // * 10 = 20 rows and returns rows 21 to 30, so the first page is 0.
        return historyDao.queryBuilder().offset(offset * limitNum).limit(limitNum).list();
    }

}
