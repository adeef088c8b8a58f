package com.syvero.contact.contract;

import com.syvero.contact.bean.Node;

import java.util.List;

/**
 * The local colleague table.
 */
public interface IContactColleagueDBModel {

    /**
     * @return whether the card is a colleague of my staff card
     */
    boolean isColleague(String myFeedId, String feedId);

    /**
     * @return the colleague tree: my companies, their departments, the colleagues
     */
    List<Node> getColleagueNodeList();
}
