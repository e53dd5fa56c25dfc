/*
 * Holds returns, states and a list of Roll entries, each pairing an id with a pic.
 */
package com.bean.cxtree;

import java.util.List;

public class RollingRun {
    public String returns;
    public String states;
    public List<RollingRun.Roll> list;

    public class Roll {
        public String id;
        public String pic;
    }
}
