/*
 * Parsed order list response. Its result holds the order rows and last_id, the value getOrderList
 * sends back under last_id to fetch the next page.
 */
package com.soldeto.inst.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表：last_id为下一页的游标
 */
public class RecordBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String last_id;
        private ArrayList<OrderBean> order;

        public String getLast_id() {
            return last_id;
        }

        /**
         * Returns the field declared as ArrayList through the List type. It has no initializer, so
         * it stays null unless the response fills it.
         */
        public List<OrderBean> getOrder() {
            return order;
        }

        public static class OrderBean {
            private String title;
            private String amount;
            private String time;
            private String status;
            private String url;

            public String getTitle() {
                return title;
            }

            public String getAmount() {
                return amount;
            }

            public String getTime() {
                return time;
            }

            public String getStatus() {
                return status;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
