/*
 * Holds an errcode and a list of Dtad entries with time and pm values, all kept as strings.
 */
package com.bean.cxtree;

import java.util.List;

public class InforData {
    public String errcode;
    public List<Dtad> data;

    public class Dtad {
        public String count_time;
        public String on_time;
        public String off_time;
        public String this_time;
        public String now_pm;
        public String boot_pm;
    }
}
