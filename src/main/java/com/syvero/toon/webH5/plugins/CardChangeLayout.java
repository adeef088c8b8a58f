/*
 * Shows the user's current card in a header bar with a search box, and lets the user switch cards
 * through a popup list of staff and personal cards. getAllCardList rebuilds that list, settles on
 * the stored card id or falls back to the first card, and writes the result back to
 * CUSTOM_LOCAL_FEEDID. A tap on the avatar or the all-cards icon refreshes the list and shows the
 * popup. Choosing a card stores its id, updates the avatar and then notifies the
 * OnCardSelectedCallback listener.
 */
package com.syvero.toon.webH5.plugins;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.feed.utils.AvatarUtils;
import com.syvero.feed.utils.FeedUtils;
import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.card.presenter.FeedCardProvider;
import com.syvero.toon.common.configs.CustomConfig;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.ThemeUtil;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.toon.third.sensors.utils.SensorsDataUtils;
import com.syvero.trends.view.FeedCardSelect;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class CardChangeLayout extends RelativeLayout implements View.OnClickListener {
    /**
     * The view itself is built on the application context, so this Activity is kept for inflation,
     * avatar loading and showing the popup.
     */
    private Activity mActivity;
    public static final String CARD_TYPE_PERSON = "0";
    public static final String CARD_TYPE_STAFF = "1";
    public static final String CARD_TYPE_ORG = "2";

    private ShapeImageView mIvCard;

    private ImageView mTvCardAll, mIvUnRead;

    private RelativeLayout mRlCardContainer;
    private ViewGroup mRlHeaderContainer;
    private RelativeLayout  rl_search_input_bg;   // 搜索编辑框

    private ViewGroup mRoot;
    /**
     * Cards offered in the popup, staff cards first and then personal ones; the list is refilled
     * by each getAllCardList call.
     */
    private List<TNPFeed> all = new ArrayList<>();

    private String mMyFeedId;
    /**
     * Card chosen by the last getAllCardList call, or null when the user has no cards.
     */
    public TNPFeed mFeed;
    private List<String> mFeedIdList = new ArrayList<>();
    private List<TNPFeed> mFeedList = new ArrayList<>();

    WebFeedCardSelect feedCardSelect;
    private OnCardSelectedCallback onCardSelectedCallback;
    /**
     * Avatar id shown last, which setHeadInfo uses to skip reloading an unchanged image.
     */
    String mPreIcon;

    public CardChangeLayout(Activity context, AttributeSet attrs, int defStyleAttr) {
        super(context.getApplicationContext(), attrs, defStyleAttr);
        initView(context);
    }

    public CardChangeLayout(Activity context, AttributeSet attrs) {
        super(context.getApplicationContext(), attrs);
        initView(context);
    }

    public CardChangeLayout(Activity context) {
        super(context.getApplicationContext());
        initView(context);
    }

    private void initView(Activity context) {
        this.mActivity=context;
        // Inflating with this as the root attaches the layout to this view and returns it, so
        // mRoot is this layout.
        mRoot = (ViewGroup) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.card_change_layout, this);
        mTvCardAll = (ImageView) mRoot.findViewById(R.id.tv_card_all);
        mTvCardAll.setImageDrawable(ThemeUtil.getDrawableWithColor("icon_notice_select_card", "title_bar_left_icon_color"));

        mRlCardContainer = (RelativeLayout) mRoot.findViewById(R.id.rl_feed_avatar);
        mIvCard = (ShapeImageView) mRoot.findViewById(R.id.iv_change_feed);
        mIvUnRead = (ImageView) mRoot.findViewById(R.id.im_notice_header_search_unread);
        rl_search_input_bg = (RelativeLayout) mRoot.findViewById(R.id.rl_search_input_bg);
        mRlHeaderContainer = (ViewGroup) mRoot.findViewById(R.id.rl_title_bar);
        mTvCardAll.setOnClickListener(this);
        mRlCardContainer.setOnClickListener(this);
    }

    public RelativeLayout getSearchView(){
        return rl_search_input_bg;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.tv_card_all:
            // Both the all-cards icon and the avatar container open the same card picker and
            // record the same analytics event.
            case R.id.rl_feed_avatar:
                showCardSelectView();
                SensorsDataUtils.track("FoodPlusSwitchCard");
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }


    public void setHeadInfo(TNPFeed mFeed) {
        if (mFeed != null) {
            String url = mFeed.getAvatarId();
            // The image is reloaded when the id is empty or differs from mPreIcon. Calling twice
            // with avatar id "x" loads it once, while an empty id reloads it every time.
            if (TextUtils.isEmpty(url) || (!TextUtils.isEmpty(url) && !url.equals(mPreIcon))) {
                String feedId = mFeed.getFeedId();
                String cardType = FeedUtils.getCardType(feedId);
                AvatarUtils.showAvatar(mActivity.getApplicationContext(), cardType, url, mIvCard);
            }
            // Once a card is shown, the all-cards icon is hidden in favour of the avatar.
            mTvCardAll.setVisibility(GONE);
            mRlCardContainer.setVisibility(VISIBLE);

            mPreIcon = url;

        }
    }

    private void showCardSelectView() {
        // The list and the current id are refreshed before each display, so the popup reflects
        // cards added or removed since the last one.
        getAllCardList(false);
        if (null == feedCardSelect) {
            // The popup is built on first use and reused afterwards with the fresh list and id.
            feedCardSelect = new WebFeedCardSelect(mActivity, all, mMyFeedId, callBack);
            feedCardSelect.showPopupWindow(mActivity, mRlHeaderContainer);
        } else {
            feedCardSelect.showPopupWindow(mActivity, mRlHeaderContainer, all, mMyFeedId);
        }
    }


    public void getAllCardList(boolean isFirst) {
        all.clear();
        final List<TNPFeed> PERSON = FeedCardProvider.getInstance().getMyCardsByType(CARD_TYPE_PERSON);
        final List<TNPFeed> STAFF = FeedCardProvider.getInstance().getMyCardsByType(CARD_TYPE_STAFF);
        // Staff cards are added before personal ones, so the fallback below prefers the first
        // staff card.
        if (STAFF != null) {
            all.addAll(STAFF);
        }
        if (PERSON != null) {
            all.addAll(PERSON);
        }
        String mMasterFeedId = mMyFeedId;
        mMyFeedId = SharedPreferencesUtil.getInstance().getObject(CustomConfig.CUSTOM_LOCAL_FEEDID, String.class);
        // 当前展示在toolbar的卡片：
        mFeed = null;
        // Looks for the stored id among the cards. For example, a stored "f2" with cards f1 and f2
        // selects f2, while a stored id that matches none falls through to the first card.
        if (!TextUtils.isEmpty(mMyFeedId) && all.size() > 0) {
            for (TNPFeed mTNPFeed : all) {
                if (mTNPFeed.getFeedId().equals(mMyFeedId)) {
                    mFeed = mTNPFeed;
                    break;
                }
            }
        }
        // With no cards at all, mFeed stays null and the stored id, possibly null, is written back
        // unchanged.
        if (null == mFeed && all.size() > 0) {
            mFeed = all.get(0);
            mMyFeedId = mFeed.getFeedId();
        }
        SharedPreferencesUtil.getInstance().setObject(CustomConfig.CUSTOM_LOCAL_FEEDID, mMyFeedId);
    }


    private FeedCardSelect.FeedCardSelectCallBack callBack = new FeedCardSelect.FeedCardSelectCallBack() {
        @Override
        public void onDismiss() {
        }

        @Override
        public void onFeedCardItemSelected(TNPFeed feed) {
            mMyFeedId = feed.getFeedId();
            SharedPreferencesUtil.getInstance().setObject(CustomConfig.CUSTOM_LOCAL_FEEDID, mMyFeedId);
            setHeadInfo(feed);
            if (onCardSelectedCallback != null) {
                onCardSelectedCallback.onFeedCardItemSelected(feed);
            }
        }
    };

    public void setOnCardSelectedCallback(OnCardSelectedCallback onCardSelectedCallback) {
        this.onCardSelectedCallback = onCardSelectedCallback;
    }

    public interface OnCardSelectedCallback {
        void onFeedCardItemSelected(TNPFeed feed);
    }
}
