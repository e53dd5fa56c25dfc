/*
 * Holds a list of OrdersData rows. Unlike Allorders, goods_info here is a single Orderimg_file
 * object, not a list, and it carries no images.
 */
package com.bean.cxtree;

import java.util.List;

public class OrdersBean {
    public List<OrdersData> data;

    public class OrdersData {
        public String goods_id;
        public String amount;
        public Orderimg_file goods_info;
        public String id;

        public class Orderimg_file {
            public String goods_name;
            public String color;
            public String id;
            public String price;
        }
    }
}
