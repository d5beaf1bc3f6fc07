/*
 * Reads and writes cached columns. ClassifyInfo rows hold the columns themselves, and
 * ClassifyRelation rows say which parent and service each belongs to. Both queries build the same
 * relation filter in relations(), then either count it or join it onto the classify table.
 */
package com.raltetix.news.jrfuding.db.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.raltetix.news.jrfuding.data.ClassifyInfo;
import com.raltetix.news.jrfuding.data.ClassifyRelation;
import com.raltetix.news.jrfuding.db.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

/**
 * The cached columns, filed by parent classify and service through ClassifyRelation.
 */
public class ClassifyDao {

    private Dao<ClassifyInfo, Long> mDao;
    private Dao<ClassifyRelation, Integer> mRelationDao;

    public ClassifyDao(DatabaseHelper helper) throws SQLException {
        mDao = helper.getDao(ClassifyInfo.class);
        mRelationDao = helper.getDao(ClassifyRelation.class);
    }

    /** the columns under a parent classify and service, in their sort order */
    public List<ClassifyInfo> queryClassifyList(long parentId, long serviceId) throws SQLException {
        QueryBuilder<ClassifyInfo, Long> query = mDao.queryBuilder().orderBy("sort_index", true);
        // The join links ClassifyInfo to ClassifyRelation through its foreign classify field,
        // keeping only columns that have a matching relation row.
        return query.join(relations(parentId, serviceId)).query();
    }

    public long queryClassifyCount(long parentId, long serviceId) throws SQLException {
        // This counts relation rows, not distinct columns.
        return relations(parentId, serviceId).countOf();
    }

    public void createOrUpdate(ClassifyInfo classify) throws SQLException {
        mDao.createOrUpdate(classify);
    }

    private QueryBuilder<ClassifyRelation, Integer> relations(long parentId, long serviceId) throws SQLException {
        QueryBuilder<ClassifyRelation, Integer> query = mRelationDao.queryBuilder();
        // SelectArg binds both ids as statement parameters instead of writing them into the SQL
        // text.
        query.where().eq(ClassifyRelation.PARENT_ID, new SelectArg(parentId))
                .and().eq(ClassifyRelation.SERVICE_ID, new SelectArg(serviceId));
        return query;
    }
}
