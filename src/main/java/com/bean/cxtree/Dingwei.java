/*
 * Holds a status plus content, which has an address string and an address_detail giving city_code,
 * city and province.
 */
package com.bean.cxtree;

public class Dingwei {
    public String status;
    public Contextnet content;

    public class Contextnet {
        public String address;
        public Detail address_detail;

        public class Detail {
            public String city_code;
            public String city;
            public String province;
        }
    }
}
