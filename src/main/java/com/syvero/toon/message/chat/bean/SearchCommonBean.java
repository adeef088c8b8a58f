/*
 * Serializable holder for one combined search result: an int type tag plus two lists that are set
 * independently, one of contact feeds and one of group-chat search entries.
 */
package com.syvero.toon.message.chat.bean;

import com.syvero.toon.router.provider.contact.ContactFeed;

import java.io.Serializable;
import java.util.List;

public class SearchCommonBean implements Serializable {
    /**
     * The setter does no validation, so objectType stays 0 and both lists stay null until they are
     * assigned.
     */
    private int objectType;
    private List<ContactFeed> contacts;
    private List<SearchGroupInfoBean> groupChats;

    public int getObjectType() {
        return objectType;
    }

    public void setObjectType(int objectType) {
        this.objectType = objectType;
    }

    public List<ContactFeed> getContacts() {
        return contacts;
    }

    public void setContacts(List<ContactFeed> contacts) {
        this.contacts = contacts;
    }

    public List<SearchGroupInfoBean> getGroupChats() {
        return groupChats;
    }

    public void setGroupChats(List<SearchGroupInfoBean> groupChats) {
        this.groupChats = groupChats;
    }
}
