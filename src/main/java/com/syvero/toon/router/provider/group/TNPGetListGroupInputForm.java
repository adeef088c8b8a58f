/*
 * Batch request wrapping TNPGetGroupInput entries, each a group feedId with its version, so that
 * many groups can be asked for in one call.
 */
package com.syvero.toon.router.provider.group;

import java.io.Serializable;
import java.util.List;

public class TNPGetListGroupInputForm implements Serializable {

    private List<TNPGetGroupInput> feedList;

    public List<TNPGetGroupInput> getFeedList() {
        return feedList;
    }

    public void setFeedList(List<TNPGetGroupInput> feedList) {
        this.feedList = feedList;
    }
}
