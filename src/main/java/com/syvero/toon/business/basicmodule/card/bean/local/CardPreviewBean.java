/*
 * Read-only view of a card for the preview screen. It wraps one TNPGetListSceneCardResult and
 * turns its raw values into display text, next to a level record and a feed id that are set
 * separately. Every getter that reads cardResult needs setCardResult to have been called first.
 */
package com.syvero.toon.business.basicmodule.card.bean.local;

import com.syvero.toon.business.basicmodule.card.bean.net.TNPGetPercentInfoOutput;
import com.syvero.toon.business.basicmodule.card.utils.SocialPropertyUtils;
import com.syvero.toon.router.provider.card.TNPGetListSceneCardResult;

public class CardPreviewBean {

    private TNPGetPercentInfoOutput cardLevel;

    private TNPGetListSceneCardResult cardResult;

    private String feedId;

    public void setCardResult(TNPGetListSceneCardResult cardResult) {
        this.cardResult = cardResult;
    }

    public TNPGetListSceneCardResult getCardResult() {
        return cardResult;
    }

    /**
     * The sex value is turned into a string before SocialPropertyUtils.getShowSex maps it to
     * display text.
     */
    public String getSex() {
        return SocialPropertyUtils.getShowSex(cardResult.getSex() + "");
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getLocation() {
        String location = null;
        // lbsStatus is switched on as text. A status of 0 shows the saved location detail, and 1
        // and 2 show fixed labels. Any other value leaves the result null.
        switch (cardResult.getLbsStatus() + "") {
            case "0":
                location = cardResult.getLocationDetail();
                break;
            case "1":
                location = "实时位置";
                break;
            case "2":
                location = "隐藏位置";
                break;
        }
        return location;
    }

    public String getAvatarId() {
        return cardResult.getAvatarId();
    }

    public String getTitle() {
        return cardResult.getTitle();
    }

    public String getSubtitle() {
        return cardResult.getSubtitle();
    }

    public void setCardLevel(TNPGetPercentInfoOutput cardLevel) {
        this.cardLevel = cardLevel;
    }

    public TNPGetPercentInfoOutput getCardLevel() {
        return cardLevel;
    }

    public String getBackgroundId() {
        return cardResult.getBackgroundId();
    }
}
