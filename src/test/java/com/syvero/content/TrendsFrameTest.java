/*
 * Sets up a TrendsFramePresenter for the page of a fresh owner card, seen by the VISITOR card,
 * with a contract view that only records what the presenter shows. updateList keeps the list and
 * feeds the adapter, noMoreData raises a flag, and every other callback does nothing. Trends are
 * published through TrendsContentTest and LinkBodyTest into StubBackend. Each test then drives
 * rows the way a user would, through the adapter's views and the presenter's listener, and waits
 * with StubBackend.await for the asynchronous replies.
 */
package com.syvero.content;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvero.content.adapter.FrameTrendsAdapter;
import com.syvero.content.bean.ToonTrends;
import com.syvero.content.bean.TrendsHomePageListItem;
import com.syvero.content.contract.TrendsFrameContract;
import com.syvero.content.mutual.EventTrendsDelete;
import com.syvero.content.presenter.TrendsFramePresenter;
import com.syvero.content.widget.appendix.CommentsBean;
import com.syvero.db.dao.ToonEncryDB;
import com.syvero.feed.provider.FeedProvider;
import com.syvero.network.StubBackend;
import com.syvero.toon.business.frame.view.frame.PullToRefreshCustomListView;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.trends.LinkBodyTest;
import com.syvero.trends.TrendsContentTest;
import com.syvero.trends.bean.TrendsDeleteInput;
import com.syvero.trends.model.TrendsRichDetailModel;
import com.syvero.trends.view.LinkBodyActivity;
import com.syvero.trends.view.RichDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import rx.functions.Action1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The trends of a card's profile page, driven as the frame fragments drive TrendsFramePresenter:
 * loading and paging the card's trends, liking, commenting and deleting one's comment from a row,
 * and what a trend deleted meanwhile answers.
 */
@RunWith(RobolectricTestRunner.class)
public class TrendsFrameTest {

    /**
     * The card looking at the page; the adapter is told this is the viewer, and the
     * comment-deletion test writes its comment as this card.
     */
    private static final String VISITOR = "c_frame_visitor";

    /**
     * The page's card, a new one in each test (the backend keeps its store between tests).
     */
    private String OWNER;

    private FragmentActivity mHost;
    private TrendsFramePresenter mPresenter;
    private FrameTrendsAdapter mAdapter;
    private ListView mListView;
    /**
     * The list last passed to updateList; shownTrend reads its first entry.
     */
    private List<TrendsHomePageListItem> mShown;
    /**
     * Set once the presenter reports that paging has reached the end.
     */
    private boolean mNoMore;

    @Before
    public void setUp() throws Exception {
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        StubBackend.bootstrapped();
        // Opens the encrypted database that tearDown closes.
        ToonEncryDB.open(RuntimeEnvironment.getApplication(), "u_frame");
        TNPFeed mine = new TNPFeed();
        mine.setFeedId(VISITOR);
        mine.setTitle("访客");
        // Stores the visitor's feed so the presenter can look up the visitor's title.
        new FeedProvider().addOrUpdateFeed(mine);
        // nanoTime makes the owner id unique per test, so trends published by earlier tests never
        // show on this page.
        OWNER = "c_frame_owner_" + System.nanoTime();
        mHost = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The comment input that the tests later look up by id (et_content, btn_send) is searched
        // for in this host's view tree.
        mHost.setContentView(new FrameLayout(mHost));
        // Only updateList and noMoreData have bodies; the tests check results through the adapter
        // and the recorded list rather than through the other callbacks.
        mPresenter = new TrendsFramePresenter(new TrendsFrameContract.View() {
            @Override
            public void setPresenter(TrendsFrameContract.Presenter presenter) {
            }

            @Override
            public Context getContext() {
                return mHost;
            }

            @Override
            public Activity getCurrentActivity() {
                return mHost;
            }

            @Override
            public void showLoadDialog() {
            }

            @Override
            public void dismissLoadDialog() {
            }

            @Override
            public void updateList(List<TrendsHomePageListItem> dataList, boolean isPullDonw) {
                mShown = dataList;
                // Hands the same list to the adapter, so getView reflects the presenter's latest
                // data.
                mAdapter.update(dataList);
            }

            @Override
            public void showEmptyView() {
            }

            @Override
            public void hideEmptyView() {
            }

            @Override
            public void complete(boolean isPullDonw) {
            }

            @Override
            public void noMoreData() {
                mNoMore = true;
            }

            @Override
            public void getOperationResult(boolean isFlag, int actionType, String feedId, List<TrendsHomePageListItem> dataList) {
            }

            @Override
            public void getCommentViewTop(int viewTop, int itemHeight, View view) {
            }
        });
        PullToRefreshCustomListView refreshView = new PullToRefreshCustomListView(mHost);
        // The visitor comes first, then the owner whose page is shown.
        mPresenter.setFeedId(VISITOR, OWNER);
        mListView = refreshView.getRefreshableView();
        mPresenter.setPullToRefreshBase(refreshView);
        mPresenter.setListView(mListView);
        // The adapter's row clicks go to the presenter's listener, so the presenter has to exist
        // before the adapter is built.
        mAdapter = new FrameTrendsAdapter(mHost, false, VISITOR, mPresenter.getListener());
        mPresenter.setAdapter(mAdapter);
        mListView.setAdapter(mAdapter);
    }

    @After
    public void tearDown() {
        ToonEncryDB.close();
    }

    @Test
    public void cardPageListsItsTrendsAndTakesALikeAndAComment() throws Exception {
        // The owner's trend, plus one of another card that this page must not list.
        String rssId = TrendsContentTest.publish(OWNER, "名片主页上的动态");
        TrendsContentTest.publish("c_frame_someone_else", "别人的动态");
        load();
        assertEquals(1, mAdapter.getCount());
        // getView binds a new row from the adapter's current item each time, so the row is fetched
        // again after each change.
        View row = mAdapter.getView(0, null, mListView);
        assertEquals("名片主页上的动态", ((TextView) row.findViewById(R.id.trends_content_text)).getText().toString());

        // The first tap likes the trend: its like count and its status become 1.
        row.findViewById(R.id.trends_footer_praise).performClick();
        awaitTrend(rssId, 1);
        assertEquals(1, shownTrend().getLikeStatus().intValue());
        // A fresh row is taken before the second tap, so the tap acts on the liked state and
        // unlikes it back to 0.
        row = mAdapter.getView(0, null, mListView);
        row.findViewById(R.id.trends_footer_praise).performClick();
        awaitTrend(rssId, 0);
        assertEquals(0, shownTrend().getLikeStatus().intValue());

        // The comment button opens the input in the host; after sending, the test waits until the
        // comment shows on the trend with a count of 1.
        row.findViewById(R.id.trends_footer_comment).performClick();
        ((EditText) mHost.findViewById(R.id.et_content)).setText("看到了");
        mHost.findViewById(R.id.btn_send).performClick();
        StubBackend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shownTrend().getCommentList() != null && shownTrend().getCommentList().size() == 1;
            }
        });
        assertEquals("看到了", shownTrend().getCommentList().get(0).getContent());
        assertEquals(1, shownTrend().getCommentCount().intValue());
    }

    @Test
    public void rowFooterShowsTheLikeCount() throws Exception {
        String rssId = TrendsContentTest.publish(OWNER, "有人赞过的动态");
        load();
        mAdapter.getView(0, null, mListView).findViewById(R.id.trends_footer_praise).performClick();
        awaitTrend(rssId, 1);
        View row = mAdapter.getView(0, null, mListView);
        // The footer's count shows the single like as the text "1".
        assertEquals("1", ((TextView) row.findViewById(R.id.trends_footer_praise_num)).getText().toString());
    }

    @Test
    public void tappingATrendOrASharedLinkOpensItsDetail() throws Exception {
        String rssId = TrendsContentTest.publish(OWNER, "点开看详情");
        // A shared link by the owner, next to the plain trend above, so the page has two rows of
        // different kinds.
        long trendsId = LinkBodyTest.share(StubBackend.bootstrapped(), OWNER, false);
        load();
        assertEquals(2, mAdapter.getCount());
        // The order of the two rows is not assumed; each row is told apart by its showType.
        for (int i = 0; i < 2; i++) {
            View row = mAdapter.getView(i, null, mListView);
            row.performClick();
            Intent detail = Shadows.shadowOf(mHost).getNextStartedActivity();
            // showType 3 marks the shared link's row.
            if (Integer.valueOf(3).equals(mAdapter.getItem(i).getTrends().getShowType())) {
                // the shared link's row shows its title, not its content's JSON
                assertEquals("一篇好文章", ((TextView) row.findViewById(R.id.trends_content_title)).getText().toString());
                assertEquals(View.GONE, row.findViewById(R.id.trends_content_text).getVisibility());
                assertEquals(LinkBodyActivity.class.getName(), detail.getComponent().getClassName());
                // The link detail is keyed by the numeric trendsId, the rich detail below by the
                // rssId string.
                assertEquals(trendsId, detail.getLongExtra("trendsId", 0));
            } else {
                assertEquals(RichDetailActivity.class.getName(), detail.getComponent().getClassName());
                assertEquals(rssId, detail.getStringExtra("rssId"));
            }
        }
    }

    @Test
    public void ownCommentIsDeletedFromItsMenuAndPagingEnds() throws Exception {
        // Published first, so it is the oldest of 21 trends and lands on the second page.
        String older = TrendsContentTest.publish(OWNER, "旧的");
        for (int i = 0; i < 20; i++) {
            TrendsContentTest.publish(OWNER, "新的 " + i);
        }
        load();
        // The first page holds 20 trends, leaving the oldest for the next page.
        assertEquals(20, mAdapter.getCount());
        mPresenter.getPullUpList();
        StubBackend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mAdapter.getCount() == 21;
            }
        });
        // The second page adds only the oldest trend, at the end of the list.
        assertEquals(older, mAdapter.getItem(20).getTrends().getRssId());
        // A further page has nothing left, which the presenter reports through noMoreData.
        mPresenter.getPullUpList();
        StubBackend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mNoMore;
            }
        });

        final TrendsHomePageListItem item = mAdapter.getItem(20);
        // Comments on the oldest trend as the visitor, through the same listener its row uses.
        mPresenter.getListener().toComment(20, item);
        ((EditText) mHost.findViewById(R.id.et_content)).setText("我自己的评论");
        mHost.findViewById(R.id.btn_send).performClick();
        StubBackend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return item.getTrends().getCommentList() != null && item.getTrends().getCommentList().size() == 1;
            }
        });
        // A comment bean carrying the new comment's id and the visitor as its author, so clicking
        // it offers the menu for one's own comment.
        CommentsBean mine = new CommentsBean();
        mine.setRssId(older);
        mine.setFromFeedId(VISITOR);
        mine.setFromName("我");
        mine.setCommentId(item.getTrends().getCommentList().get(0).getCommentId());
        mPresenter.getListener().clickComment(new TextView(mHost), mine);
        ListView menu = findMenu(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Picks the menu's first entry; the wait below shows that it removes the comment, bringing
        // the count back to 0.
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        StubBackend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return item.getTrends().getCommentCount() != null && item.getTrends().getCommentCount() == 0;
            }
        });
    }

    @Test
    public void aTrendDeletedMeanwhileSaysSoAndLeavesThePage() throws Exception {
        String rssId = TrendsContentTest.publish(OWNER, "会被删掉");
        load();
        // Deletes the trend on the backend while the page still lists it.
        TrendsDeleteInput delete = new TrendsDeleteInput();
        delete.setRssId(rssId);
        delete.setFeedId(OWNER);
        final Object[] deleted = new Object[1];
        new TrendsRichDetailModel().deleteTrends(delete).subscribe(new Action1<Object>() {
            @Override
            public void call(Object result) {
                deleted[0] = result;
            }
        });
        StubBackend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return deleted[0] != null;
            }
        });

        // Liking the deleted trend shows the "该内容已被删除" toast and leaves it unliked.
        mAdapter.getView(0, null, mListView).findViewById(R.id.trends_footer_praise).performClick();
        StubBackend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "该内容已被删除".equals(String.valueOf(ShadowToast.getTextOfLatestToast()));
            }
        });
        assertEquals(0, shownTrend().getLikeStatus().intValue());

        // The delete event on RxBus removes the row both from the adapter and from the recorded
        // list.
        RxBus.getInstance().send(new EventTrendsDelete(rssId));
        StubBackend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mAdapter.getCount() == 0;
            }
        });
        assertFalse(mShown.iterator().hasNext());
    }

    @Test
    public void pullingDownAfterTheLastTrendWentEmptiesTheList() throws Exception {
        AtomicReference<Object> deleted = new AtomicReference<>();
        String rssId = TrendsContentTest.publish(OWNER, "拉一下就没了");
        load();
        TrendsDeleteInput delete = new TrendsDeleteInput();
        delete.setRssId(rssId);
        delete.setFeedId(OWNER);
        new TrendsRichDetailModel().deleteTrends(delete).subscribe(deleted::set);
        StubBackend.await(() -> deleted.get() != null);

        // A pull-down reload finds no trends left and empties the list.
        mPresenter.getPullDonwList();
        StubBackend.await(() -> mAdapter.getCount() == 0);
    }

    /**
     * Needs at least one published trend, since it waits for the adapter to hold a row.
     */
    private void load() throws Exception {
        mPresenter.initData();
        StubBackend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mAdapter.getCount() > 0;
            }
        });
    }

    private ToonTrends shownTrend() {
        // Valid only after updateList has run, which load ensures.
        return mShown.get(0).getTrends();
    }

    /**
     * Waits for the first shown trend to be rssId with exactly likeCount likes; an unset like
     * count never matches.
     */
    private void awaitTrend(final String rssId, final int likeCount) throws Exception {
        StubBackend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ToonTrends trend = shownTrend();
                return rssId.equals(trend.getRssId()) && trend.getLikeCount() != null && trend.getLikeCount() == likeCount;
            }
        });
    }

    /**
     * Depth-first search of the dialog's views for the first ListView, returning null when there
     * is none.
     */
    private static ListView findMenu(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findMenu(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
