/*
 * Holds one Datamsg whose only field is a tel string.
 */
package com.data.cxtree;

public class Logindata {
    public Datamsg data;
    public class Datamsg {
        public String tel;
    }
}
