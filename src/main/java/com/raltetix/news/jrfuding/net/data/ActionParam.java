package com.raltetix.news.jrfuding.net.data;

/**
 * A tracking action (what the user opened, where and on which device) for the action endpoint.
 */
public class ActionParam {

    public String deviceKey;
    public String actionType;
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
}
