package com.raltetix.news.jrfuding.data;

/**
 * Asks the order list endpoint for one page of the user's orders of a type (0 all shop orders,
 * -1 unpaid, 1 unused, 2 to review).
 */
public class PayBackPararm {

    public String token;
    public String newspaperGroupIdx;
    public int page;
    public int pageSize;
    /**
     * These type codes differ from OrderResultInfo's status: here -1 is unpaid and 0 is all
     * orders, while status -1 is closed and status 0 is unpaid.
     */
    public int type;

    public void setToken(String token) {
        this.token = token;
    }

    public void setNewspaperGroupIdx(String newspaperGroupIdx) {
        this.newspaperGroupIdx = newspaperGroupIdx;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setType(int type) {
        this.type = type;
    }
}
