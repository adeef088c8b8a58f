/*
 * Response wrapper whose list holds one nested TNPGroupCardItem per member card. The outer class
 * only owns the list, and each item keeps all of its fields as strings.
 */
package com.syvero.forum.bean;

import java.util.List;

/**
 * 小组成员名片列表（组服务 getListGroupCard 的结果）
 */
public class TNPGroupCardListOutput {

    private List<TNPGroupCardItem> list;

    public List<TNPGroupCardItem> getList() {
        return list;
    }

    public void setList(List<TNPGroupCardItem> list) {
        this.list = list;
    }

    /**
     * 一张成员名片：所属用户、加入时间和在小组内的权限（1 组长、2 管理员、3 成员）
     */
    public static class TNPGroupCardItem {
        private String cardFeedId;
        private String userId;
        /**
         * createTime is an unparsed string, so ordering members by join time needs parsing by the
         * caller.
         */
        private String createTime;
        /**
         * This is kept as a string, so checks against the roles must compare text such as "1", not
         * integers.
         */
        private String permissionType;

        public String getCardFeedId() {
            return cardFeedId;
        }

        public void setCardFeedId(String cardFeedId) {
            this.cardFeedId = cardFeedId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getPermissionType() {
            return permissionType;
        }

        public void setPermissionType(String permissionType) {
            this.permissionType = permissionType;
        }
    }
}
