/*
 * Holds one DaTa record with the same eight string fields as DetailsInfo.Datas, but as a single
 * object instead of a list.
 */
package com.bean.cxtree;

public class SingLeton {
    public DaTa data;

    public class DaTa {
        public String name;
        public String content;
        public String id;
        public String equip_number;
        public String datetime;
        public String img_src;
        public String user_id;
        public String type_id;
    }
}
