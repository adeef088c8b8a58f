/*
 * Carries a version string and a list of group records, each record being a set of string-valued
 * group attributes such as logo, member count, deletion flag and category codes. Both levels are
 * plain getter and setter holders with no checks, so any field may be null. Numeric-looking data
 * such as the member count stays as text for callers to parse. The list is kept as the same object
 * passed to setList, so changes made through getList act on that caller's list.
 */
package com.syvero.forum.bean;

import java.util.List;

public class GroupForumInfo {

    private String version;

    private List<TNPGroupOutput> list;

    /**
     * Prints the list first, through each element's own toString, then the version, under the
     * label ForumMainForumInfo; a null list prints as null.
     */
    @Override
    public String toString() {
        return "ForumMainForumInfo{" +
                "list=" + list +
                ", version='" + version + '\'' +
                '}';
    }

    public List<TNPGroupOutput> getList() {
        return list;
    }

    public void setList(List<TNPGroupOutput> list) {
        this.list = list;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Non-static inner class, so creating one with new needs an enclosing GroupForumInfo instance,
     * unlike the static nested entry in TNPGetListGroupInputEx. Every attribute is a String,
     * including the member count and the flag-like isDel and enrollType values.
     */
    public class TNPGroupOutput {
        private String feedId;
        private String name;
        private String groupLogo;
        private String groupBlackImg;
        private String groupMemberCount;
        private String spreadTitle;
        private String enrollType;
        private String isDel;
        private String bbsType;
        private String broadcastCategory;
        private String broadcastSubCategory;
        private String groupNo;

        public String getSpreadTitle() {
            return spreadTitle;
        }

        public void setSpreadTitle(String spreadTitle) {
            this.spreadTitle = spreadTitle;
        }

        /**
         * Shows only feedId, groupBlackImg, groupLogo, groupMemberCount, spreadTitle and name; the
         * other six fields never appear in the printed text.
         */
        @Override
        public String toString() {
            return "TNPGroupOutput{" +
                    "feedId='" + feedId + '\'' +
                    ", groupBlackImg='" + groupBlackImg + '\'' +
                    ", groupLogo='" + groupLogo + '\'' +
                    ", groupMemberCount='" + groupMemberCount + '\'' +
                    ", spreadTitle='" + spreadTitle + '\'' +
                    ", name='" + name + '\'' +
                    '}';
        }

        public String getFeedId() {
            return feedId;
        }

        public void setFeedId(String feedId) {
            this.feedId = feedId;
        }

        public String getGroupBlackImg() {
            return groupBlackImg;
        }

        public void setGroupBlackImg(String groupBlackImg) {
            this.groupBlackImg = groupBlackImg;
        }

        public String getGroupLogo() {
            return groupLogo;
        }

        public void setGroupLogo(String groupLogo) {
            this.groupLogo = groupLogo;
        }

        /**
         * Returned as text exactly as set, so a caller needing a number must parse it and handle
         * null or non-numeric values.
         */
        public String getGroupMemberCount() {
            return groupMemberCount;
        }

        public void setGroupMemberCount(String groupMemberCount) {
            this.groupMemberCount = groupMemberCount;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getEnrollType() {
            return enrollType;
        }

        public void setEnrollType(String enrollType) {
            this.enrollType = enrollType;
        }

        public String getIsDel() {
            return isDel;
        }

        public void setIsDel(String isDel) {
            this.isDel = isDel;
        }

        public String getBbsType() {
            return bbsType;
        }

        public void setBbsType(String bbsType) {
            this.bbsType = bbsType;
        }

        public String getBroadcastCategory() {
            return broadcastCategory;
        }

        public void setBroadcastCategory(String broadcastCategory) {
            this.broadcastCategory = broadcastCategory;
        }

        public String getBroadcastSubCategory() {
            return broadcastSubCategory;
        }

        public void setBroadcastSubCategory(String broadcastSubCategory) {
            this.broadcastSubCategory = broadcastSubCategory;
        }

        public String getGroupNo() {
            return groupNo;
        }

        public void setGroupNo(String groupNo) {
            this.groupNo = groupNo;
        }
    }
}
