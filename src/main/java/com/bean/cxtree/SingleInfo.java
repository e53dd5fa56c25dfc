/*
 * Holds one SingData good with the same fields as ShopInfo.ShopData, as a single object rather
 * than a list.
 */
package com.bean.cxtree;

import java.util.List;

public class SingleInfo {
    public SingData data;

    public class SingData {
        public String goods_name;
        public String id;
        public String price;
        public String color;
        public String img_id;
        public List<ImageFile> img_file;

        public class ImageFile {
            public String img_src;
        }
    }
}
