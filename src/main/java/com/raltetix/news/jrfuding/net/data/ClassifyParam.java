package com.raltetix.news.jrfuding.net.data;

/**
 * Asks the news classify endpoint for the columns under a parent classify (and a service's pidx).
 */
public class ClassifyParam {

    /**
     * Every field is a string, and null when unset.
     */
    public String nid;
    public String typeId;
    public String pidx;

    public void setNid(String nid) {
        this.nid = nid;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setPidx(String pidx) {
        this.pidx = pidx;
    }
}
