/*
 * Pairs a locally found TNPFeed with a flag for whether the current user is its creator. Both
 * values are set in the constructor and can be replaced later.
 */
package com.syvero.search.bean;

import com.syvero.toon.router.provider.feed.TNPFeed;

/**
 * 本地搜到的群组，及我是否是它的创建者
 */
public class GsFeed {

    public GsFeed(boolean hoster, TNPFeed tnpFeed) {
        this.hoster = hoster;
        this.tnpFeed = tnpFeed;
    }

    private boolean hoster;

    public boolean isHoster() {
        return hoster;
    }

    public void setHoster(boolean hoster) {
        this.hoster = hoster;
    }

    private TNPFeed tnpFeed;

    public TNPFeed getTnpFeed() {
        return tnpFeed;
    }

    public void setTnpFeed(TNPFeed tnpFeed) {
        this.tnpFeed = tnpFeed;
    }

}
