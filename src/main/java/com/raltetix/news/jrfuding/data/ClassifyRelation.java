/*
 * A row of classify_relation that links a cached ClassifyInfo to a parent id and a service id.
 * Rows have their own generated id, so the same column can appear in several rows.
 */
package com.raltetix.news.jrfuding.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Files a cached column under its parent classify (the module's list) and its service.
 */
@DatabaseTable(tableName = "classify_relation")
public class ClassifyRelation {

    /**
     * These column names are shared with the where clause in ClassifyDao.
     */
    public static final String PARENT_ID = "parent_id";
    public static final String SERVICE_ID = "service_id";

    @DatabaseField(generatedId = true)
    public int id;
    /**
     * As a foreign field, only the classify's id is stored, in classify_id.
     */
    @DatabaseField(foreign = true, columnName = "classify_id")
    public ClassifyInfo classify;
    @DatabaseField(columnName = PARENT_ID)
    public long parentId;
    @DatabaseField(columnName = SERVICE_ID)
    public long serviceId;

    public ClassifyRelation() {
    }

    public ClassifyRelation(ClassifyInfo classify, long parentId, long serviceId) {
        this.classify = classify;
        this.parentId = parentId;
        this.serviceId = serviceId;
    }
}
