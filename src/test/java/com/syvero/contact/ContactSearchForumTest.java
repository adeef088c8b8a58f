/*
 * Stores three forums in the encrypted database, two on card c_me and one on c_other, then drives
 * ContactSearchForumPresenter through a stub View that captures the listed forums and supplies the
 * Activity. The test expects loadData to filter by both card and search key. It expects openFeed
 * to finish that Activity with RESULT_OK, carrying a TNPFeed under CommonConfig.CONTACT_FEED that
 * is built from the picked forum.
 */
package com.syvero.contact;

import android.app.Activity;
import android.content.Context;

import com.syvero.contact.bean.MyForumBean;
import com.syvero.contact.contract.ContactSearchForumContract;
import com.syvero.contact.presenter.ContactSearchForumPresenter;
import com.syvero.db.dao.ToonEncryDB;
import com.syvero.forum.model.MyForumDB;
import com.syvero.toon.configs.CommonConfig;
import com.syvero.toon.router.provider.feed.TNPFeed;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Picking a forum of my card by searching its name: the forums come from the forum module's
 * store through forumProvider /getForumInfo; the one picked ends the screen as a TNPFeed.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactSearchForumTest {

    /**
     * Last list handed to showSearchListViewData; it stays null until loadData reports, so the
     * size check throws if nothing was shown.
     */
    private List<MyForumBean> mShown;

    @After
    public void closeDatabase() {
        // The database is opened inside the test, so it is closed here to leave the next test a
        // closed connection to open again.
        ToonEncryDB.close();
    }

    /**
     * Saves through the forum module's MyForumDB singleton, which needs ToonEncryDB already open;
     * the fully qualified bean is the forum module's type, not the contact module's MyForumBean
     * that the presenter returns.
     */
    private static void forum(String cardFeedId, String groupFeedId, String name) {
        com.syvero.forum.bean.MyForumBean forum = new com.syvero.forum.bean.MyForumBean();
        forum.setCardFeedId(cardFeedId);
        forum.setGroupFeedId(groupFeedId);
        forum.setGroupName(name);
        MyForumDB.getInstance().addOrUpdateMyForum(forum);
    }

    @Test
    public void searchShowsTheCardsForumsByNameAndPickingOneEndsWithIt() {
        ToonEncryDB.open(RuntimeEnvironment.getApplication(), "u_forum");
        forum("c_me", "g_book", "Book club");
        forum("c_me", "g_chess", "Chess");
        forum("c_other", "g_bowl", "Bowling");
        // The presenter reaches this Activity only through getContext, so openFeed's result code
        // and intent are read from its shadow.
        final Activity screen = Robolectric.setupActivity(Activity.class);
        ContactSearchForumPresenter presenter = new ContactSearchForumPresenter(new ContactSearchForumContract.View() {
            @Override
            public void showSearchListViewData(List<MyForumBean> dataList, String searchKey) {
                mShown = dataList;
            }

            @Override
            public void setPresenter(ContactSearchForumContract.Presenter presenter) {
            }

            @Override
            public Context getContext() {
                return screen;
            }
        });
        // Key "Bo" matches both "Book club" and "Bowling", but Bowling belongs to c_other, so the
        // card filter leaves exactly one.
        presenter.loadData(0, "c_me", "Bo", true);
        assertEquals(1, mShown.size());
        assertEquals("Book club", mShown.get(0).getGroupName());

        // The picked forum's groupFeedId is expected to become the feed id, and its group name the
        // title.
        presenter.openFeed(mShown.get(0));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        TNPFeed picked = (TNPFeed) shadowOf(screen).getResultIntent().getSerializableExtra(CommonConfig.CONTACT_FEED);
        assertEquals("g_book", picked.getFeedId());
        assertEquals("Book club", picked.getTitle());
        assertTrue(screen.isFinishing());
    }
}
