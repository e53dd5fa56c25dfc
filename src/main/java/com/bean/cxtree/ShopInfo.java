/*
 * Holds a list of ShopData goods, each with price and color as strings, an img_id, and an img_file
 * list of image sources.
 */
package com.bean.cxtree;

import java.util.List;

public class ShopInfo {
    public List<ShopData> data;

    public class ShopData {
        public String id;
        public String goods_name;
        public String price;
        public String color;
        public String img_id;
        public List<ImgeFile> img_file;

        public class ImgeFile {
            public String img_src;
        }
    }
}
