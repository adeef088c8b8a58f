/*
 * Carries one scene card in full: identity, display text, contact data, location, join method and
 * two lists of per-field values. The accessors pass fields through unchanged, so the getters hand
 * out the stored list objects themselves, and a caller who edits a returned list changes this
 * object. clone() first copies every field through Object.clone and then gives the copy list
 * objects of its own.
 */
package com.syvero.toon.router.provider.card;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TNPGetListSceneCardResult implements Serializable, Cloneable {

    private String feedId;
    private String sceneId;
    private String title;
    private String subtitle;
    private String avatarId;
    private String backgroundId;
    private String cardNumber;
    private String email;
    private String phone;
    private Integer sex;
    private Integer lbsStatus;
    private String locationDetail;
    private String locationCoordinate;
    private String adcodes;
    private Integer joinMethod;
    private List<TNPCustomFieldListBean> customFieldList;
    private List<TNPVCardValue> vCardValueList;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getAvatarId() {
        return avatarId;
    }

    public void setAvatarId(String avatarId) {
        this.avatarId = avatarId;
    }

    public String getBackgroundId() {
        return backgroundId;
    }

    public void setBackgroundId(String backgroundId) {
        this.backgroundId = backgroundId;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public Integer getLbsStatus() {
        return lbsStatus;
    }

    public void setLbsStatus(Integer lbsStatus) {
        this.lbsStatus = lbsStatus;
    }

    public String getLocationDetail() {
        return locationDetail;
    }

    public void setLocationDetail(String locationDetail) {
        this.locationDetail = locationDetail;
    }

    public String getLocationCoordinate() {
        return locationCoordinate;
    }

    public void setLocationCoordinate(String locationCoordinate) {
        this.locationCoordinate = locationCoordinate;
    }

    public String getAdcodes() {
        return adcodes;
    }

    public void setAdcodes(String adcodes) {
        this.adcodes = adcodes;
    }

    public Integer getJoinMethod() {
        return joinMethod;
    }

    public void setJoinMethod(Integer joinMethod) {
        this.joinMethod = joinMethod;
    }

    public List<TNPCustomFieldListBean> getCustomFieldList() {
        return customFieldList;
    }

    public void setCustomFieldList(List<TNPCustomFieldListBean> customFieldList) {
        this.customFieldList = customFieldList;
    }

    /**
     * Under JavaBeans naming, getvCardValueList and setvCardValueList expose a property named
     * vCardValueList, the same as the field. The spelling getVCardValueList would yield the
     * property VCardValueList instead.
     */
    public List<TNPVCardValue> getvCardValueList() {
        return vCardValueList;
    }

    public void setvCardValueList(List<TNPVCardValue> vCardValueList) {
        this.vCardValueList = vCardValueList;
    }

    /**
     * @return a copy whose field and vCard lists are copies too, so editing it leaves this one as
     * it was
     */
    @Override
    public TNPGetListSceneCardResult clone() {
        try {
            // Object.clone copies every field by reference. It cannot throw here because the class
            // implements Cloneable. The cast is needed because Object.clone returns Object.
            TNPGetListSceneCardResult copy = (TNPGetListSceneCardResult) super.clone();
            // A new ArrayList holds the same elements, and a null list stays null rather than
            // becoming empty. Adding or removing entries on the copy leaves this list alone, but
            // the TNPCustomFieldListBean objects are the same instances, so a value set through
            // either side is seen by both.
            copy.customFieldList = customFieldList == null ? null : new ArrayList<>(customFieldList);
            // Same for vCardValueList: an original with three values gives the copy its own
            // three-entry list that points at the same three TNPVCardValue objects.
            copy.vCardValueList = vCardValueList == null ? null : new ArrayList<>(vCardValueList);
            return copy;
        } catch (CloneNotSupportedException e) {
            // Reached only if Cloneable were removed from the class declaration. Wrapping the
            // checked exception in an unchecked one lets clone() go without a throws clause.
            throw new IllegalStateException(e);
        }
    }
}
