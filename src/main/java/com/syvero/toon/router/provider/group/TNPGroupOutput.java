/*
 * Serializable wrapper of a list of TNPGroupOutputForm entries, each holding a group's feed id,
 * version and enroll type.
 */
package com.syvero.toon.router.provider.group;

import java.io.Serializable;
import java.util.List;

public class TNPGroupOutput implements Serializable {

    private List<TNPGroupOutputForm> list;

    public List<TNPGroupOutputForm> getList() {
        return list;
    }

    public void setList(List<TNPGroupOutputForm> list) {
        this.list = list;
    }
}
