/*
 * Holds errcode, msg and a list of Data groups, each pairing an id and type_name with an equipInfo
 * list of Info items.
 */
package com.bean.cxtree;

import java.util.List;

public class WholeData {
    public String errcode;
    public String msg;
    public List<Data> data;

    public class Data {
        public String id;
        public String type_name;
        public List<Info> equipInfo;

        public class Info {
            public String name;
            public String content;
            public String img_src;
            public String id;
            public String type_id;
        }
    }
}
