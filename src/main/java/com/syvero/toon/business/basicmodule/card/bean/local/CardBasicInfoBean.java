/*
 * Holds the state of one card-editing session: the card as it was loaded (oldCardInfo), the card
 * being edited (newCardInfo), and the vCard, self-description and interest lists that the editing
 * screens fill in. The is...Change methods compare the two card snapshots field by field. Both
 * snapshots must be set before any of those methods is called, or they throw a
 * NullPointerException. isDataChange combines the whole-card comparison with the two flags that
 * callers set. getInterestJson turns the chosen interest list into one comma-separated string.
 */
package com.syvero.toon.business.basicmodule.card.bean.local;

import android.text.TextUtils;

import com.syvero.toon.business.basicmodule.card.bean.net.TNPCardSelfDescriptionLabel;
import com.syvero.toon.business.basicmodule.card.bean.net.TNPGetVCardInfo;
import com.syvero.toon.common.ui.view.tagListView.TagListBean;
import com.syvero.toon.router.provider.card.TNPGetListSceneCardResult;
import com.syvero.toon.router.provider.card.TNPVCardValue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 名片编辑信息承载体
 */
public class CardBasicInfoBean implements Serializable {

    private TNPGetListSceneCardResult oldCardInfo;
    private TNPGetListSceneCardResult newCardInfo;
    private List<TNPVCardValue> uploadVCardList = new ArrayList<>();
    private List<TNPVCardValue> userVCardList = new ArrayList<>();
    private List<TNPGetVCardInfo> infoList = new ArrayList<>();
    private List<TNPCardSelfDescriptionLabel> allSelfList = new ArrayList<>();
    private List<TNPCardSelfDescriptionLabel> userSelfList = new ArrayList<>();
    private List<TagListBean> selfTagList = new ArrayList<>();
    private List<String> allInterestList = new ArrayList<>();
    private List<String> useInterestList = new ArrayList<>();
    private List<TagListBean> interestTagList = new ArrayList<>();
    /**
     * Set only through setVCardChange and read only by isDataChange. isVCardChange() does not read
     * this field; it checks uploadVCardList instead.
     */
    private boolean isVCardChange = false;
    private boolean isCustomChange = false;

    public List<TNPGetVCardInfo> getInfoList() {
        return infoList;
    }

    public void setInfoList(List<TNPGetVCardInfo> infoList) {
        this.infoList = infoList;
    }

    public boolean isCustomChange() {
        return isCustomChange;
    }

    public void setCustomChange(boolean customChange) {
        isCustomChange = customChange;
    }

    public void setVCardChange(boolean VCardChange) {
        isVCardChange = VCardChange;
    }

    public TNPGetListSceneCardResult getOldCardInfo() {
        return oldCardInfo;
    }

    public void setOldCardInfo(TNPGetListSceneCardResult oldCardInfo) {
        this.oldCardInfo = oldCardInfo;
    }

    public TNPGetListSceneCardResult getNewCardInfo() {
        return newCardInfo;
    }

    public void setNewCardInfo(TNPGetListSceneCardResult newCardInfo) {
        this.newCardInfo = newCardInfo;
    }

    public List<TNPVCardValue> getUploadVCardList() {
        return uploadVCardList;
    }

    public void setUploadVCardList(List<TNPVCardValue> uploadVCardList) {
        this.uploadVCardList = uploadVCardList;
    }

    public List<TNPCardSelfDescriptionLabel> getAllSelfList() {
        return allSelfList;
    }

    public void setAllSelfList(List<TNPCardSelfDescriptionLabel> allSelfList) {
        this.allSelfList = allSelfList;
    }

    public List<TNPCardSelfDescriptionLabel> getUserSelfList() {
        return userSelfList;
    }

    public void setUserSelfList(List<TNPCardSelfDescriptionLabel> userSelfList) {
        this.userSelfList = userSelfList;
    }

    public List<TagListBean> getSelfTagList() {
        return selfTagList;
    }

    public void setSelfTagList(List<TagListBean> selfTagList) {
        this.selfTagList = selfTagList;
    }

    public List<String> getAllInterestList() {
        return allInterestList;
    }

    public void setAllInterestList(List<String> allInterestList) {
        this.allInterestList = allInterestList;
    }

    public List<String> getUseInterestList() {
        return useInterestList;
    }

    public void setUseInterestList(List<String> useInterestList) {
        this.useInterestList = useInterestList;
    }

    public List<TagListBean> getInterestTagList() {
        return interestTagList;
    }

    public void setInterestTagList(List<TagListBean> interestTagList) {
        this.interestTagList = interestTagList;
    }

    /**
     * TextUtils.equals treats two nulls as equal. An avatar left unset on both sides is therefore
     * no change, while null on one side and an id on the other is a change.
     */
    public boolean isAvatarChange() {
        return !TextUtils.equals(oldCardInfo.getAvatarId(), newCardInfo.getAvatarId());
    }

    public boolean isTitleChange() {
        return !TextUtils.equals(oldCardInfo.getTitle(), newCardInfo.getTitle());
    }

    public boolean isSubTitleChange() {
        return !TextUtils.equals(oldCardInfo.getSubtitle(), newCardInfo.getSubtitle());
    }

    public List<TNPVCardValue> getUserVCardList() {
        return userVCardList;
    }

    public void setUserVCardList(List<TNPVCardValue> userVCardList) {
        this.userVCardList = userVCardList;
    }

    public boolean isSexChange() {
        // The sex values are compared directly with !=, unlike the string fields, which go through
        // TextUtils.equals.
        return oldCardInfo.getSex() != newCardInfo.getSex();
    }

    public boolean isPhoneChange() {
        return !TextUtils.equals(oldCardInfo.getPhone(), newCardInfo.getPhone());
    }

    public boolean isEmailChange() {
        return !TextUtils.equals(oldCardInfo.getEmail(), newCardInfo.getEmail());
    }

    public boolean isVCardChange() {
        // The result comes from uploadVCardList, not from the field of the same name. Any entry at
        // all counts as a change, and an empty list counts as none.
        return uploadVCardList.size() == 0 ? false : true;
    }

    public boolean isDataChange() {
        // True if the snapshots differ by TNPGetListSceneCardResult.equals, or if either flag set
        // through setVCardChange or setCustomChange is true. oldCardInfo must be non-null here.
        return !oldCardInfo.equals(newCardInfo) || isVCardChange || isCustomChange;
    }

    public String getInterestJson() {
        // No chosen interests gives an empty string.
        if (useInterestList.size() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < useInterestList.size(); i++) {
            // Only the last element gets no trailing comma. For example, music, film and tea
            // become "music,film,tea", and a single element is returned as it is.
            if (i == useInterestList.size() - 1) {
                sb.append(useInterestList.get(i));
            } else {
                sb.append(useInterestList.get(i)).append(",");
            }
        }
        return sb.toString();
    }


}
