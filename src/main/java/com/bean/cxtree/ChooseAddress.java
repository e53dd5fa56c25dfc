/*
 * Holds a returns string, an int states and a list of areas, each carrying area_id, area_pid and
 * area_name.
 */
package com.bean.cxtree;

import java.util.List;

public class ChooseAddress {
    public String returns;
    public int states;
    public List<ChooseAddress.Lists> list;

    public class Lists {
        public String area_id;
        public String area_pid;
        public String area_name;
    }
}
