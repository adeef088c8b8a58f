package com.syvero.toon.business.recommend.chatrecommend.router;

import com.syvero.toon.router.provider.contact.ContactFeed;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;

import java.util.HashMap;
import java.util.List;

public class ChatRecommendContactModuleRouter extends ChatRecommendBaseModuleRouter {

    /**
     * Shared provider host for all three lookups; the paths below are appended to it under the
     * toon scheme.
     */
    private String hostColleagues = "contactProvider";
    private String PATH_GETCOLLEAGUESBYFEEDID = "/getColleaguesByMyFeedId";
    private String PATH_GETFRIENDSBYFEEDID = "/getFriendByMyFeedId";
    private String PATH_GETCONTACTFEED = "/getContactFeed";

    /**
     * Sends the feed id as myFeedId with a fixed blackType of 1. The result is cast to a list of
     * TNPFeed without checking element types, so a mismatched provider result fails only when its
     * elements are read.
     */
    public List<TNPFeed> getFriendsByFeedId(String feedId, String... blackStatus) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("myFeedId", feedId);
        params.put("blackType", 1);
        return (List<TNPFeed>) AndroidRouter.open("toon", hostColleagues,
                PATH_GETFRIENDSBYFEEDID, params)
                .getValue(new Reject() {
                    @Override
                    public void call(Exception e) {
                        printErrorLog(ChatRecommendContactModuleRouter.class.getSimpleName(), "toon", hostColleagues, PATH_GETFRIENDSBYFEEDID, e);
                    }
                });
    }

    public List<TNPFeed> getColleaguesByFeedId(String myFeedId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("myFeedId", myFeedId);
        return (List<TNPFeed>) AndroidRouter.open("toon", hostColleagues,
                PATH_GETCOLLEAGUESBYFEEDID, params)
                .getValue(new Reject() {
                    @Override
                    public void call(Exception e) {
                        printErrorLog(ChatRecommendContactModuleRouter.class.getSimpleName(), "toon", hostColleagues, PATH_GETCOLLEAGUESBYFEEDID, e);
                    }
                });
    }


    /**
     * Looks up one friend's contact record by pairing the caller's feed id with the friend's; a
     * non-null provider value of another type raises ClassCastException at the cast.
     */
    public ContactFeed getContactFeed(String myFeedId, String friendFeedId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("myFeedId", myFeedId);
        params.put("friendFeedId", friendFeedId);
        return (ContactFeed) AndroidRouter.open("toon", hostColleagues,
                PATH_GETCONTACTFEED, params)
                .getValue(new Reject() {
                    @Override
                    public void call(Exception e) {
                        printErrorLog(ChatRecommendContactModuleRouter.class.getSimpleName(), "toon", hostColleagues, PATH_GETCONTACTFEED, e);
                    }
                });
    }
}
