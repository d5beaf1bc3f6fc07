package com.raltetix.news.jrfuding.data;

/**
 * A classify of the square (shops or infos) as the square classify endpoint gives it.
 */
public class GetClassifySquareResult {

    public int idx;
    public String name;
    public int typeValue;
    public int indexValue;

    /**
     * No setters: these values are only filled from the reply.
     */
    public int getIdx() {
        return idx;
    }

    public String getName() {
        return name;
    }

    public int getTypeValue() {
        return typeValue;
    }

    public int getIndexValue() {
        return indexValue;
    }
}
