package com.syvero.contact.contract;

import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.List;

/**
 * The recent contacts: the friends I talked to last.
 */
public interface IContactRecentDBModel {

    /**
     * @return at most number contacts, the last used first
     */
    List<TNPFeed> getContactRecent(int number);
}
