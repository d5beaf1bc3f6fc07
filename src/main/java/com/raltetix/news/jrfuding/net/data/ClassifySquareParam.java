package com.raltetix.news.jrfuding.net.data;

/**
 * Asks the square classify endpoint for the classifies of a menu type (shops 1, infos 3).
 */
public class ClassifySquareParam {

    public int cityID;
    /**
     * 1 for shops and 3 for infos. An unset value stays 0, like the other two ids.
     */
    public int menuTypeInClassify;
    public int newsPaperCodeIdx;

    public void setCityID(int cityID) {
        this.cityID = cityID;
    }

    public void setMenuTypeInClassify(int menuTypeInClassify) {
        this.menuTypeInClassify = menuTypeInClassify;
    }

    public void setNewsPaperCodeIdx(int newsPaperCodeIdx) {
        this.newsPaperCodeIdx = newsPaperCodeIdx;
    }
}
