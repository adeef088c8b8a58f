/*
 * Wraps a list of TNPGroupCardOutput entries, each one card's row in a group, as a single
 * serializable answer.
 */
package com.syvero.toon.router.provider.group;

import java.io.Serializable;
import java.util.List;

public class TNPGroupCardListOutput implements Serializable {

    private List<TNPGroupCardOutput> list;

    public List<TNPGroupCardOutput> getList() {
        return list;
    }

    public void setList(List<TNPGroupCardOutput> list) {
        this.list = list;
    }
}
