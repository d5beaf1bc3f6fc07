/*
 * Adds ClassifyRelation rows through ORMLite, filing a cached column under a parent classify and a
 * service.
 */
package com.raltetix.news.jrfuding.db.dao;

import com.j256.ormlite.dao.Dao;
import com.raltetix.news.jrfuding.data.ClassifyRelation;
import com.raltetix.news.jrfuding.db.DatabaseHelper;

import java.sql.SQLException;

/**
 * Files cached columns under their parent classify and service.
 */
public class ClassifyRelationDao {

    private Dao<ClassifyRelation, Integer> mDao;

    public ClassifyRelationDao(DatabaseHelper helper) throws SQLException {
        mDao = helper.getDao(ClassifyRelation.class);
    }

    public void create(ClassifyRelation relation) throws SQLException {
        // Each call inserts a new row with a generated id, so the same link created twice is
        // stored twice.
        mDao.create(relation);
    }
}
