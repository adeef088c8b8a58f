/*
 * Pairs the friends list with its version; list stays null until set, and version defaults to 0.
 */
package com.syvero.contact.bean;

import com.syvero.toon.router.provider.contact.ContactFeed;

import java.util.List;

/**
 * The friends of my cards as the backend lists them, with the list's version.
 */
public class TNPContactFeedList {

    private long version;
    private List<ContactFeed> list;

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public List<ContactFeed> getList() {
        return list;
    }

    public void setList(List<ContactFeed> list) {
        this.list = list;
    }
}
