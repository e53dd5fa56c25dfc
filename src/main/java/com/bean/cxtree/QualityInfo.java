/*
 * Holds retCode, msg and a result list whose Data entries give aqi, quality, pm10, pm25, so2 and
 * no2 strings.
 */
package com.bean.cxtree;

import java.util.List;

public class QualityInfo {
    public String retCode;
    public String msg;
    public List<Data> result;

    public class Data {
        public String aqi;
        public String pm10;
        public String quality;
        public String so2;
        public String pm25;
        public String no2;
    }
}
