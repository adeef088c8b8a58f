/*
 * Collects the state of a rich edit: a permissionType, a TrendsLocation, a list of ContentBean
 * items and a list of ContactHeadBean entries.
 */
package com.syvero.trends.bean;

import com.syvero.toon.business.contact.bean.ContactHeadBean;

import java.util.List;

/**
 * Data of the trends and collections screens.
 */
public class RichEditContentBean {
    /**
     * permissionType is a boxed Integer, so it reads null when never set, whereas an int field
     * would read 0.
     */
    private Integer permissionType;
    private TrendsLocation location;
    private List<ContentBean> beanList;
    /**
     * feedBeanList holds ContactHeadBean objects. Both lists are stored by reference and not
     * copied, so later edits by the caller show through the getters.
     */
    private List<ContactHeadBean> feedBeanList;

    public Integer getPermissionType() {
        return permissionType;
    }

    public void setPermissionType(Integer permissionType) {
        this.permissionType = permissionType;
    }

    public TrendsLocation getLocation() {
        return location;
    }

    public void setLocation(TrendsLocation location) {
        this.location = location;
    }

    public List<ContentBean> getBeanList() {
        return beanList;
    }

    public void setBeanList(List<ContentBean> beanList) {
        this.beanList = beanList;
    }

    public List<ContactHeadBean> getFeedBeanList() {
        return feedBeanList;
    }

    public void setFeedBeanList(List<ContactHeadBean> feedBeanList) {
        this.feedBeanList = feedBeanList;
    }
}
