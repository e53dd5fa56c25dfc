/*
 * Holds an errcode and one Edata whose settings, such as onoff, speed, fan and model, are all
 * strings.
 */
package com.bean.cxtree;

public class EqStars {
    public String errcode;
    public Edata data;

    public class Edata {
        public String light;
        public String count_time;
        public String speed;
        public String onoff;
        public String fan;
        public String model;
        public String heating;
    }
}
