/*
 * Holds a list of chuangData entries, each carrying only an order_num.
 */
package com.bean.cxtree;

import java.util.List;

public class Chuangjian {
    public List<chuangData> data;

    public class chuangData {
        public String order_num;
    }
}
