/*
 * Request body of one tracking action, filled through its setters. It records who acts (uidx,
 * tokenId, deviceKey), where (GPS, IP), what was done (actionType) and the column, model, article
 * or table acted on.
 */
package com.raltetix.news.jrfuding.net.data;

/**
 * A tracking action (what the user opened, where and on which device) for the action endpoint.
 */
public class ActionParam {

    public String deviceKey;
    public String actionType;
    /**
     * uidx and columnIdx are numbers, while modelIdx and the idx fields further down travel as
     * strings.
     */
    public long uidx;
    public String GPS;
    public String columnName;
    public long columnIdx;
    public String modelIdx;

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setUidx(long uidx) {
        this.uidx = uidx;
    }

    public void setGPS(String GPS) {
        this.GPS = GPS;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public void setColumnIdx(long columnIdx) {
        this.columnIdx = columnIdx;
    }

    public void setModelIdx(String modelIdx) {
        this.modelIdx = modelIdx;
    }

    public String tokenId;
    public String articleIdx;
    /**
     * isImage is text rather than a boolean, so its form is whatever the caller puts in.
     */
    public String isImage;
    public String title;
    public String IP;
    public String tableIdx;

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setArticleIdx(String articleIdx) {
        this.articleIdx = articleIdx;
    }

    public void setIsImage(String isImage) {
        this.isImage = isImage;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIP(String IP) {
        this.IP = IP;
    }

    public void setTableIdx(String tableIdx) {
        this.tableIdx = tableIdx;
    }
}
