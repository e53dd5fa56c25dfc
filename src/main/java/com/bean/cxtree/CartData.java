/*
 * Holds a list of ScatData cart rows, each flattening goods name, price, color and one img_src
 * next to amount.
 */
package com.bean.cxtree;

import java.util.List;

public class CartData {
    public List<ScatData> data;

    public class ScatData {
        public String user_id;
        public String id;
        public String goods_id;
        public String amount;
        public String goods_name;
        public String price;
        public String color;
        public String img_src;
    }
}
