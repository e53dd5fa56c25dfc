/*
 * Holds errcode, msg and a list of Data entries, each pairing an id with a type_name.
 */
package com.bean.cxtree;

import java.util.List;

public class WholeInfo {
    public String errcode;
    public String msg;
    public List<Data> data;

    public class Data {
        public String type_name;
        public String id;
    }
}
