/*
 * Nests three levels. Each AllData order holds cart_info entries that pair goods_id with amount,
 * and goods_info entries that each carry their own img_file image list.
 */
package com.bean.cxtree;

import java.util.List;

public class Allorders {
    public List<AllData> data;

    public class AllData {
        public String id;
        public String order_status;
        public String goods_id;
        public String order_num;
        public List<Cart_Info> cart_info;
        public List<Good_Info> goods_info;

        /**
         * These are inner classes, not static ones, so an instance needs an enclosing AllData.
         */
        public class Cart_Info {
            public String goods_id;
            public String amount;
        }

        public class Good_Info {
            public String goods_name;
            public String id;
            public String price;
            public String color;
            public List<Img_File> img_file;

            public class Img_File {
                public String img_src;
            }
        }
    }
}
