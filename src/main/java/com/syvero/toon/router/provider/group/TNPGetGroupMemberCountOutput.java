/*
 * Answer mapping string keys to Integer counts. A key absent from the map gives null from get, so
 * callers must check before unboxing.
 */
package com.syvero.toon.router.provider.group;

import java.io.Serializable;
import java.util.Map;

public class TNPGetGroupMemberCountOutput implements Serializable {

    private Map<String, Integer> userListCounts;

    public Map<String, Integer> getUserListCounts() {
        return userListCounts;
    }

    public void setUserListCounts(Map<String, Integer> userListCounts) {
        this.userListCounts = userListCounts;
    }
}
