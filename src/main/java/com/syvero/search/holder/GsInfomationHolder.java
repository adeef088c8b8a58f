/*
 * Renders one topic search result that has a subscribe toggle. The constructor reads the user's
 * feed ids once and keeps the first one as the default. On bind, setInfomationItem shows the
 * avatar, highlighted title and discussion count, and paints the subscribe button from the bean.
 * It then chooses feedId: the bean's subscription feed id when subscribed, otherwise the default.
 * Tapping the button sends a subscribe or cancel request through model, and on status "1" it flips
 * both the bean's flag and the button. A row tap logs the click and opens the topic's article list
 * with the same feedId.
 */
package com.syvero.search.holder;

import android.app.Activity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.customization.ToonConfigs;
import com.syvero.search.R;
import com.syvero.search.adapter.GsCommonAdapter;
import com.syvero.search.bean.ClickSubscriptionOrCancelInput;
import com.syvero.search.bean.ClickSubscriptionOrCancelOutput;
import com.syvero.search.bean.GreatSearchKeyWordResult;
import com.syvero.search.bean.GsResultCommonBeanImpl;
import com.syvero.search.model.Constant;
import com.syvero.search.model.GreatSearchModel;
import com.syvero.search.router.GreatSearchRouter;
import com.syvero.search.util.ActivityUtil;
import com.syvero.search.util.BuriedPointUtil;
import com.syvero.search.util.SearchCustomUtil;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.common.utils.ToastUtil;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class GsInfomationHolder extends GsBaseRvViewHolder {
    /**
     * Shared by both listeners of the row; reset on each bind and read when a click happens.
     */
    public String feedId;
    /**
     * Stays null when the model returns a null or empty feed id list.
     */
    public String myFirstFeedId;
    public String cardType = "3";
    /**
     * Field initializers run after the super constructor call returns, so itemView is already
     * assigned here; each holder builds its own model.
     */
    public GreatSearchModel model = new GreatSearchModel(itemView.getContext());

    public GsInfomationHolder(View itemView, boolean isOneType, String searchKey, String columnName, String searchScene, GsCommonAdapter.OnSearchItemClickListener searchItemClickListener) {
        super(itemView, isOneType, searchKey, columnName, searchScene, searchItemClickListener);

        List<String> feedIdList = model.getMyFeedIdList();
        if (feedIdList != null && !feedIdList.isEmpty()) {
            myFirstFeedId = feedIdList.get(0);
        }
    }

    @Override
    public void bindViewHolder(GsResultCommonBeanImpl bean, int itemPosition, List<GsResultCommonBeanImpl> beanList, String searchKey, boolean isGengQiang) {
        super.bindViewHolder(bean, itemPosition, beanList, searchKey, isGengQiang);
        setInfomationItem((ViewGroup) convertView, bean);
    }

    private void setInfomationItem(ViewGroup itemView, GsResultCommonBeanImpl item) {
        GreatSearchKeyWordResult.InformationListBean bean = (GreatSearchKeyWordResult.InformationListBean) item;
        ShapeImageView avartarIv = itemView.findViewById(R.id.shapeIv);
        TextView nameTv = itemView.findViewById(R.id.name);
        TextView subTitle = itemView.findViewById(R.id.subTitle);
        TextView subscribeTv = itemView.findViewById(R.id.subscribeTv);

        SearchCustomUtil.setItemTextColorFont(nameTv, "72_0_text_color", R.color.c12, "72_0_text_font", Constant.level1Size
                , subTitle, "72_0_text_subtitle_color", R.color.c9, "72_0_text_subtitle_font", Constant.level3Size
                , null, null, 0, null, 0);

        // The colors and background are selected-state selectors, so the setSelected call in
        // setSubscribeBtn decides which look shows.
        changeSubscribeTvUi(subscribeTv);

        String avartarId = bean.getListImg();
        String title = bean.getTitle();
        String sumTotalCount = bean.getSumTotalCount();
        Boolean isSubscribe = bean.getIsSubscribe();

        GreatSearchRouter.setHeadImg("" + bean.getId(), cardType, avartarId, avartarIv);
        setHighLight(title, nameTv, null, true);

        // A null or empty count shows as "0", so a null count yields "讨论 0".
        subTitle.setText("讨论 " + (TextUtils.isEmpty(sumTotalCount) ? "0" : sumTotalCount));

        // isSubscribe is unboxed here and below, so the bean must carry a non-null flag.
        setSubscribeBtn(subscribeTv, isSubscribe);

        feedId = myFirstFeedId;
        // Subscribed rows use the subscription feed id; unsubscribed rows fall back to
        // myFirstFeedId, which may be null.
        if (isSubscribe) {
            feedId = bean.getSubFeedId();
        }
        subscribeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Reads the flag at click time rather than the bound value, so after a successful
                // toggle the next tap sends the opposite request; the final copy lets the
                // callbacks know which direction was tried.
                final Boolean isSubscribe = bean.getIsSubscribe();
                String url = null;
                if (isSubscribe) {//已订阅，点击后取消
                    // This path is sent exactly as written.
                    url = "/user/cancelSubscribe";
                } else {//未订阅，点击后订阅
                    url = "/user/subscribe";
                }

                ClickSubscriptionOrCancelInput clickSubscriptionOrCancelInput = new ClickSubscriptionOrCancelInput();
                // Uses the feedId field as it stands at click time.
                clickSubscriptionOrCancelInput.setFeedId(feedId);
                clickSubscriptionOrCancelInput.setTopicId(bean.getId());

                // Results are delivered on the Android main thread so the callbacks can update the
                // button and show toasts.
                model.clickSubscribeOrCancelSubscription(clickSubscriptionOrCancelInput, url)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<ClickSubscriptionOrCancelOutput>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // The failure message follows the direction tried: the cancel
                                // failure if the topic was subscribed, the subscribe failure
                                // otherwise.
                                if (isSubscribe) {
                                    ToastUtil.showErrorToast(itemView.getContext().getString(R.string.infomation_cancle_subscribe_fail));
                                } else {
                                    ToastUtil.showErrorToast(itemView.getContext().getString(R.string.infomation_subscribe_fail));
                                }
                            }

                            @Override
                            public void onNext(ClickSubscriptionOrCancelOutput output) {
                                String status = output.getStatus();
                                // Only status "1" counts as success; the bean is updated too, so a
                                // later rebind of this item shows the new state. Any other status
                                // leaves the button unchanged and shows the failure toast for the
                                // direction tried.
                                if ("1".equals(status)) {
                                    bean.setIsSubscribe(!isSubscribe);
                                    setSubscribeBtn(subscribeTv, !isSubscribe);
                                } else {
                                    if (isSubscribe) {
                                        ToastUtil.showErrorToast(itemView.getContext().getString(R.string.infomation_cancle_subscribe_fail));
                                    } else {
                                        ToastUtil.showErrorToast(itemView.getContext().getString(R.string.infomation_subscribe_fail));
                                    }
                                }


                            }
                        });
                NBSEventTraceEngine.onClickEventExit();
            }
        });


        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Logs the topic id and the 1-based row position before navigating.
                BuriedPointUtil.resultItemBuried("SearchRListClick", "SearchRListClick", searchKey, bean.getId(), "话题", getLayoutPosition() + 1);
                // Opens the article list with feedId as chosen at bind time from the subscription
                // state.
                GreatSearchRouter.openTopicArticleListActivity((Activity) itemView.getContext(), bean.getId(), feedId);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Gives the subscribe button separate text colors and borders for the unselected and selected
     * states, so setSubscribeBtn only has to toggle the selected flag.
     */
    private void changeSubscribeTvUi(TextView topicDesc) {
        SearchCustomUtil.setCustomSelectedColor(topicDesc, "95_0_button_unchecked_text_color_color", "95_0_button_checked_text_color_color"
                , R.color.c1, R.color.c9);
        topicDesc.setBackground(ToonConfigs.getInstance().getSelectorFromResources("95_0_button_unchecked_border_color_color", R.drawable.rectangle_color1, "95_0_button_checked_border_color_color", R.drawable.rectangle_color_777e8c));
    }

    /**
     * Selected means subscribed; together with changeSubscribeTvUi this switches both the label
     * and the look.
     */
    private void setSubscribeBtn(TextView subscribeTv, Boolean isSubscribe) {
        if (isSubscribe) {//已订阅
            subscribeTv.setText("已订阅");
            subscribeTv.setSelected(true);
        } else {//未订阅
            subscribeTv.setText("订阅");
            subscribeTv.setSelected(false);
        }
    }

    /**
     * The highlight keyword is the part of content that matches searchKey, or searchKey itself
     * when none is found; isSingleLine picks the single-line or two-line cut length.
     */
    private void setHighLight(String content, TextView textTv, String highLightStr, boolean isSingleLine) {
        if (TextUtils.isEmpty(content)) {
            content = "";
        }

        // Converts content into a spannable using the GreatSearchModel.zhengze pattern, and
        // highlighting is then applied onto that spannable.
        SpannableString expressionString = GreatSearchRouter.getExpressionStringByStringSync(
                content, GreatSearchModel.zhengze, null, null, 50);

        String keyWordsNoPinyin = ActivityUtil.getKeyWordsNoPinyin(content, searchKey);
        String keyContent = keyWordsNoPinyin;
        if (TextUtils.isEmpty(keyContent)) {
            keyContent = searchKey;
        }

        if (isSingleLine) {
            ActivityUtil.hightLightKeyWordsNoPinyin(textTv, content, expressionString, keyContent, highLightStr, ActivityUtil.CUTLENGTH_SINGLELINE);
        } else {
            ActivityUtil.hightLightKeyWordsNoPinyin(textTv, content, expressionString, keyContent, highLightStr, ActivityUtil.CUTLENGTH_2LINES);
        }
    }
}
