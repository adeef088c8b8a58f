/*
 * Only a getter exists, so an absent list reads as null; UserBlackListPresenter replaces that with
 * an empty list.
 */
package com.syvero.toon.black.bean;

import com.syvero.toon.bean.TNPFeedRelation;

import java.util.List;

/**
 * The black list of a card: the relations switched off.
 */
public class TNPUserSwitchList {
    private List<TNPFeedRelation> switchList;

    public List<TNPFeedRelation> getSwitchList() {
        return switchList;
    }
}
