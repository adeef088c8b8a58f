/*
 * Holds a list of TNPGroupOutput entries, each a set of forum fields kept as strings. The nested
 * class has getters but no setters or constructor, so normal calls outside it cannot assign its
 * fields. They stay null unless written through reflection.
 */
package com.syvero.forum.bean;

import java.util.List;

/**
 * 小组信息（组服务 getListGroup 的结果）
 */
public class ForumMainForumInfo {
    /**
     * Null until setList is called.
     */
    private List<TNPGroupOutput> list;

    public List<TNPGroupOutput> getList() {
        return list;
    }

    public void setList(List<TNPGroupOutput> list) {
        this.list = list;
    }

    /**
     * Static, so instances need no enclosing ForumMainForumInfo.
     */
    public static class TNPGroupOutput {
        private String feedId;
        private String name;
        private String groupLogo;
        /**
         * groupMemberCount is text here, while ForumMainBean.members is an int, so moving the
         * value across needs parsing.
         */
        private String groupMemberCount;
        private String spreadTitle;
        private String groupBlackImg;
        private String enrollType;
        private String isDel;
        private String bbsType;
        private String broadcastCategory;
        private String broadcastSubCategory;
        private String groupNo;

        public String getFeedId() {
            return feedId;
        }

        public String getName() {
            return name;
        }

        public String getGroupLogo() {
            return groupLogo;
        }

        public String getGroupMemberCount() {
            return groupMemberCount;
        }

        public String getSpreadTitle() {
            return spreadTitle;
        }

        public String getGroupBlackImg() {
            return groupBlackImg;
        }

        public String getEnrollType() {
            return enrollType;
        }

        public String getIsDel() {
            return isDel;
        }

        public String getBbsType() {
            return bbsType;
        }

        public String getBroadcastCategory() {
            return broadcastCategory;
        }

        public String getBroadcastSubCategory() {
            return broadcastSubCategory;
        }

        public String getGroupNo() {
            return groupNo;
        }
    }
}
