/*
 * Wraps the list of recommendations. Unlike its neighbours it is not Serializable, and the list
 * stays null until set.
 */
package com.syvero.toon.router.provider.app;

import java.util.List;

/**
 * The recommendations of an app instance, in their saved order.
 */
public class TNPRecommendListOutput {
    private List<TNPRecommendOutput> list;

    public List<TNPRecommendOutput> getList() {
        return list;
    }

    public void setList(List<TNPRecommendOutput> list) {
        this.list = list;
    }
}
