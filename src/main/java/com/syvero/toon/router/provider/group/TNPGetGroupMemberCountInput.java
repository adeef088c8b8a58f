/*
 * Request holding one list of string keys, passed on exactly as set.
 */
package com.syvero.toon.router.provider.group;

import java.io.Serializable;
import java.util.List;

public class TNPGetGroupMemberCountInput implements Serializable {

    private List<String> list;

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
