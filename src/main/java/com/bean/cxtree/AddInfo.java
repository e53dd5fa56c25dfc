/*
 * Holds one Data object of eleven string fields, so every reading or setting, numeric or not,
 * stays text for callers to parse.
 */
package com.bean.cxtree;

public class AddInfo {
    public Data data;

    public class Data {
        public String model;
        public String speed;
        public String fan;
        public String light;
        public String count_time;
        public String air;
        public String pm;
        public String humidity;
        public String temperature;
        public String sun;
        public String heat;
    }
}
