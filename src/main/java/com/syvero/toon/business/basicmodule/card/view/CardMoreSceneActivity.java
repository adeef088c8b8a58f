/*
 * Shows a list of card scenes with one marked as selected, and lets the user create a card for
 * that scene. The presenter is built with this view and asked for scene data, and showDataList
 * takes a scene list to fill or refresh the adapter. The sceneId field is shared state. It is set
 * from the "scene_id" extra, changed by list taps, replaced in showDataList when absent from the
 * list, and passed to the presenter when the create area is tapped.
 */
package com.syvero.toon.business.basicmodule.card.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.card.R;
import com.syvero.customization.ToonConfigs;
import com.syvero.customization.bean.TCShape;
import com.syvero.db.dao.entity.SceneInfo;
import com.syvero.toon.business.basicmodule.card.adapter.CardMoreSceneAdapter;
import com.syvero.toon.business.basicmodule.card.contract.CardMoreSceneContract;
import com.syvero.toon.business.basicmodule.card.presenter.CardMoreScenePresenter;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.NetWorkUtils;
import com.syvero.toon.common.utils.ScreenUtil;
import com.syvero.toon.common.utils.ToastUtil;

import java.util.List;

/**
 * 新增一级名片或者名片更多场景页面
 */
public class CardMoreSceneActivity extends BaseTitleActivity implements
        CardMoreSceneContract.View {
    private ListView listView;
    private CardMoreSceneAdapter adapter;
    private CardMoreSceneContract.Presenter presenter;
    private RelativeLayout rlCreate;
    private TextView tvConfirm;
    /**
     * Selected scene id; may be null until the intent extra or a scene list supplies one.
     */
    private String sceneId;

    @Override
    public Header onCreateHeader(RelativeLayout layout) {
        Header.Builder mBuilder = new Header.Builder(this, layout);
        mBuilder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        mBuilder.setTitle(R.string.choose_card_scene);
        return mBuilder.build();
    }

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        if (getIntent() != null && getIntent().getExtras() != null) {
            sceneId = getIntent().getStringExtra("scene_id");
        }
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        // Created here rather than through setPresenter, which does nothing.
        presenter = new CardMoreScenePresenter(CardMoreSceneActivity.this);
        presenter.setRefreshReceiver();
        // Asks the presenter for the scene list after the refresh receiver is set up.
        presenter.getSceneData();
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(this, R.layout.activity_card_more_scene, null);
        rlCreate = (RelativeLayout) view.findViewById(R.id.rl_more_scene_button);
        listView = (ListView) view.findViewById(R.id.lv_scene);
        tvConfirm = (TextView) view.findViewById(R.id.tv_more_scene_confirm);

        listView.setDivider(null);
        listView.setVerticalScrollBarEnabled(false);
        TextView btn = new TextView(this);
        btn.setBackgroundColor(Color.TRANSPARENT);
        btn.setTextColor(getResources().getColor(R.color.c9));
        btn.setText(R.string.choose_card_scene_text);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        btn.setPadding(ScreenUtil.dp2px(20), ScreenUtil.dp2px(25), 0, ScreenUtil.dp2px(7));
        // The header is added as non-selectable, so it cannot be tapped but takes list position 0
        // and shifts every scene row down by one.
        listView.addHeaderView(btn, null, false);
        return view;
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        rlCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // Card creation goes ahead only with a network connection; otherwise a prompt is
                // shown and sceneId stays as it is.
                if (NetWorkUtils.isNetworkAvailable(CardMoreSceneActivity.this)) {
                    presenter.openCreateCard(sceneId);
                } else {
                    ToastUtil.showTextViewPrompt(R.string.common_000_001);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                NBSEventTraceEngine.onItemClickEnter(view, pos, this);
                // The header takes position 0, so one is subtracted to get the adapter index;
                // tapping the first scene gives pos 1 and index 0.
                SceneInfo sceneInfo = (SceneInfo) adapter.getItem(pos - 1);
                sceneId = sceneInfo.getSceneId();
                //每次点击都调用更新数据刷新ui
                adapter.setDataNotify(null, TextUtils.isEmpty(sceneId) ? "0" : sceneId);
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        // Text colour and size come from config keys, falling back to resource c20 and 17 dip.
        tvConfirm.setTextColor(ToonConfigs.getInstance().getColor("25_0_text_color", R.color.c20));
        tvConfirm.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ToonConfigs.getInstance().getFloat("9_0_text_title_font", 17));
        TCShape shape = new TCShape();
        shape.setCornersRadius("25_0_corner", 3);
        shape.setSolid("25_0_button_color_normal", R.color.c1);
        tvConfirm.setBackgroundDrawable(shape.createDrawable());
        // The default button size is 315 by 36 dp in pixels; config values are read as floats and
        // cut to whole pixels by the int cast.
        int width = ScreenUtil.dp2px(315);
        int high = ScreenUtil.dp2px(36);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                (int) ToonConfigs.getInstance().getFloat("25_0_button_width", width),
                (int) ToonConfigs.getInstance().getFloat("25_0_button_high", high));
        // The button is centred in its RelativeLayout parent.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tvConfirm.setLayoutParams(layoutParams);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of started activities are forwarded so the presenter can handle them.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setPresenter(Object presenter) {
    }

    @Override
    public Context getContext() {
        // The activity itself serves as the context for the contract.
        return CardMoreSceneActivity.this;
    }

    @Override
    public void showDataList(List<SceneInfo> dataList) {
        // A null or empty list changes neither the view nor sceneId.
        if (dataList != null && dataList.size() > 0) {
            // A preset id is kept only if some scene in the list has it. For example, preset "b"
            // with list [a, b] stays "b", and with [a, c] it becomes "a".
            if (!TextUtils.isEmpty(sceneId)) {
                boolean isHaveSceneId = false;
                for (SceneInfo sceneInfo : dataList) {
                    if (sceneInfo != null && TextUtils.equals(sceneInfo.getSceneId(), sceneId)) {
                        isHaveSceneId = true;
                        break;
                    }
                }
                if (!isHaveSceneId) {
                    sceneId = dataList.get(0).getSceneId();
                }
            } else {
                // With no preset id, the first scene becomes the selection.
                sceneId = dataList.get(0).getSceneId();
            }
            // The first non-empty list creates and attaches the adapter; later lists replace its
            // data and selection in place.
            if (adapter == null) {
                adapter = new CardMoreSceneAdapter(this, dataList, sceneId);
                listView.setAdapter(adapter);
            } else {
                adapter.setDataNotify(dataList, sceneId);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the adapter and list references helps ensure no later callback reaches the
        // destroyed views.
        if (adapter != null) {
            adapter = null;
        }
        listView = null;
        if (presenter != null) {
            // The presenter is told to tear down before its reference is dropped.
            presenter.onDestroyPresenter();
            presenter = null;
        }
    }
}
