/*
 * Exercises the trends models and utilities directly against the stub backend, with no screens.
 * publish pushes a text trend through RichPublishUploadUtils as the editor does. The tests then
 * read the stream, like and unlike, comment, page, and delete. The private await turns an
 * Observable into a blocking call: it records the onNext value or the onError throwable and polls
 * StubBackend.await until one arrives. error inverts await to hand back the failure, and publish
 * is public static so TrendsScreensTest can seed its streams with it.
 */
package com.syvero.trends;

import com.syvero.network.StubBackend;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.trends.bean.ContentBean;
import com.syvero.trends.bean.PraiseBean;
import com.syvero.trends.bean.PraiseInput;
import com.syvero.trends.bean.RichPublishUploadUtilBean;
import com.syvero.trends.bean.ToonTrends;
import com.syvero.trends.bean.TrendsAddContentInput;
import com.syvero.trends.bean.TrendsContentListBean;
import com.syvero.trends.bean.TrendsContentListInput;
import com.syvero.trends.bean.TrendsDeleteInput;
import com.syvero.trends.bean.input.AddCommentInput;
import com.syvero.trends.bean.input.CommentLikeByRssInput;
import com.syvero.trends.bean.input.CommentLikeByRssOutput;
import com.syvero.trends.model.LikeShareModel;
import com.syvero.trends.model.TrendsHomePageModel;
import com.syvero.trends.model.TrendsRichDetailModel;
import com.syvero.trends.util.RichPublishUploadUtils;
import com.syvero.trends.util.TrendsCommentUtil;
import com.syvero.trends.util.TrendsDelToast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;
import rx.Subscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The trends jobs on the replacement backend: publishing from the editor's pipeline, the stream,
 * liking, commenting, and what a deleted trend answers.
 */
@RunWith(RobolectricTestRunner.class)
public class TrendsContentTest {

    /**
     * ME publishes, and OTHER reads, likes, comments and tries to delete, so every action crosses
     * between two cards.
     */
    private static final String ME = "c_trends_me";
    private static final String OTHER = "c_trends_other";

    @Before
    public void setUp() throws Exception {
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        // Tests find their rows by the rssId they publish, so they don't depend on what else the
        // stream already holds.
        StubBackend.bootstrapped();
    }

    @Test
    public void publishedTrendListsAndTakesLikesAndComments() throws Exception {
        String rssId = publish(ME, "第一条动态");

        // Reads the first page as OTHER: endId 0, 20 lines (see listInput).
        TrendsContentListBean page = await(new TrendsHomePageModel().getTrendsList(listInput(OTHER)));
        ToonTrends trend = find(page.getTrendsContentList(), rssId);
        // rssContent is a string carrying the published blocks, so the text is checked with
        // contains rather than equality.
        assertTrue(trend.getRssContent().contains("第一条动态"));
        assertEquals(ME, trend.getFrom());

        PraiseInput praise = new PraiseInput();
        praise.setFeedId(OTHER);
        praise.setRssId(rssId);
        // The second argument is the current like status. Passing 0 likes the trend, and the
        // answer gives count 1 and status 1. Passing that status of 1 back undoes it, and the
        // count returns to 0.
        PraiseBean liked = await(new LikeShareModel().doLikeAndCancel(praise, 0));
        assertEquals(1, liked.getLikeCount().intValue());
        assertEquals(1, liked.getLikeStatus().intValue());
        PraiseBean unliked = await(new LikeShareModel().doLikeAndCancel(praise, liked.getLikeStatus()));
        assertEquals(0, unliked.getLikeCount().intValue());

        AddCommentInput comment = new AddCommentInput();
        comment.setRssId(rssId);
        comment.setFeedId(OTHER);
        comment.setContent("说得好");
        final AtomicReference<String> sent = new AtomicReference<>();
        // sendComment reports through a listener instead of an Observable. Failure and error both
        // store a prefixed string, so the wait ends and the assertEquals below shows the reason.
        TrendsCommentUtil.sendComment(null, comment, null, new TrendsCommentUtil.SendCommentListener() {
            @Override
            public void onSuccess(String id) {
                sent.set(id);
            }

            @Override
            public void onFail(String msg) {
                sent.set("fail " + msg);
            }

            @Override
            public void onError(Throwable e) {
                sent.set("error " + e);
            }
        });
        StubBackend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sent.get() != null;
            }
        });
        // On success the listener receives the rssId of the commented trend, not a new comment id.
        assertEquals(rssId, sent.get());
        CommentLikeByRssInput byRss = new CommentLikeByRssInput();
        byRss.setRssIdList(new ArrayList<>(Collections.singletonList(rssId)));
        // Comments are fetched per rssId list. The answer maps each rssId to its comments, oldest
        // index 0 here being the only one.
        CommentLikeByRssOutput comments = await(TrendsCommentUtil.getCommentList(byRss));
        assertEquals("说得好", comments.getMaps().get(rssId).getComments().get(0).getContent());
    }

    @Test
    public void streamPagesNewestFirstByEndId() throws Exception {
        String older = publish(ME, "旧的");
        String newer = publish(ME, "新的");
        TrendsContentListInput input = listInput(OTHER);
        // A page of one line: with two trends published, the first page holds only the newer one,
        // and hasMore is 1.
        input.setLine("1");
        TrendsContentListBean first = await(new TrendsHomePageModel().getTrendsList(input));
        assertEquals(newer, first.getTrendsContentList().get(0).getRssId());
        assertEquals(1, first.getHasMore().intValue());

        // The next page starts after the trendsId of the last row shown, which is the only row
        // here. That page starts with the older trend.
        input.setEndId(String.valueOf(first.getTrendsContentList().get(0).getTrendsId()));
        TrendsContentListBean second = await(new TrendsHomePageModel().getTrendsList(input));
        assertEquals(older, second.getTrendsContentList().get(0).getRssId());
    }

    @Test
    public void onlyTheAuthorDeletesAndADeletedTrendSaysSo() throws Exception {
        String rssId = publish(ME, "要删的");
        TrendsDeleteInput delete = new TrendsDeleteInput();
        delete.setRssId(rssId);
        delete.setFeedId(OTHER);
        // A delete from OTHER, which is not the author, arrives through onError as an RxError.
        Throwable refused = error(new TrendsRichDetailModel().deleteTrends(delete));
        assertTrue(refused instanceof RxError);

        delete.setFeedId(ME);
        // The author's delete answers status 1.
        assertEquals(1, await(new TrendsRichDetailModel().deleteTrends(delete)).getStatus());

        PraiseInput praise = new PraiseInput();
        praise.setFeedId(OTHER);
        praise.setRssId(rssId);
        // Liking a deleted trend fails with CODE_DELETED, and getDeletedMsg turns that error into
        // the user-facing text.
        Throwable gone = error(new LikeShareModel().doLikeAndCancel(praise, 0));
        assertEquals(TrendsDelToast.CODE_DELETED, ((RxError) gone).errorCode);
        assertEquals("该内容已被删除", TrendsDelToast.getDeletedMsg(gone));
    }

    /**
     * endId "0" asks for the first page; line is the page size as a string.
     */
    private static TrendsContentListInput listInput(String feedId) {
        TrendsContentListInput input = new TrendsContentListInput();
        input.setFeedId(feedId);
        input.setEndId("0");
        input.setLine("20");
        return input;
    }

    private static ToonTrends find(List<ToonTrends> list, String rssId) {
        for (ToonTrends trends : list) {
            if (rssId.equals(trends.getRssId())) {
                return trends;
            }
        }
        // A missing trend fails with the rssId in the message instead of a NullPointerException
        // further on.
        throw new AssertionError(rssId + " not listed");
    }

    /**
     * Publishes a text trend through the editor's pipeline; answers its rssId.
     */
    public static String publish(String feedId, String text, ContentBean... more) throws Exception {
        // Type 0 makes the first block a text block. Any blocks passed in more are appended after
        // it, e.g. the located block of type 2 in TrendsScreensTest.
        ContentBean bean = new ContentBean();
        bean.setType(0);
        bean.setText(text);
        TrendsAddContentInput input = new TrendsAddContentInput();
        input.setFeedId(feedId);
        // The list is made mutable because the next line appends the extra blocks to what
        // getDetailContent returns.
        input.setDetailContent(new ArrayList<>(Collections.singletonList(bean)));
        Collections.addAll(input.getDetailContent(), more);
        RichPublishUploadUtilBean publish = new RichPublishUploadUtilBean();
        publish.setmContentInput(input);
        publish.setmSourceCannel(0);
        RichPublishUploadUtils utils = new RichPublishUploadUtils(publish);
        final AtomicReference<String> result = new AtomicReference<>();
        // Success, publish error and plain error all set result, so the poll below ends on failure
        // too. onPublishCompleted and onMappingVideoError leave result unset.
        utils.setmRichPublishInterface(new RichPublishUploadUtils.RichPublishInterface() {
            @Override
            public void onPublishSuccess(String s) {
                result.set(s);
            }

            @Override
            public void onPublishError(Throwable e, TrendsAddContentInput contentInput) {
                result.set("error " + e);
            }

            @Override
            public void onPublishCompleted() {
            }

            @Override
            public void onMappingVideoError(Exception e) {
            }

            @Override
            public void onError(String data) {
                result.set("error " + data);
            }
        });
        // stepExec starts the upload steps. The outcome arrives on the listener later, hence the
        // poll.
        utils.stepExec();
        StubBackend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result.get() != null;
            }
        });
        // The success string is JSON holding rssId. A stored "error ..." string is not JSON, so
        // parsing throws and the test fails there.
        org.json.JSONObject answer = new org.json.JSONObject(result.get());
        return answer.getString("rssId");
    }

    /**
     * Subscribes and polls until onNext or onError has stored something. An Observable that
     * completes without emitting leaves result null, so the poll never succeeds. Errors are
     * rethrown wrapped in AssertionError, which error unwraps.
     */
    private static <T> T await(Observable<T> observable) throws Exception {
        final AtomicReference<Object> result = new AtomicReference<>();
        observable.subscribe(new Subscriber<T>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                result.set(e);
            }

            @Override
            public void onNext(T t) {
                result.set(t);
            }
        });
        StubBackend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result.get() != null;
            }
        });
        if (result.get() instanceof Throwable) {
            throw new AssertionError((Throwable) result.get());
        }
        // Unchecked cast. A non-throwable result can only have come from onNext, so it has type T.
        return (T) result.get();
    }

    /**
     * Returns the cause of the AssertionError that await throws on onError. If the Observable
     * succeeds instead, the test fails with "no error".
     */
    private static Throwable error(Observable<?> observable) throws Exception {
        try {
            await(observable);
        } catch (AssertionError e) {
            return e.getCause();
        }
        throw new AssertionError("no error");
    }
}
