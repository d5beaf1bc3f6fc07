package com.raltetix.news.jrfuding.net.data;

import java.util.List;

/**
 * The order just created: its id, the price to pay and the pay ways the server accepts.
 */
public class OrdeIdResult extends CommonResults {

    public Order data;

    public Order getData() {
        return data;
    }

    public static class Order {
        /**
         * The order's id as a string, the same name PayResActivity reads its extra under.
         */
        public String order_Idx;
        /**
         * The amount the server asks for, which is the value to show for payment.
         */
        public double price;
        public List<String> payWays;

        public String getOrder_Idx() {
            return order_Idx;
        }

        public double getPrice() {
            return price;
        }

        public List<String> getPayWays() {
            return payWays;
        }
    }
}
