/*
 * Holds errcode, msg and a list of Uqdata devices. EquiPmentActivity builds it with
 * JSONParser.JSON2Object when errcode is "1" and lists the entries.
 */
package com.bean.cxtree;

import java.util.List;

public class UserEqment {
    public String errcode;
    public String msg;
    public List<Uqdata> data;

    public class Uqdata {
        public String name;
        public String content;
        public String id;
        public String equip_number;
        public String img_src;
        public String user_id;
        public String type_id;
        public String bg_img;
    }
}
