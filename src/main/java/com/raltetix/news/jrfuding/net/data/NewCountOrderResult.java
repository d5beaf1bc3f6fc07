package com.raltetix.news.jrfuding.net.data;

import java.util.List;

/**
 * One page of the user's orders, with the page count and the pay ways the server accepts.
 */
public class NewCountOrderResult extends CommonResults {

    public Page data;

    public Page getData() {
        return data;
    }

    public static class Page {
        public List<OrderResultInfo> data;
        /**
         * The number of pages; a list stops asking for more once its page passes this.
         */
        public long allPage;
        public List<String> payWays;

        public List<OrderResultInfo> getData() {
            return data;
        }

        public long getAllPage() {
            return allPage;
        }

        public List<String> getPayWays() {
            return payWays;
        }
    }
}
