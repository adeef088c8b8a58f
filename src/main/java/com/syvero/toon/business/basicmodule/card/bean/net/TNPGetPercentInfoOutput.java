/*
 * A serializable answer holder. Both the percent and the level arrive as Strings, so a caller must
 * parse the percent before doing any arithmetic with it.
 */
package com.syvero.toon.business.basicmodule.card.bean.net;

import java.io.Serializable;

/**
 * Answer of /user/getPercentInfo: how complete a card is (percent) and its level.
 */
public class TNPGetPercentInfoOutput implements Serializable {

    private String percentVal;

    private String level;

    public String getPercentVal() {
        return percentVal;
    }

    public void setPercentVal(String percentVal) {
        this.percentVal = percentVal;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
