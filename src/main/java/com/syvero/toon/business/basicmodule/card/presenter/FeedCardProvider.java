/*
 * Gives other modules access to the user's own cards through router paths, keeping no state of its
 * own. Reads, existence checks, accept-message switches, use status and deletion all go straight
 * to the local card database. Saving a card writes it to that database and then hands it to the
 * feed module. The completeness query is the only asynchronous call: it fetches the percent from
 * the network and maps the reply to an integer.
 */
package com.syvero.toon.business.basicmodule.card.presenter;

import android.text.TextUtils;

import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;
import com.syvero.card.router.FeedModuleRouter;
import com.syvero.toon.business.basicmodule.card.model.CardModel;
import com.syvero.toon.business.basicmodule.card.model.ToonCardDBMgr;
import com.syvero.toon.business.basicmodule.card.bean.net.TNPGetPercentInfoOutput;
import com.syvero.toon.router.provider.card.TNPCardFeed;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * My own cards as the other modules see them (toon://feedCardProvider/...): the cards of a type,
 * whether I have any, their use status and their accept-message switch.
 */
@RouterModule(host = "feedCardProvider", scheme = "toon")
public class FeedCardProvider {

    /**
     * Volatile, so a thread that sees a non-null instance also sees it fully built, which the
     * unlocked first check in getInstance relies on.
     */
    private static volatile FeedCardProvider sInstance;

    public FeedCardProvider() {
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, and the
     * second check stops two racing threads from both creating one. The public constructor still
     * lets callers make further instances.
     */
    public static FeedCardProvider getInstance() {
        if (sInstance == null) {
            synchronized (FeedCardProvider.class) {
                if (sInstance == null) {
                    sInstance = new FeedCardProvider();
                }
            }
        }
        return sInstance;
    }

    /**
     * @param type "0" personal, "1" staff, "2" company; empty or null: all my cards
     */
    @RouterPath("/getMyCardsByType")
    public List<TNPFeed> getMyCardsByType(String type) {
        // An empty or null type means the call takes no type and returns every card of mine,
        // rather than filtering by an empty string.
        return TextUtils.isEmpty(type) ? ToonCardDBMgr.getInstance().getMyCards()
                : ToonCardDBMgr.getInstance().getMyCards(type);
    }

    @RouterPath("/isCardExistByTypes")
    public boolean isCardExistByTypes(String... types) {
        // True as soon as at least one of my cards matches any of the given types.
        return !ToonCardDBMgr.getInstance().getMyCards(types).isEmpty();
    }

    @RouterPath("/getMyCardFeedIdsByType")
    public List<String> getMyCardFeedIdsByType(String type) {
        // Keeps the order of the cards that getMyCardsByType returns, so an empty or null type
        // gives the feed ids of all my cards.
        List<String> feedIds = new ArrayList<>();
        for (TNPFeed feed : getMyCardsByType(type)) {
            feedIds.add(feed.getFeedId());
        }
        return feedIds;
    }

    /**
     * @return whether the card takes messages; false once its owner muted it
     */
    @RouterPath("/isAcceptMsg")
    public boolean isAcceptMsg(String feedId) {
        return ToonCardDBMgr.getInstance().isAcceptMsg(feedId);
    }

    /**
     * @param status 1 accept messages, 0 mute them
     */
    @RouterPath("/updateAcceptMsgStatus")
    public void updateAcceptMsgStatus(String feedId, int status) {
        ToonCardDBMgr.getInstance().updateAcceptMsg(feedId, status);
    }

    /**
     * Saves one of my cards and its feed.
     */
    @RouterPath("/insertOrUpdateMyCard")
    public void insertOrUpdateMyCard(TNPCardFeed cardFeed) {
        // A card without a feed id cannot be keyed, so nothing is written to either store.
        if (cardFeed == null || TextUtils.isEmpty(cardFeed.getFeedId())) {
            return;
        }
        // The local card database is written before the feed module is told, so a lookup that
        // follows the feed update already finds the card.
        ToonCardDBMgr.getInstance().insertToonCard(null, null, null, cardFeed);
        new FeedModuleRouter().addOrUpdateFeed(cardFeed);
    }

    /**
     * @return the use status of one of my cards ("1" in use), null when it is not mine
     */
    @RouterPath("/getCardStatusByFeedId")
    public String getCardStatusByFeedId(String feedId) {
        return ToonCardDBMgr.getInstance().getUseStatus(feedId);
    }

    @RouterPath("/deleteCard")
    public void deleteCard(String feedId) {
        ToonCardDBMgr.getInstance().deleteCard(feedId);
    }

    /**
     * @return how complete the card is, in percent
     */
    @RouterPath("/getCardPerfectDegree")
    public Observable<Integer> getCardPerfectDegree(String feedId) {
        // The percent arrives as text, for example " 87.5% ". Removing "%" and trimming gives
        // "87.5", the double parse gives 87.5, and the cast truncates it to 87.
        return new CardModel().getPercentInfo(feedId).map(new Func1<TNPGetPercentInfoOutput, Integer>() {
            @Override
            public Integer call(TNPGetPercentInfoOutput output) {
                // A missing reply or a missing value counts as "0".
                String percent = output == null || output.getPercentVal() == null ? "0"
                        : output.getPercentVal().replace("%", "").trim();
                try {
                    // The cast truncates and does not round, so "99.9%" gives 99.
                    return (int) Double.parseDouble(percent);
                } catch (NumberFormatException e) {
                    // Text that is not a number, such as "N/A", is reported as 0 complete rather
                    // than failing the stream.
                    return 0;
                }
            }
        });
    }
}
