/*
 * Request body for a merchant comment, filled through its setters. It says who posts the comment
 * (uid, token), what it says (detail, expense, value) and where the merchant's comments are kept.
 */
package com.raltetix.news.jrfuding.data;

/**
 * A comment on a merchant: its text, expense and rating, and where the merchant's comments are kept.
 */
public class JsonCommentParam {

    public int idx;
    public String uid;
    public String token;
    public String detail;
    public String expense;
    public int value;
    /**
     * These four fields carry the same names as the fields of NewShopDetailResult.CommentInfo, so
     * the values read there map here one to one.
     */
    public int floorIdx;
    public int tableIndex;
    public int flowIdx;
    public int typeValue;

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setExpense(String expense) {
        this.expense = expense;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setFloorIdx(int floorIdx) {
        this.floorIdx = floorIdx;
    }

    public void setTableIndex(int tableIndex) {
        this.tableIndex = tableIndex;
    }

    public void setFlowIdx(int flowIdx) {
        this.flowIdx = flowIdx;
    }

    public void setTypeValue(int typeValue) {
        this.typeValue = typeValue;
    }
}
