/*
 * Tracks edits to a staff card: an old StaffCardEntity is kept as loaded,
 * generateNewstaffCardEntity copies its feed id, tags, summary, blood type and hometown into a
 * fresh entity, and the setters then change only that new copy. Tag choices live apart as
 * TagListBean lists, whose checked entries makeInterest and makeDescription turn into TagInfo
 * lists on the new entity. isDataChange compares the two entities field by field, and the
 * getCommit methods read tag ids back out for submission. Calls must come in order:
 * setOldstaffCardEntity, then generateNewstaffCardEntity, then any method that reads or writes the
 * new entity.
 */
package com.syvero.toon.business.bean;

import android.text.TextUtils;

import com.syvero.db.dao.entity.OrgTagConfig;
import com.syvero.toon.business.company.configs.SocialCompanyConfig;
import com.syvero.toon.common.ui.view.tagListView.TagListBean;
import com.syvero.toon.common.utils.JsonConversionUtil;
import com.syvero.toon.router.provider.company.StaffCardEntity;
import com.syvero.toon.router.provider.company.TagInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StaffBasicInfoBean {
    public final String TAG_TYPE_INTEREST = "interest";
    public final String TAG_TYPE_DESCRIPTION = "description";
    /**
     * Working copy that the edit methods change; it stays null until generateNewstaffCardEntity
     * runs.
     */
    private StaffCardEntity mNewstaffCardEntity;
    /**
     * Baseline for every change check; it is assigned only through setOldstaffCardEntity.
     */
    private StaffCardEntity mOldstaffCardEntity;
    /**
     * UI-side tag choices; only their checked entries reach the new entity, and only when
     * makeDescription or makeInterest is called.
     */
    private List<TagListBean> mDescriptionTagList;
    private List<TagListBean> mInterestTagList;
    private OrgTagConfig mOrgTagConfig;
    private String mFeedId;

    public StaffBasicInfoBean() {

    }

    public StaffCardEntity getNewstaffCardEntity() {
        return mNewstaffCardEntity;
    }

    /**
     * Each call builds a new working copy, so edits made before a second call are lost. With no
     * old entity, the new one starts with all fields unset.
     */
    public void generateNewstaffCardEntity() {
        this.mNewstaffCardEntity = new StaffCardEntity();
        if (mOldstaffCardEntity != null) {
            mNewstaffCardEntity.setFeedId(mOldstaffCardEntity.getFeedId());
            mNewstaffCardEntity.setInterestList(mOldstaffCardEntity.getInterestList());
            mNewstaffCardEntity.setIntroductionTagList(mOldstaffCardEntity.getIntroductionTagList());
            mNewstaffCardEntity.setSummary(mOldstaffCardEntity.getSummary());
            mNewstaffCardEntity.setBloodType(mOldstaffCardEntity.getBloodType());
            mNewstaffCardEntity.setHometown(mOldstaffCardEntity.getHometown());
        }
    }

    public StaffCardEntity getOldstaffCardEntity() {
        return mOldstaffCardEntity;
    }

    public void setOldstaffCardEntity(StaffCardEntity oldstaffCardEntity) {
        this.mOldstaffCardEntity = oldstaffCardEntity;
    }

    public boolean isDataChange() {
        // Guards the null cases that isSummaryChange, isBloodTypeChange and isHometownChange do
        // not check themselves; any one of the five checks returning true is enough.
        return mOldstaffCardEntity != null && mNewstaffCardEntity != null && (isSummaryChange() ||
                isBloodTypeChange() || isHometownChange() || isTagChangeByType(TAG_TYPE_INTEREST) ||
                isTagChangeByType(TAG_TYPE_DESCRIPTION));
    }

    public boolean isBloodTypeChange() {
        // TextUtils.equals treats two nulls as equal, so null against null is no change, but null
        // against an empty string counts as a change.
        return !TextUtils.equals(mNewstaffCardEntity.getBloodType(), mOldstaffCardEntity.getBloodType());
    }

    public boolean isHometownChange() {
        return !TextUtils.equals(mNewstaffCardEntity.getHometown(), mOldstaffCardEntity.getHometown());
    }

    public boolean isSummaryChange() {
        // Unlike blood type and hometown, null and empty count as the same here: old null and new
        // "" gives false because both are empty, while old "a" and new "b" gives true.
        if ((!TextUtils.isEmpty(mOldstaffCardEntity.getSummary()) || !TextUtils.isEmpty(mNewstaffCardEntity.getSummary())) &&
                !TextUtils.equals(mNewstaffCardEntity.getSummary(), mOldstaffCardEntity.getSummary()))
            return true;
        return false;
    }

    /**
     * Compares by tag id only, ignoring order: old [a,b] and new [b,a] give false, while old [a,b]
     * and new [a,c] give true. An unknown type leaves both lists null and gives false.
     */
    public Boolean isTagChangeByType(String tagType) {
        if (mOldstaffCardEntity != null && mNewstaffCardEntity != null) {
            List<TagInfo> oldTagInfoList = null, newTagInfoList = null;
            if (TextUtils.equals(tagType, TAG_TYPE_INTEREST)) {
                oldTagInfoList = mOldstaffCardEntity.getInterestList();
                newTagInfoList = mNewstaffCardEntity.getInterestList();
            } else if (TextUtils.equals(tagType, TAG_TYPE_DESCRIPTION)) {
                oldTagInfoList = mOldstaffCardEntity.getIntroductionTagList();
                newTagInfoList = mNewstaffCardEntity.getIntroductionTagList();
            }
            // A null list and an empty list, old or new, both mean no tags.
            if ((oldTagInfoList != null && !oldTagInfoList.isEmpty()) || (newTagInfoList != null && !newTagInfoList.isEmpty())) {
                // This is reached only with at least one list non-empty, so an empty or null new
                // list means the old one had tags, and a null old list means the new one has them.
                // An empty old list with a non-empty new one falls through to the size check.
                if ((oldTagInfoList != null && (newTagInfoList == null || newTagInfoList.isEmpty())) || oldTagInfoList == null) return true;
                if (oldTagInfoList.size() != newTagInfoList.size()) return true;
                else {
                    // With equal sizes, each old id must occur somewhere in the new list; the
                    // first old id without a match returns true.
                    for (TagInfo info : oldTagInfoList) {
                        boolean isHasSame = false;
                        for (TagInfo newInfo : newTagInfoList) {
                            if (TextUtils.equals(info.getTagId(), newInfo.getTagId())) {
                                isHasSame = true;
                                break;
                            }
                        }
                        if (!isHasSame) return true;
                    }
                }
            }
        }
        return false;
    }

    public String getFeedId() {
        return mFeedId;
    }

    public void setFeedId(String feedId) {
        this.mFeedId = feedId;
    }

    /**
     * 家乡
     *
     * @param address
     */
    public void setHometown(String address) {
        // This and the other setters need generateNewstaffCardEntity to have run first, since they
        // write to the new entity without a null check.
        mNewstaffCardEntity.setHometown(address);

    }

    /**
     * 血型
     *
     * @param bloodType
     */
    public void setBloodType(String bloodType) {
        if (TextUtils.isEmpty(bloodType)) {
            // Blood type is stored as a string index into
            // SocialCompanyConfig.SOCIAL_SIGNAL_ITEM_BLOOD_TYPE, not as the label; an empty label
            // stores "0".
            mNewstaffCardEntity.setBloodType("0");
        } else {
            List<String> bloodlist = Arrays.asList(SocialCompanyConfig.SOCIAL_SIGNAL_ITEM_BLOOD_TYPE);
            // A label not found in the array gives indexOf -1, which is stored as "-1".
            int index = bloodlist.indexOf(bloodType);
            mNewstaffCardEntity.setBloodType(index + "");
        }
    }

    /**
     * 简介
     *
     * @param introduce
     */
    public void setIntroduce(String introduce) {
        mNewstaffCardEntity.setSummary(introduce);
    }

    public List<TagListBean> getInterest() {
        return mInterestTagList;
    }

    public String getIntroduce() {
        return mNewstaffCardEntity.getSummary();
    }

    public void setDescriptionTag(List<TagListBean> descriptionTag) {
        mDescriptionTagList = descriptionTag;
    }

    public void setInterestTag(List<TagListBean> interestTag) {
        mInterestTagList = interestTag;
    }

    /**
     * 所有描述标签
     */
    public List<TagListBean> getSelfIntrolLabelList() {
        return mDescriptionTagList;
    }

    // 提交到服务器的数据
    private List<TagInfo> convertCommitData(List<TagListBean> tagListBeen) {
        // A null input yields an empty list rather than null, so the entity lists set by
        // makeInterest and makeDescription are never null afterwards.
        List<TagInfo> tagInfos = null;
        if (tagListBeen == null) {
            tagInfos = new ArrayList<>();
        } else {
            tagInfos = new ArrayList<>();
            for (TagListBean tagListBean : tagListBeen) {
                // Keeps input order and drops unchecked entries; each bean's getObj must hold a
                // TagInfo or the cast fails.
                if (tagListBean.isChecked()) {
                    tagInfos.add((TagInfo) tagListBean.getObj());
                }
            }
        }
        return tagInfos;
    }

    public void makeInterest() {
        // Overwrites the interest list copied from the old entity, so calling this with no
        // interest tags set clears all interests.
        mNewstaffCardEntity.setInterestList(convertCommitData(mInterestTagList));
    }

    /**
     * 组合提交到服务器的数据
     */
    public void makeDescription() {
        mNewstaffCardEntity.setIntroductionTagList(convertCommitData(mDescriptionTagList));
    }

    public void setOrgTagConfig(OrgTagConfig entity) {
        mOrgTagConfig = entity;
    }

    public List<TagInfo> getTagListByType(String type) {
        // Returns null when no config is set; otherwise it parses the JSON string the config holds
        // for the given type.
        if (mOrgTagConfig == null) return null;
        else {
            String tagStr = null;
            switch (type) {
                case TAG_TYPE_INTEREST:
                    tagStr = mOrgTagConfig.getInterestTag();
                    break;
                case TAG_TYPE_DESCRIPTION:
                    tagStr = mOrgTagConfig.getDescriptionTag();
                    break;
            }
            return JsonConversionUtil.fromJsonList(tagStr, TagInfo.class);
        }
    }

    public String getBloodType() {
        return mNewstaffCardEntity.getBloodType();
    }

    public String getHometown() {
        return mNewstaffCardEntity.getHometown();
    }

    public List<String> getCommitInterestIdList() {
        List<TagInfo> interestInfoList = mNewstaffCardEntity.getInterestList();
        List<String> interestIdStrList = null;
        // Returns null when the new entity has no interest list and an empty list when that list
        // has no tags; after makeInterest the list always exists.
        if (interestInfoList != null) {
            interestIdStrList = new ArrayList<>();
            for (TagInfo info : interestInfoList) {
                interestIdStrList.add(info.getTagId());
            }
        }
        return interestIdStrList;
    }

    public String getSummary() {
        return mNewstaffCardEntity.getSummary();
    }

    public List<String> getCommitIntroductionIdList() {
        List<TagInfo> descriptionTagInfoList = mNewstaffCardEntity.getIntroductionTagList();
        List<String> descriptionIdStrList = null;
        // Same null and empty behaviour as getCommitInterestIdList, for the introduction tags.
        if (descriptionTagInfoList != null) {
            descriptionIdStrList = new ArrayList<>();
            for (TagInfo info : descriptionTagInfoList) {
                descriptionIdStrList.add(info.getTagId());
            }
        }
        return descriptionIdStrList;
    }

    public boolean isBelowTagLimit(String type, int limit) {
        List<TagInfo> tagInfos = null;
        // Any type other than interest, including an unknown one, counts description tags.
        if (TextUtils.equals(type, TAG_TYPE_INTEREST)) {
            tagInfos = convertCommitData(mInterestTagList);
        } else {
            tagInfos = convertCommitData(mDescriptionTagList);
        }
        // Counts the checked UI tags, not the entity's lists, and compares strictly: with limit 5,
        // four checked gives true and five gives false.
        return tagInfos != null && tagInfos.size() < limit;
    }

}
