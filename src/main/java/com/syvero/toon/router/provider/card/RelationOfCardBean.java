/*
 * Carries a relation request between two cards: who asks, who is asked, how and from where it was
 * entered, and the phone numbers and lookup maps that go with it. The five-argument constructor
 * fills these core fields. joinMethod, reMobilePhone, phoneList, itemMap and userIdMap stay null
 * until their setters are called. The empty constructor leaves every field unset, with entryType
 * at 0.
 */
package com.syvero.toon.router.provider.card;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class RelationOfCardBean implements Serializable {

    private int entryType;
    private String fromFeedId;
    private String toFeedId;
    /**
     * fromWhere and joinMethod are free text, and this class checks no value of theirs.
     */
    private String fromWhere;
    private String joinMethod;
    private String mobilePhone;
    private String reMobilePhone;
    private List<String> phoneList;
    /**
     * The maps are declared as HashMap and the phones as a List, so whether the bean can be
     * serialized depends on the list and maps given being serializable.
     */
    private HashMap<String, String> itemMap;
    private HashMap<String, String> userIdMap;


    public RelationOfCardBean() {
    }

    /**
     * @param fromFeedId  the card asking
     * @param toFeedId    the card asked
     * @param entryType   how the relation screen was entered
     * @param fromWhere   where the request comes from
     * @param mobilePhone the asking user's mobile number
     */
    public RelationOfCardBean(String fromFeedId, String toFeedId, int entryType, String fromWhere, String mobilePhone) {
        this.fromFeedId = fromFeedId;
        this.toFeedId = toFeedId;
        this.entryType = entryType;
        this.fromWhere = fromWhere;
        this.mobilePhone = mobilePhone;
    }

    public int getEntryType() {
        return entryType;
    }

    public void setEntryType(int entryType) {
        this.entryType = entryType;
    }

    public String getFromFeedId() {
        return fromFeedId;
    }

    public void setFromFeedId(String fromFeedId) {
        this.fromFeedId = fromFeedId;
    }

    public String getToFeedId() {
        return toFeedId;
    }

    public void setToFeedId(String toFeedId) {
        this.toFeedId = toFeedId;
    }

    public String getFromWhere() {
        return fromWhere;
    }

    public void setFromWhere(String fromWhere) {
        this.fromWhere = fromWhere;
    }

    public String getJoinMethod() {
        return joinMethod;
    }

    public void setJoinMethod(String joinMethod) {
        this.joinMethod = joinMethod;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getReMobilePhone() {
        return reMobilePhone;
    }

    public void setReMobilePhone(String reMobilePhone) {
        this.reMobilePhone = reMobilePhone;
    }

    public List<String> getPhoneList() {
        return phoneList;
    }

    public void setPhoneList(List<String> phoneList) {
        this.phoneList = phoneList;
    }

    public HashMap<String, String> getItemMap() {
        return itemMap;
    }

    /**
     * Stores the map it is given rather than a copy, so later changes made by the caller show in
     * the bean; the same holds for the other collection setters.
     */
    public void setItemMap(HashMap<String, String> itemMap) {
        this.itemMap = itemMap;
    }

    public HashMap<String, String> getUserIdMap() {
        return userIdMap;
    }

    public void setUserIdMap(HashMap<String, String> userIdMap) {
        this.userIdMap = userIdMap;
    }
}
