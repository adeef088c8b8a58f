/*
 * Read-only answer with no setter, so listObj is whatever deserialization left, possibly null.
 */
package com.syvero.user.common.tnp;

import com.syvero.toon.bean.TNPUserCommonInfo;

import java.util.List;

/**
 * The user's common information list.
 */
public class TNPUserGetListCommonInfoOutput {
    private List<TNPUserCommonInfo> listObj;

    public List<TNPUserCommonInfo> getListObj() {
        return listObj;
    }
}
