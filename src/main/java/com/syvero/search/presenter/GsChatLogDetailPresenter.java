/*
 * Finds the chat log entries that match a search key for one conversation and shows them in a
 * list. getIntentData reads the title, talkerId, myFeedId and searchKey extras, asks the model for
 * matches, and on the callback refills the shared chatLogList that the lazily built adapter wraps.
 * It then sets the view's title and a tip with the match count, or reports a failure, and
 * dismisses the loading dialog in both cases. The adapter binds each row: the avatar depends on
 * the entry type, the keyword is highlighted, a click opens the chat at the entry's sequence id,
 * and the last row's bottom line loses its margins.
 */
package com.syvero.search.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.search.R;
import com.syvero.search.adapter.databinding.rv.ViewHolder;
import com.syvero.search.adapter.rv.CommonAdapter;
import com.syvero.search.bean.GsChatLogBean;
import com.syvero.search.model.Constant;
import com.syvero.search.model.GreatSearchModel;
import com.syvero.search.mvp.presenter.impl.BasePresenter;
import com.syvero.search.router.GreatSearchRouter;
import com.syvero.search.util.ActivityUtil;
import com.syvero.search.util.SearchCustomUtil;
import com.syvero.search.view.activities.GsChatLogDetailActivity;
import com.syvero.toon.common.ui.view.ShapeImageView;

import java.util.ArrayList;
import java.util.List;

public class GsChatLogDetailPresenter extends BasePresenter<GsChatLogDetailActivity, GreatSearchModel> {

    /**
     * The adapter receives this same list instance, so it is cleared and refilled in place and the
     * adapter sees new entries without being rebuilt.
     */
    List<GsChatLogBean> chatLogList = new ArrayList<>();
    String searchKey;
    private String myFeedId;
    private String talkerId;
    private String title;
    private CommonAdapter<GsChatLogBean> gsAdapter;

    public GsChatLogDetailPresenter(Context context) {
        super(context);
    }

    @Override
    public GreatSearchModel bindModel() {
        return new GreatSearchModel(getContext());
    }

    public void getIntentData(Intent intent) {
        title = intent.getStringExtra("title");
        talkerId = intent.getStringExtra("talkerId");
        myFeedId = intent.getStringExtra("myFeedId");
        searchKey = intent.getStringExtra("searchKey");
        // Results come back through a callback, and every view update happens there rather than
        // after this call returns.
        getModel().getChatLog2(searchKey, talkerId, myFeedId, new GreatSearchModel.ResultCallBack<List<GsChatLogBean>>() {
            @Override
            public void getResult(List<GsChatLogBean> result) {
                // The list is cleared before the result is checked, so a null or empty result
                // leaves the list empty and the view gets onFail instead.
                chatLogList.clear();
                if(result!=null&&!result.isEmpty()){
                    chatLogList.addAll(result);
                    // getGsAdapter builds the adapter over chatLogList if it does not exist yet,
                    // then the notify makes it redraw from the refilled list.
                    getGsAdapter().notifyDataSetChanged();
                    // The view's title comes from the first matched entry, while getTitle still
                    // returns the "title" extra read above.
                    getView().setTitle(chatLogList.get(0).getTitle());
                    getView().setTipMsg("共"+chatLogList.size()+"条与“"+searchKey+"”相关的聊天记录");
                }else{
                    getView().onFail(1,"无结果");
                }
                getView().dismissLoadingDialog();
            }
        });
    }

    public String getTitle() {
        return title;
    }

    /**
     * Built on the first call only, so every caller shares one adapter bound to chatLogList.
     */
    public CommonAdapter getGsAdapter() {
        if (gsAdapter == null) {
            gsAdapter = new CommonAdapter<GsChatLogBean>(getContext(), chatLogList, R.layout.item_card) {
                @Override
                public void convert(ViewHolder holder, GsChatLogBean bean) {
                    View itemView = holder.itemView;
                    TextView nameTv = (TextView) itemView.findViewById(R.id.name);
                    TextView subTitleTv = (TextView) itemView.findViewById(R.id.subTitle);
                    ShapeImageView shapeIv = (ShapeImageView) itemView.findViewById(R.id.shapeIv);
                    TextView lineBottom = (TextView) itemView.findViewById(R.id.lineBottom);
                    // Type "1" loads the avatar by the talker feed id and type "2" by the message
                    // id; any other type skips setHeadImg.
                    final String type = bean.getBean().getType();
                    String avatarId = bean.getAvatarId();
                    if("1".equals(type)){///feed
                        GreatSearchRouter.setHeadImg(bean.getBean().getTalkerFeedId(),avatarId,shapeIv);
                    }else if("2".equals(type)){//群
                        GreatSearchRouter.setHeadImg(bean.getBean().getMsgId(),avatarId,shapeIv);
                    }
                    //设置文字大小，颜色
                    SearchCustomUtil.setItemTextColorFont(nameTv, "72_0_text_color", R.color.c12, "72_0_text_font", Constant.level1Size,
                            subTitleTv, "72_0_text_subtitle_color", R.color.c9, "72_0_text_subtitle_font", Constant.level3Size,
                            null, null, 0, null, 0);
                    String title = bean.getTitle();
                    nameTv.setText(title);
                    String chatRecord = bean.getBean().getBody();
                    setSubTitle(true, subTitleTv);
                    //高亮关键字
                    ActivityUtil.hightLightKeyWordsWithPinyin(subTitleTv, chatRecord, searchKey, null, ActivityUtil.CUTLENGTH_SINGLELINE);
                    //点击事件
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // chatType starts as "52", so every type except "2" opens with "52",
                            // and type "2" opens with "53"; the talker feed id and sequence id are
                            // passed in both cases.
                            String chatType="52";
                            if ("1".equals(type)) {
                                chatType="52";
                            } else if ("2".equals(type)) {
                                chatType="53";
                            }
                            // The context is cast to Activity here, so the presenter must be
                            // created with an Activity context for a click to work.
                            GreatSearchRouter.openGroupChatActivityBySeqId((Activity) getContext(), chatType, myFeedId,
                                    bean.getBean().getTalkerFeedId(),1,bean.getBean().getSeqId());
                        }
                    });
                    // indexOf finds the row's position by equals, and only the last row gets zero
                    // margins on its bottom line; with 3 entries, the entry at index 2 gets them.
                    int indexOf = chatLogList.indexOf(bean);
                    if (indexOf == chatLogList.size() - 1) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lineBottom.getLayoutParams();
                        layoutParams.setMargins(0, 0, 0, 0);
                        lineBottom.setLayoutParams(layoutParams);
                    }
                }
            };
        }
        return gsAdapter;
    }

    /**
     * True shows the subtitle on a single line ending in an ellipsis; false hides it. Every call
     * in this class passes true.
     */
    private void setSubTitle(boolean flag, TextView view) {
        if (flag) {
            view.setVisibility(View.VISIBLE);
            view.setMaxLines(1);
            view.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            view.setVisibility(View.GONE);
        }
    }

}
