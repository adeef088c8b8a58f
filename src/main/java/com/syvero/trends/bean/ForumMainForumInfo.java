/*
 * Holds a list of Forum entries, each carrying only a name. The list reference is stored and
 * returned as given, so the caller and this object share it.
 */
package com.syvero.trends.bean;

import java.util.List;

/**
 * Groups' information (their names).
 */
public class ForumMainForumInfo {

    private List<Forum> list;

    public List<Forum> getList() {
        return list;
    }

    public void setList(List<Forum> list) {
        this.list = list;
    }

    public static class Forum {

        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
