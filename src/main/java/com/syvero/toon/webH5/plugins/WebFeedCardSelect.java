/*
 * A full-screen popup that shows feed cards in a grid, marks the selected card, and reports a
 * tapped card through a callback. The constructor inflates the layout, builds the show and cancel
 * animation sets, and fills the adapter only when a card list is given. The four-argument
 * showPopupWindow refreshes or creates the adapter first, then plays the show animation and places
 * the window under the anchor view. Closing from inside goes through dismissPop, whose cancel
 * animation calls dismiss() when it ends, and that fires the callback's onDismiss. destroy drops
 * the shared references and should come last, since the other methods use the fields it nulls.
 */
package com.syvero.toon.webH5.plugins;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.toon.R;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.ui.view.NoScrollGridView;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.common.utils.ScreenUtil;
import com.syvero.toon.common.utils.ViewHolder;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.trends.bean.TrendsIMUnReadBean;
import com.syvero.trends.model.TrendsDBAPIModel;
import com.syvero.trends.router.FeedModuleRouter;
import com.syvero.trends.util.GetRemarkNameUtil;
import com.syvero.trends.view.FeedCardSelect;
import com.solvotec.logger.log.ToonLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@NBSInstrumented
public class WebFeedCardSelect extends PopupWindow implements AdapterView.OnItemClickListener {
    /**
     * Held weakly so the popup does not keep the activity reachable; adapters are created from
     * mContext.get().
     */
    private WeakReference<Activity> mContext;
    private NoScrollGridView mCardGridView;
    private FeedCardSelect.FeedCardSelectCallBack feedCardSelectCallBack;
    private Adapter mChoiceAdapter;
    private ScrollView scrollview;
    private AnimationSet showAnimation;
    private AnimationSet cancelAnimation;
    /**
     * Duration in milliseconds of both animation sets, so a close requested through dismissPop
     * reaches dismiss() this long after it starts.
     */
    private long executeTime = 600;

    /**
     * Column counts that setViewScreen picks between by screen width.
     */
    private static int NUM_COLUMN_4 = 4;
    private static int NUM_COLUMN_5 = 5;
    private TrendsDBAPIModel model;
    /**
     * Set by receiveRxBus and unsubscribed in destroy.
     */
    private Subscription subscription;

    /**
     * When allCards is null the popup is built without an adapter; the four-argument
     * showPopupWindow creates it from the cards it is given.
     */
    public WebFeedCardSelect(Activity context, List<TNPFeed> allCards, String currentFeedId, FeedCardSelect.FeedCardSelectCallBack callBack) {
        if (allCards == null) {
            ToonLog.log_e("FeedCardSelect", " allCards is null ");
        }
        mContext = new WeakReference<>(context);
        feedCardSelectCallBack = callBack;
        model = new TrendsDBAPIModel();
        View workBenchChoiceView = initView(context, this);
        setContentView(workBenchChoiceView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // Focusable so the popup takes key and touch focus while shown.
        setOutsideTouchable(false);
        update();
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Touches that no child consumes reach this root listener and start the closing animation;
        // returning false leaves the event unconsumed.
        workBenchChoiceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(isShowing()) {
                    dismissPop();
                }
                return false;
            }
        });
        // Runs after the real dismiss, which for closes started by dismissPop is the end of the
        // cancel animation.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                feedCardSelectCallBack.onDismiss();
            }
        });
        // With a null list mChoiceAdapter stays null until the four-argument showPopupWindow
        // builds it.
        if (allCards != null) {
            setInitData(allCards, currentFeedId);
        }
    }

    private View initView(Context context, AdapterView.OnItemClickListener listeners) {
        View view = View.inflate(context, R.layout.pop_feedcardselect, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        mCardGridView = (NoScrollGridView) view.findViewById(R.id.gv_myChoice_card);
        scrollview = (ScrollView) view.findViewById(R.id.scrollview);
        // The grid stays hidden until the show animation ends, and its listener below switches it
        // back to visible.
        scrollview.setVisibility(View.GONE);
        showAnimation = new AnimationSet(true);
        cancelAnimation = new AnimationSet(true);
        showAnimation.addAnimation(new AlphaAnimation(0, 1));
        // X scale stays at 1 and Y scale goes from -1 to 1, with the default pivot at the view's
        // top-left corner; the alpha fades in alongside.
        showAnimation.addAnimation(new ScaleAnimation(1, 1, -1, 1));
        showAnimation.setDuration(executeTime);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                scrollview.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                scrollview.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        cancelAnimation.addAnimation(new AlphaAnimation(1, 0));
        // The mirror of the show animation: Y scale goes from 1 to -1 while the alpha fades out.
        cancelAnimation.addAnimation(new ScaleAnimation(1, 1, 1, -1));
        cancelAnimation.setDuration(executeTime);
        cancelAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                scrollview.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                scrollview.setVisibility(View.GONE);
                // The window is only dismissed here, once the cancel animation has run, so
                // onDismiss comes after the animation.
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        setListeners(listeners);
        setViewScreen();
        return view;
    }

    private void setListeners(AdapterView.OnItemClickListener listeners) {
        mCardGridView.setOnItemClickListener(listeners);

    }

    /**
     * 根据屏幕宽度设置列数
     */
    private void setViewScreen() {
        // The boundary is inclusive: a width of 768 or 1080 pixels gives 5 columns, and 720 gives
        // 4.
        if (ScreenUtil.widthPixels >= 768) {
            mCardGridView.setNumColumns(NUM_COLUMN_5);
        } else {
            mCardGridView.setNumColumns(NUM_COLUMN_4);
        }

    }

    @Deprecated
    public void showPopupWindow(Activity activity, View parent) {
        if (!isShowing() && parent != null) {
            scrollview.setAnimation(showAnimation);
            showAnimation.startNow();
            //android 7.0
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                int[] location = new int[2];
                parent.getLocationInWindow(location);
                showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, location[1] + parent.getHeight());
            } else {
                showAsDropDown(parent, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
            return;
        }
        dismissPop();
    }

    /**
     * The same toggle as above, but the card list and selected id are loaded into the adapter
     * before the window is shown.
     */
    public void showPopupWindow(Activity activity, View parent, List<TNPFeed> allCards, String currentFeedId) {
        if (!isShowing() && parent != null) {
            updateFeedCardListData(allCards, currentFeedId);
            scrollview.setAnimation(showAnimation);
            showAnimation.startNow();
            //android 7.0
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                int[] location = new int[2];
                parent.getLocationInWindow(location);
                showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, location[1] + parent.getHeight());
            } else {
                showAsDropDown(parent, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
            return;
        }
        dismissPop();
    }


    private void setInitData(List<TNPFeed> allCards, String currentFeedId) {
        String tempFeedId = currentFeedId;
        // An empty id falls back to the first card's id only when there are two or more cards. For
        // example, cards [A, B] with "" marks A, while a single card keeps the id as given.
        if (TextUtils.isEmpty(tempFeedId) && allCards.size() > 1) {
            tempFeedId = allCards.get(0).getFeedId();
        }
        mChoiceAdapter = new Adapter(mContext.get(), allCards, tempFeedId);
        mCardGridView.setAdapter(mChoiceAdapter);

    }

    private void updateFeedCardListData(List<TNPFeed> allCards,String currentFeedId) {
        String tempFeedId = currentFeedId;
        if (TextUtils.isEmpty(tempFeedId) && allCards.size() > 1) {
            tempFeedId = allCards.get(0).getFeedId();
        }
        // The adapter is created once and reused afterwards, so later shows replace its contents
        // instead of setting a new adapter.
        if(null == mChoiceAdapter){
            mChoiceAdapter = new Adapter(mContext.get(), allCards, tempFeedId);
            mCardGridView.setAdapter(mChoiceAdapter);
        }else {
            mChoiceAdapter.updateFeedCardListData(allCards,tempFeedId);
        }

    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // The tapped card becomes the marked one and the grid redraws before the callback runs and
        // the closing animation starts.
        TNPFeed tnpFeed = mChoiceAdapter.getItem(position);
        mChoiceAdapter.setmFeedId(tnpFeed.getFeedId());
        mChoiceAdapter.notifyDataSetChanged();
        feedCardSelectCallBack.onFeedCardItemSelected(tnpFeed);
        dismissPop();
        NBSEventTraceEngine.onItemClickExit();
    }

    /**
     * Keeps its own ArrayList filled from the given list, so changes to the caller's list show up
     * only after updateFeedCardListData.
     */
    class Adapter extends BaseAdapter {

        private Context mContext;
        private List<TNPFeed> mAllCards = new ArrayList();
        private String mFeedId;

        public Adapter(Context context, List<TNPFeed> cards, String feedId) {
            mContext = context;
            if (cards != null) {
                mAllCards.addAll(cards);
            }
            // mFeedId decides which single card shows the selection marker in getView.
            mFeedId = feedId;
        }

        public void setmFeedId(String mFeedId) {
            this.mFeedId = mFeedId;
        }

        public void updateFeedCardListData(List<TNPFeed> allCards,String feedId){
            if(mAllCards != null){
                mAllCards.clear();
            }
            // Replaces the contents and the selected id, then notifies the grid to redraw.
            mAllCards.addAll(allCards);
            mFeedId = feedId;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Returns 0 after destroy has set the list to null.
            return mAllCards == null ? 0 : mAllCards.size();
        }

        @Override
        public TNPFeed getItem(int position) {
            return mAllCards.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Only a missing convertView is inflated; recycled views are refilled below for
                // the new position.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_feedcard_select, null);
            }
            ShapeImageView ivAvatar = ViewHolder.get(convertView, R.id.header);
            TextView tvName = ViewHolder.get(convertView, R.id.tv_name);
            TextView notice_state = ViewHolder.get(convertView, R.id.notice_state);
            View select_state = ViewHolder.get(convertView, R.id.select_state);

            TNPFeed feed = mAllCards.get(position);
            tvName.setText(GetRemarkNameUtil.getName(feed.getTitle(), feed.getFeedId(), feed.getFeedId()));
            new FeedModuleRouter().showAvatar(feed.getFeedId(), feed.getAvatarId(), ivAvatar);

            // TextUtils.equals compares by content and treats two nulls as equal, so only a card
            // whose id matches mFeedId shows the marker.
            if (TextUtils.equals(feed.getFeedId(), mFeedId)) {
                select_state.setVisibility(View.VISIBLE);
            } else {
                select_state.setVisibility(View.GONE);
            }
            notice_state.setVisibility(View.GONE);//todo  目前需要验证是否需要未读红点
            return convertView;
        }

        /**
         * Releases the context and list. After this getCount returns 0, but getItem and getView
         * would fail.
         */
        public void destroy() {
            this.mContext = null;
            if (mAllCards != null) {
                mAllCards.clear();
                mAllCards = null;
            }
            mFeedId = null;
        }
    }

    /**
     * clearAnimation stops a show animation that may still be running, so the cancel animation
     * starts from the current state. The actual dismiss waits for its end.
     */
    private void dismissPop() {
        scrollview.clearAnimation();
        scrollview.setAnimation(cancelAnimation);
        cancelAnimation.startNow();
    }

    private void updateNewsState(TrendsIMUnReadBean event) {

    }

    /**
     * Unread-count events are subscribed on the io scheduler and delivered on the main thread to
     * updateNewsState.
     */
    private void receiveRxBus() {
        subscription = RxBus.getInstance()
                .toObservable(TrendsIMUnReadBean.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TrendsIMUnReadBean>() {
                    @Override
                    public void call(TrendsIMUnReadBean event) {
                        updateNewsState(event);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An error ends an Rx subscription, so the handler logs the error and
                        // subscribes again, replacing the stored subscription.
                        ToonLog.log_i("Trends", " IM 接收逻辑异常 " + throwable.getMessage() + " ,再次注册");
                        receiveRxBus();
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                    }
                });

    }

    /**
     * Declares the same two callbacks, item chosen and popup dismissed, that the constructor takes
     * from FeedCardSelect.
     */
    public interface FeedCardSelectCallBack {
        /**
         * 选择卡片样式
         */
        void onFeedCardItemSelected(TNPFeed feed);

        void onDismiss();
    }

    /**
     * Call this once the popup is finished. Later calls to show, dismissPop or the dismiss
     * listener rely on fields nulled here, and the unread subscription is cancelled if one exists.
     */
    public void destroy() {
        feedCardSelectCallBack = null;
        mContext = null;
        if (null != mChoiceAdapter) {
            mChoiceAdapter.destroy();
            mChoiceAdapter = null;
        }
        mCardGridView = null;
        scrollview = null;
        showAnimation = null;
        cancelAnimation = null;
        model = null;
        if (null != subscription) {
            subscription.unsubscribe();
            subscription = null;
        }
    }
}
