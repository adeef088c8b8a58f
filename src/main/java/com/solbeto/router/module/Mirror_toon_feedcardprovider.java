/*
 * Registers FeedCardProvider's methods in a path-keyed table and forwards every call to
 * ModuleDelegater.invoke with that table and a single provider instance. Field initializers run in
 * textual order before the constructor body, so original exists by the time each getMethod call
 * reflects on its class. Each route writes "_METHOD", "_AGRS" and "_TYPES" entries whose name and
 * type lists follow the order of the reflected parameters.
 */
package com.solbeto.router.module;

import com.syvero.toon.business.basicmodule.card.presenter.FeedCardProvider;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

/**
 * Mirror for FeedCardProvider: its routes by path, with the parameter names the callers send.
 */
public final class Mirror_toon_feedcardprovider implements IMirror {

    /**
     * Created through Class.newInstance, whose checked exceptions force the constructor to declare
     * throws Exception. All routes invoke this one object.
     */
    private final Object original = FeedCardProvider.class.newInstance();
    /**
     * Holds Method objects and comma-separated strings side by side under suffixed keys.
     */
    private final HashMap mapping = new HashMap();

    public Mirror_toon_feedcardprovider() throws Exception {
        // If no public method of exactly this signature exists, NoSuchMethodException is thrown
        // and no mirror is built.
        mapping.put("/getmycardsbytype_METHOD", original.getClass().getMethod("getMyCardsByType", String.class));
        mapping.put("/getmycardsbytype_AGRS", "type");
        mapping.put("/getmycardsbytype_TYPES", "java.lang.String");
        // String[].class in the lookup and "java.lang.String[]" in the type text both keep the
        // array form of the single parameter.
        mapping.put("/iscardexistbytypes_METHOD", original.getClass().getMethod("isCardExistByTypes", String[].class));
        mapping.put("/iscardexistbytypes_AGRS", "types");
        mapping.put("/iscardexistbytypes_TYPES", "java.lang.String[]");
        mapping.put("/getmycardfeedidsbytype_METHOD", original.getClass().getMethod("getMyCardFeedIdsByType", String.class));
        mapping.put("/getmycardfeedidsbytype_AGRS", "type");
        mapping.put("/getmycardfeedidsbytype_TYPES", "java.lang.String");
        mapping.put("/isacceptmsg_METHOD", original.getClass().getMethod("isAcceptMsg", String.class));
        mapping.put("/isacceptmsg_AGRS", "feedId");
        mapping.put("/isacceptmsg_TYPES", "java.lang.String");
        // Two slots, feedId then status, matched to java.lang.String and the primitive int. The
        // lookup needs int.class, because Integer.class would not match an int parameter.
        mapping.put("/updateacceptmsgstatus_METHOD", original.getClass().getMethod("updateAcceptMsgStatus", String.class, int.class));
        mapping.put("/updateacceptmsgstatus_AGRS", "feedId,status");
        mapping.put("/updateacceptmsgstatus_TYPES", "java.lang.String,int");
        // A single TNPCardFeed parameter named cardFeed, identified by its fully qualified class
        // in both places.
        mapping.put("/insertorupdatemycard_METHOD", original.getClass().getMethod("insertOrUpdateMyCard", com.syvero.toon.router.provider.card.TNPCardFeed.class));
        mapping.put("/insertorupdatemycard_AGRS", "cardFeed");
        mapping.put("/insertorupdatemycard_TYPES", "com.syvero.toon.router.provider.card.TNPCardFeed");
        mapping.put("/getcardstatusbyfeedid_METHOD", original.getClass().getMethod("getCardStatusByFeedId", String.class));
        mapping.put("/getcardstatusbyfeedid_AGRS", "feedId");
        mapping.put("/getcardstatusbyfeedid_TYPES", "java.lang.String");
        mapping.put("/deletecard_METHOD", original.getClass().getMethod("deleteCard", String.class));
        mapping.put("/deletecard_AGRS", "feedId");
        mapping.put("/deletecard_TYPES", "java.lang.String");
        mapping.put("/getcardperfectdegree_METHOD", original.getClass().getMethod("getCardPerfectDegree", String.class));
        mapping.put("/getcardperfectdegree_AGRS", "feedId");
        mapping.put("/getcardperfectdegree_TYPES", "java.lang.String");
    }

    /**
     * Forwards the path and parameters with this mirror's provider and table, and adds no checks
     * of its own.
     */
    public final void invoke(String path, ParamsWrapper paramsWrapper) throws Exception {
        ModuleDelegater.invoke(path, paramsWrapper, original, mapping);
    }
}
