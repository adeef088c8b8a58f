/*
 * A read-only bean with getters only. orderValue is a boxed Integer and may be null, so unboxing
 * it without a check can throw.
 */
package com.syvero.contact.bean;

/**
 * A department (group) of a company, as the contact service gives it; status "1" is kept, any
 * other removes it.
 */
public class OrgGroupEntity {

    private String comId;

    private String groupId;

    private String groupName;

    private Integer orderValue;

    private String status;

    public String getComId() {
        return comId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public Integer getOrderValue() {
        return orderValue;
    }

    public String getStatus() {
        return status;
    }
}
