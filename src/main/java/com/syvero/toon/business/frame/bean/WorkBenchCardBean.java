/*
 * Groups one feed with the card results the services gave for it.
 */
package com.syvero.toon.business.frame.bean;

import com.syvero.toon.router.provider.card.TNPGetListSceneCardResult;
import com.syvero.toon.router.provider.company.OrgCardEntity;
import com.syvero.toon.router.provider.company.StaffCardEntity;
import com.syvero.toon.router.provider.feed.TNPFeed;

/**
 * My card on the own-card page: its feed, and the card, staff card or company card the services
 * gave for it.
 */
public class WorkBenchCardBean {

    /**
     * The feed id is kept apart from feed, so it is known before the feed loads.
     */
    private String feedId;

    /**
     * Each of these stays null until set.
     */
    private TNPFeed feed;

    /**
     * Result of the scene card list request.
     */
    private TNPGetListSceneCardResult cardResult;

    /**
     * The staff card; null for a card of another kind.
     */
    private StaffCardEntity staffCardEntity;

    /**
     * The company card; null for a card of another kind.
     */
    private OrgCardEntity orgCardEntity;

    private String otherLink;

    private String companyOtherLink;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public TNPFeed getFeed() {
        return feed;
    }

    public void setFeed(TNPFeed feed) {
        this.feed = feed;
    }

    public TNPGetListSceneCardResult getCardResult() {
        return cardResult;
    }

    public void setCardResult(TNPGetListSceneCardResult cardResult) {
        this.cardResult = cardResult;
    }

    public StaffCardEntity getStaffCardEntity() {
        return staffCardEntity;
    }

    public void setStaffCardEntity(StaffCardEntity staffCardEntity) {
        this.staffCardEntity = staffCardEntity;
    }

    public OrgCardEntity getOrgCardEntity() {
        return orgCardEntity;
    }

    public void setOrgCardEntity(OrgCardEntity orgCardEntity) {
        this.orgCardEntity = orgCardEntity;
    }

    /**
     * @return the staff card's other links (phone, e-mail)
     */
    public String getOtherLink() {
        // A single string holding the staff card's links.
        return otherLink;
    }

    /**
     * @return the company card's other links (phone, e-mail)
     */
    public String getCompanyOtherLink() {
        // The company card's links, as one string.
        return companyOtherLink;
    }
}
