/*
 * Holds a list of Adata entries, each a string-only record with an id, recipient, telephone,
 * postcode, address and if_default value.
 */
package com.bean.cxtree;

import java.util.List;

public class AderssDta {
    public List<Adata> data;

    public class Adata {
        public String id;
        public String receive_person;
        public String if_default;
        public String telephone;
        public String postcode;
        public String user_id;
        public String address;
    }
}
