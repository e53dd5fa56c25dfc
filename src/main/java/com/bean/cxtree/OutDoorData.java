/*
 * Holds status, msg and a result with weather, temp, temphigh, templow and humidity. The result
 * also has a nested aqi object giving quality, pm10 and pm2_5.
 */
package com.bean.cxtree;

public class OutDoorData {
    public String status;
    public String msg;
    public Reultson result;

    public class Reultson {
        public String weather;
        public AqIs aqi;
        public String temphigh;
        public String humidity;
        public String templow;
        public String temp;

        public class AqIs {
            public String quality;
            public String pm10;
            public String pm2_5;

        }
    }
}
