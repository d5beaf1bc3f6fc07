package com.raltetix.news.jrfuding.data;

import java.util.List;

/**
 * The square classify endpoint's reply: Data holds the list in its own Data.
 */
public class GetClassifySquareListResult {

    public int code;
    public String message;
    public SquareData data;

    public SquareData getData() {
        return data;
    }

    public static class SquareData {

        /**
         * May be null, as may the outer data, when the reply leaves the list out.
         */
        public List<GetClassifySquareResult> data;

        public List<GetClassifySquareResult> getData() {
            return data;
        }
    }
}
