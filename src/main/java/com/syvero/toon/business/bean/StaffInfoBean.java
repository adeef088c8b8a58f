/*
 * Holds one staff entry of a choosing list: the card's feed and two separate flags. Each value has
 * only a plain getter and setter, with no checks or link between them, so a new bean starts with a
 * null feed and both flags false.
 */
package com.syvero.toon.business.bean;

import com.syvero.toon.router.provider.feed.TNPFeed;

/**
 * A staff card in a list to choose from: its feed, whether it was chosen before (fixed) and
 * whether it is chosen now.
 */
public class StaffInfoBean {

    private TNPFeed tnpFeed;
    private boolean selected;
    private boolean choosed;

    public TNPFeed getTnpFeed() {
        return tnpFeed;
    }

    public void setTnpFeed(TNPFeed tnpFeed) {
        this.tnpFeed = tnpFeed;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }
}
