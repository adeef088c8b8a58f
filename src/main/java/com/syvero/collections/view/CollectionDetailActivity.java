/*
 * A screen that shows one saved collection item: a feed header with avatar, title and subtitle, a
 * body view and the time it was saved. onCreate finds the views first, then creates a
 * CollectionDetailPresenter and gives it the launching intent. setHead, setContent,
 * openEditTextActivity and finish(Intent) make up the view contract that is called from outside
 * this class. Editing text opens CollectionInputTextActivity for a result, and a RESULT_OK reply
 * goes back into presenter.initData and then updateBus. The back button and the system back key
 * both stop voice playback through the presenter before finishing.
 */
package com.syvero.collections.view;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.collections.R;
import com.syvero.collections.bean.TNPUserNewCollection;
import com.syvero.collections.contract.CollectionDetaiContract;
import com.syvero.collections.presenter.CollectionDetailPresenter;
import com.syvero.collections.router.FeedModuleRouter;
import com.syvero.collections.util.CollectionsConfig;
import com.syvero.collections.util.DateUtil;
import com.syvero.collections.util.GetRemarkNameUtil;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.OnClickListenerThrottle;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;

@NBSInstrumented
public class CollectionDetailActivity extends BaseTitleActivity implements CollectionDetaiContract.View {

    private LinearLayout content;
    private CollectionDetaiContract.Presenter presenter;
    private TextView headTitle, headSubTitle, tv_time;
    private ImageView headImg;
    private RelativeLayout headBlock;
    private ToonDisplayImageConfig config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // initView runs first, so every view field is set before the presenter gets the intent
        // data.
        presenter = new CollectionDetailPresenter(this);
        presenter.initData(getIntent());
    }

    @Override
    public Header onCreateHeader(RelativeLayout layout) {
        Header.Builder builder = new Header.Builder(this, layout);
        builder.setTitle(R.string.collection_detail);
        builder.setBackButton(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View view) {
                //添加停止播放动画停止播放录音
                presenter.stopVoice();
                finish();
            }
        });
        // Right item id 1 has no text and uses the vertical dots icon, and its clicks go to the
        // presenter.
        builder.addRightItem(1, new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View view) {
                if (presenter != null) {
                    presenter.clickRightBtn();
                }
            }
        }, (String) null, R.drawable.common_dot_more_white_vertical_new, null, null, false, false, false, false);

        mHeader = builder.build();
        return mHeader;
    }


    @Override
    public View onCreateContentView() {
        // The content view is not attached yet at this point, so initStatusBar may only add the
        // translucent flag and return.
        initStatusBar(R.color.transparent_color);
        return View.inflate(this, R.layout.activity_collection_detail, null);
    }

    @Override
    public void initView() {
        headBlock = (RelativeLayout) findViewById(R.id.collection_detail_head);
        headTitle = (TextView) findViewById(R.id.collection_detail_feed_title);
        headSubTitle = (TextView) findViewById(R.id.collection_detail_feed_subtitle);
        headImg = (ImageView) findViewById(R.id.collection_detail_feed_head);
        content = (LinearLayout) findViewById(R.id.collection_detail_content);
        tv_time = (TextView) findViewById(R.id.collection_detail_time);

        config = new ToonDisplayImageConfig.Builder().
                showImageOnLoading(R.drawable.default_head_person132).
                showImageForEmptyUri(R.drawable.default_head_person132).
                showImageOnFail(R.drawable.default_head_person132).
                cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
    }

    @Override
    public void setContent(View contentView) {
        // A null view is ignored and the current body stays. Otherwise the old body is replaced,
        // so only one child is ever kept.
        if (contentView != null) {
            content.removeAllViews();
            content.addView(contentView);
        }
    }

    /**
     * The request code that onActivityResult matches to recognise the edit screen's reply.
     */
    public static final int REQUEST_UPDATE_TEXT = 105;

    @Override
    public void setHead(TNPUserNewCollection collectionBean) {
        // The feed header shows only when the item has a feed id, and is hidden otherwise.
        if (!TextUtils.isEmpty(collectionBean.getFeedId())) {
            headBlock.setVisibility(View.VISIBLE);
            // GetRemarkNameUtil picks the shown title from the item title and the two feed ids.
            headTitle.setText(GetRemarkNameUtil.getName(collectionBean.getTitle(), collectionBean.getVisitFeedid(), collectionBean.getFeedId()));
            headSubTitle.setText(collectionBean.getSubtitle());

            if (config != null) {
                new FeedModuleRouter().showAvatar(collectionBean.getFeedId(), collectionBean.getAvatarId(), headImg, config);
            } else {
                new FeedModuleRouter().showAvatar(collectionBean.getFeedId(), collectionBean.getAvatarId(), headImg);
            }

        } else {
            headBlock.setVisibility(View.GONE);
        }

        // createTime must parse as a decimal long, or Long.parseLong throws NumberFormatException.
        tv_time.setText("收藏于 " + DateUtil.getTime_Circle(Long.valueOf(Long.parseLong(collectionBean.getCreateTime()))));

    }


    @Override
    public void openEditTextActivity(TNPUserNewCollection collectionBean, int position) {
        Intent intent = new Intent(this, CollectionInputTextActivity.class);
        Gson gson = new Gson();
        // gson is always a Gson here, so the instrumented toJson path is the one taken.
        String json = gson instanceof Gson ? NBSGsonInstrumentation.toJson(gson, collectionBean) : gson.toJson(collectionBean);

        if (!TextUtils.isEmpty(json)) {
            intent.putExtra(CollectionsConfig.COLLECTIONDETAILBEAN, json);
        }
        // Position is always sent, and the bean JSON only when it is non-empty. The edit screen
        // sends both back in the same form.
        intent.putExtra("position", position);
        startActivityForResult(intent, REQUEST_UPDATE_TEXT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply with this request code and a non-null intent is handled. The
        // intent holds the updated bean JSON and position, so initData reloads from it just as
        // from the launch intent.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_UPDATE_TEXT && data != null) {
                presenter.initData(data);
                presenter.updateBus();
            }
        }
    }

    @Override
    public void finish(Intent intent) {
        // The intent argument is ignored, and the screen simply closes.
        finish();
    }

    @Override
    public void setPresenter(CollectionDetaiContract.Presenter presenter) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Below KitKat this does nothing. Otherwise the status bar turns translucent, and the first
     * child of the content frame gets the background and fitsSystemWindows, so its content is
     * padded below the status bar. If that child does not exist yet, only the flag is added.
     */
    public void initStatusBar(int statusBarColor) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup rootView = null;
        if (findViewById(android.R.id.content) != null)
            rootView = ((ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        if (rootView == null) {
            return;
        }
        rootView.setBackgroundResource(statusBarColor);
        rootView.setFitsSystemWindows(true);
        rootView.setClipToPadding(true);
    }

    @Override
    public void onBackPressed() {
        // Voice playback is stopped after the base back handling, and then finish is called.
        super.onBackPressed();
        //添加停止播放动画停止播放录音
        presenter.stopVoice();
        finish();
    }
}
