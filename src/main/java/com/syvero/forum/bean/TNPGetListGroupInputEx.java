/*
 * Wraps a list of entries, each pairing a feed id with a version string, as plain holders with no
 * checks. The nested entry class is static, so it can be created without an outer instance.
 */
package com.syvero.forum.bean;

import java.util.List;

public class TNPGetListGroupInputEx {
    private List<TNPGetGroupInput> list;

    public List<TNPGetGroupInput> getList() {
        return list;
    }

    public void setList(List<TNPGetGroupInput> list) {
        this.list = list;
    }

    public static class TNPGetGroupInput {
        private String feedId;
        private String version;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getFeedId() {
            return feedId;
        }

        public void setFeedId(String feedId) {
            this.feedId = feedId;
        }
    }
}
