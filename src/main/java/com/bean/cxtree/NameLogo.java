/*
 * Holds one Namedata with a nickname and a user_img string.
 */
package com.bean.cxtree;

public class NameLogo {
    public Namedata data;

    public class Namedata {
        public String nickname;
        public String user_img;
    }
}
