package com.raltetix.news.jrfuding.net.data;

/**
 * The merchant detail endpoint's reply.
 */
public class NewShopDetailResult extends CommonResults {

    public ShopDetail data;

    public ShopDetail getData() {
        return data;
    }

    public static class ShopDetail {
        public int idx;
        public String name;
        public String address;
        public String tel;
        /** the mean rating of its comments */
        public double score;
        /** the mean expense per head of its comments */
        public double average;
        public int commentCount;
        /**
         * Its four values are copied into JsonCommentParam when a comment is posted.
         */
        public CommentInfo comment;

        public CommentInfo getComment() {
            return comment;
        }
    }

    /**
     * Where the merchant's comments are kept; a new comment names it.
     */
    public static class CommentInfo {
        public int tableIndex;
        public int flowIdx;
        public int typeValue;
        public int floorIdx;

        public int getTableIndex() {
            return tableIndex;
        }

        public int getFlowIdx() {
            return flowIdx;
        }

        public int getTypeValue() {
            return typeValue;
        }

        public int getFloorIdx() {
            return floorIdx;
        }
    }
}
