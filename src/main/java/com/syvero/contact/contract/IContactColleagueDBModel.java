package com.syvero.contact.contract;

/**
 * The local colleague table.
 */
public interface IContactColleagueDBModel {

    /**
     * @return whether the card is a colleague of my staff card
     */
    boolean isColleague(String myFeedId, String feedId);
}
