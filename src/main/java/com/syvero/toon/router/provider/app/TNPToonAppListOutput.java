/*
 * Wraps a list of TNPToonAppOutput entries. The list is null until set, so anything reading it
 * must allow for null.
 */
package com.syvero.toon.router.provider.app;

import java.io.Serializable;
import java.util.List;

public class TNPToonAppListOutput implements Serializable {

    private List<TNPToonAppOutput> list;

    public List<TNPToonAppOutput> getList() {
        return list;
    }

    public void setList(List<TNPToonAppOutput> list) {
        this.list = list;
    }
}
