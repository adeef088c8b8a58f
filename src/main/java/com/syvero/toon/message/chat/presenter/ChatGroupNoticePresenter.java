/*
 * Drives a group-notice chat screen: it loads the stored messages for the current talker, pages in
 * more messages on a background thread, and filters incoming messages down to this conversation.
 * It also clears unread counts when the screen pauses. The header title is a hexagon-clipped group
 * avatar followed by the group name, loaded asynchronously when an avatar id exists. The view
 * reference is set in the constructor and nulled in onDestroyPresenter, so callbacks that arrive
 * later must check it. The talker, feed id, chat type and context come from ChatBasePresenter.
 */
package com.syvero.toon.message.chat.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;

import com.syvero.toon.common.utils.OnClickListenerThrottle;
import com.syvero.toon.common.utils.ScreenUtil;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoaderListener;
import com.syvero.toon.message.chat.contract.ChatGroupNoticeContract;
import com.syvero.toon.message.chat.model.ChatBaseModel;
import com.syvero.toon.message.chat.model.ChatGroupModel;
import com.syvero.toon.message.moudle.MessageModel;
import com.syvero.toon.message.notification.model.BusinessNoticeModel;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.solvotec.im.R;
import com.solvotec.im.process.chat.ChatMessageBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/***
 * 群通告聊天窗口
 */
public class ChatGroupNoticePresenter extends ChatBasePresenter implements ChatGroupNoticeContract.Presenter {
    private ChatGroupNoticeContract.View mView;
    private ChatGroupModel mChatModel = new ChatGroupModel();

    /**
     * Wires both directions: the view gets this presenter, and the base presenter gets the same
     * view so shared chat behaviour can drive it.
     */
    public ChatGroupNoticePresenter(ChatGroupNoticeContract.View view) {
        mView = view;
        mView.setPresenter(this);
        setChatBaseView(mView);
    }

    @Override
    public void onNormalIconClick() {
        mView.showGroupNoticeSetPop();
    }

    @Override
    public void onChatAtMember() {

    }

    @Override
    public Map<String, TNPFeed> setChatAtMembers() {
        return null;
    }

    /***
     * @param headTitle 聊天标题
     * @param avatarId  群头像
     */
    @Override
    public void setGroupNoticeTitle(final String headTitle, final String avatarId) {
        // With no avatar id the default group logo is used at once; otherwise the header is built
        // only after loading ends, and a failed load also falls back to the default logo, so the
        // title appears unless the load is cancelled.
        if (TextUtils.isEmpty(avatarId)) {
            showHead(null, headTitle, avatarId);
        } else {
            ToonImageLoader.getInstance().loadImage(avatarId, new ToonImageLoaderListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String s, View view) {
                    showHead(null, headTitle, avatarId);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    showHead(loadedImage, headTitle, avatarId);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                }
            });
        }
    }

    /***
     * 获取本地聊天记录
     */
    @Override
    public void getGroupNoticeMessages(String talker) {
        // Reads the stored messages synchronously on the calling thread with a seq id of 0; an
        // empty talker shows nothing.
        if (!TextUtils.isEmpty(talker)) {
            List<ChatMessageBean> beans = new ChatGroupModel().getChatMsgList(talker, "", 0L, 0);
            mView.showMessages(beans);
        }
    }

    /***
     * 下拉刷新消息
     */
    @Override
    public void getPullDownChatMessages(final long seqId, final int offset) {
        // Uses the inherited mTalker rather than a parameter, so nothing happens until the base
        // presenter holds a talker.
        if (!TextUtils.isEmpty(mTalker)) {
            Observable.just(seqId)
                    .map(new Func1<Long, List<ChatMessageBean>>() {
                        @Override
                        public List<ChatMessageBean> call(Long aLong) {
                            // The model is queried with the given seqId as its anchor; the query
                            // runs on the computation scheduler and results are delivered on the
                            // main thread.
                            return new ChatGroupModel().getChatMsgList(mTalker, "", seqId, 0);
                        }
                    })
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<ChatMessageBean>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(List<ChatMessageBean> chatMessageBeen) {
                            // The view may have been nulled by onDestroyPresenter while the query
                            // ran, hence the check; an error goes to onError and produces no view
                            // update.
                            if (mView != null) {
                                mView.showPullDownMessages(chatMessageBeen, offset);
                            }
                        }
                    });
        }
    }

    /***
     * 清空群通告聊天记录
     */
    @Override
    public void onClearGroupNoticeMessage(String talker) {
        if (!TextUtils.isEmpty(talker)) {
            new ChatBaseModel().clearChatMessage(talker, null, 50);
        }
    }

    /***
     * 聊天接收消息
     */
    @Override
    public void receiveChatMessage(ChatMessageBean chatMessageBean) {
        // Messages for other conversations are dropped here.
        if (chatMessageBean != null && !TextUtils.isEmpty(mTalker)) {
            if (TextUtils.equals(chatMessageBean.getTalker(), mTalker)) {
                mView.receiveChatMessage(chatMessageBean);
            }
        }
    }

    /***
     * 聊天接收消息
     */
    @Override
    public void receiveChatMessages(List<ChatMessageBean> chatMessageBeans) {
        // The whole batch is skipped unless its first message carries an old seq id above zero;
        // only that first element is tested.
        if (chatMessageBeans != null && chatMessageBeans.size() > 0 && chatMessageBeans.get(0).getOldSeqId() > 0) {
            List<ChatMessageBean> recBeans = new ArrayList<>();
            for (ChatMessageBean msg : chatMessageBeans) {
                // A message is kept only when both its talker and its own feed id match this
                // screen; for example, a batch of three where one belongs to another talker yields
                // two messages and a single view call.
                if (!TextUtils.isEmpty(mTalker) && !TextUtils.isEmpty(mMyFeedId)) {
                    if (TextUtils.equals(msg.getTalker(), mTalker) && TextUtils.equals(msg.getMyFeedId(), mMyFeedId)) {
                        recBeans.add(msg);
                    }
                }
            }
            if (!recBeans.isEmpty()) {
                mView.receiveChatMessages(recBeans);
            }
        }
    }

    @Override
    public void setOnPause() {
        // Base pause handling runs first, then the group's messages are marked read and its unread
        // count is cleared for the current chat type.
        super.setOnPause();
        mChatModel.updateUnReadGroupMessage(mTalker, mChatType);
        new BusinessNoticeModel().clearUnReadMessageCount(mTalker, null, mChatType);
    }

    @Override
    protected void getFeedByMessageHeadLongClick(TNPFeed tnpFeed) {

    }

    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();
        // Later async callbacks see null and skip view updates.
        mView = null;
    }

    /***
     * 创建头像
     */
    private void showHead(Bitmap bitmap, String headTitle, String avatarId) {
        // The default drawable must be a BitmapDrawable for this cast to succeed.
        if (bitmap == null) {
            Drawable defaultDrawable = mContext.getResources().getDrawable(R.drawable.default_logo_group);
            bitmap = ((BitmapDrawable) defaultDrawable).getBitmap();
        }
        // The text under the image span is only a placeholder covered by the span, so its content
        // is never shown.
        String headImage = TextUtils.isEmpty(avatarId) ? "file://" + R.drawable.default_logo_group : avatarId;
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Paint mShaderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mShaderPaint.setShader(shader);
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // The shader paints the bitmap only inside the hexagon path, leaving the rest of the
        // output transparent.
        canvas.drawPath(createPath(bitmap.getWidth(), bitmap.getHeight()), mShaderPaint);
        Drawable d = new BitmapDrawable(out);
        // Whatever the bitmap size, the icon is drawn at 28 dp square.
        d.setBounds(0, 0, ScreenUtil.dp2px(28), ScreenUtil.dp2px(28));
        SpannableStringBuilder builder = new SpannableStringBuilder();
        ImageSpan span = new ImageSpan(d);//ImageSpan.ALIGN_BOTTOM 默认底部对齐
        SpannableString spannableString = new SpannableString(headImage);
        // The span covers the whole placeholder so the image replaces all of it; a space and the
        // title follow, falling back to the default group label when the title is empty.
        spannableString.setSpan(span, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(spannableString);
        builder.append(" ");
        builder.append(TextUtils.isEmpty(headTitle) ? "群组" : headTitle);
        mContext.getHeader().setTitle(builder);
        // A throttled click on the title opens the frame page for the current talker.
        mContext.getHeader().getTitleView().setOnClickListener(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                MessageModel.getInstance().openFrameActivity(mContext, "", mTalker, "");
            }
        });
    }

    /**
     * Builds a regular hexagon inscribed in a circle of radius min(width, height)/2 centred at
     * (radius, radius); the halving is integer division.
     */
    private Path createPath(int width, int height) {
        Path path = new Path();
        int sides = 6;
        float radius = Math.min(width, height) / 2;
        float dig = 0;
        // A start angle of 0 degrees is 0 in radians, so the first vertex lies on the right edge
        // of the circle.
        dig = (float) (Math.PI * dig / 180);
        for (int i = 0; i < sides; i++) {
            float x = (float) (radius + radius * Math.cos(dig));
            float y = (float) (radius + radius * Math.sin(dig));
            // Each step advances 60 degrees; for a 100×80 bitmap the radius is 40, giving vertices
            // (80,40), (60,74.6), (20,74.6), (0,40), (20,5.4) and (60,5.4).
            dig += 2 * Math.PI / sides;
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        // Closing joins the last vertex back to the first to form the sixth edge.
        path.close();
        return path;
    }
}
