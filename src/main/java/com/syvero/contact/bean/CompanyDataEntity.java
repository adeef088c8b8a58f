/*
 * Has getters only; nothing in the class sets its fields, so list and the ids are null unless they
 * were filled from outside.
 */
package com.syvero.contact.bean;

import java.util.List;

/**
 * One company of my staff cards (feedId: my staff card there) with its data of one kind (list).
 */
public class CompanyDataEntity<T> {

    private String feedId;

    private String comId;

    private String comName;

    private List<T> list;

    public String getFeedId() {
        return feedId;
    }

    public String getComId() {
        return comId;
    }

    public String getComName() {
        return comName;
    }

    public List<T> getList() {
        return list;
    }
}
