/*
 * Wraps an errcode and msg around a list of Datas records, each with equip_number, type_id,
 * user_id, name, content, datetime and img_src strings.
 */
package com.bean.cxtree;

import java.util.List;

public class DetailsInfo {
    public String errcode;
    public String msg;
    public List<Datas> data;

    public class Datas {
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
