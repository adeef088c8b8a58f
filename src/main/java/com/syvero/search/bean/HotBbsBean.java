/*
 * Holds a list of hot groups, each described by feed id, logo, name and description. The outer
 * bean only wraps the list, which stays null until set.
 */
package com.syvero.search.bean;

import java.util.List;

public class HotBbsBean {
    private List<HotGroupdataBean> hotGroupdata;

    public List<HotGroupdataBean> getHotGroupdata() {
        return hotGroupdata;
    }

    public void setHotGroupdata(List<HotGroupdataBean> hotGroupdata) {
        this.hotGroupdata = hotGroupdata;
    }

    /**
     * A static nested class, so entries can be created without an outer HotBbsBean instance. All
     * four fields are plain strings that stay null until set.
     */
    public static class HotGroupdataBean {
        private String feedId;

        public String getFeedId() {
            return feedId;
        }

        public void setFeedId(String feedId) {
            this.feedId = feedId;
        }

        private String groupLogo;

        public String getGroupLogo() {
            return groupLogo;
        }

        public void setGroupLogo(String groupLogo) {
            this.groupLogo = groupLogo;
        }

        private String groupName;

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        private String groupDescription;

        public String getGroupDescription() {
            return groupDescription;
        }

        public void setGroupDescription(String groupDescription) {
            this.groupDescription = groupDescription;
        }

    }
}
