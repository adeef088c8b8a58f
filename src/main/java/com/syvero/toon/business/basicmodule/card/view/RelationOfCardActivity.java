/*
 * Shows a grid of TNPFeed cards and an optional short message field, and leaves every decision to
 * RelationOfCardPresenter. initDataFromFront reads a RelationOfCardBean from the "bean" extra, and
 * onCreateContentView hands it to a new presenter. initDataForActivity asks the presenter for the
 * join method, and the presenter answers through showMyCard. showMyCard lays out the text views
 * and then requests the card list, which comes back through showCardData. The header's OK button
 * and grid taps go to the presenter, which reads the typed message back through getComment.
 */
package com.syvero.toon.business.basicmodule.card.view;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.card.R;
import com.syvero.customization.ToonConfigs;
import com.syvero.toon.business.basicmodule.card.adapter.ChooseMyCardAdapter;
import com.syvero.toon.business.basicmodule.card.contract.RelationOfCardContract;
import com.syvero.toon.business.basicmodule.card.presenter.RelationOfCardPresenter;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.NoScrollGridView;
import com.syvero.toon.common.utils.EditTextLengthFilter;
import com.syvero.toon.router.provider.card.RelationOfCardBean;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.List;

//传入数据，展示列表
@NBSInstrumented
public class RelationOfCardActivity extends BaseTitleActivity implements RelationOfCardContract.View, AdapterView.OnItemClickListener {
    private EditText etHintWord;
    private TextView tvShowTitle;
    private TextView tvSaySth;
    private NoScrollGridView lvCardList;
    /**
     * Stays null when the intent carries no "bean" extra, and is passed to the presenter as is.
     */
    private RelationOfCardBean mBean;
    private RelationOfCardContract.Presenter mPresenter;
    /**
     * Content root kept so showMyCard can change its background after inflation.
     */
    private View mView;
    private ChooseMyCardAdapter adapter;

    @Override
    public void initDataFromFront() {
        // Each getter is checked in turn, so a launch without extras leaves mBean null instead of
        // throwing.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getSerializable("bean") != null) {
            mBean = (RelationOfCardBean) getIntent().getExtras().getSerializable("bean");
        }
    }

    @Override
    public Header onCreateHeader(RelativeLayout relativeLayout) {
        Header.Builder mHeaderBuilder = new Header.Builder(this, relativeLayout);
        // Left empty until the presenter supplies a title through setTitle.
        mHeaderBuilder.setTitle("");
        mHeaderBuilder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // The header's back arrow reports RESULT_CANCELED, while the hardware back key in
                // onKeyDown reports RESULT_OK.
                RelationOfCardActivity.this.setResult(Activity.RESULT_CANCELED);
                RelationOfCardActivity.this.finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        mHeaderBuilder.setRightButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // Confirmation is left entirely to the presenter; this listener neither sets a
                // result nor finishes the activity.
                mPresenter.rightButtonClick();
                NBSEventTraceEngine.onClickEventExit();

            }
        });
        return mHeaderBuilder.build();
    }

    @Override
    public void setTitle(String title) {
        mHeader.setTitle(title);
    }

    @Override
    public View onCreateContentView() {
        // The presenter is built here with whatever mBean holds, because initDataForActivity calls
        // it. initDataFromFront must therefore have run first.
        mPresenter = new RelationOfCardPresenter(this, mBean);
        mView = View.inflate(this, R.layout.activity_exchange_card, null);
        etHintWord = (EditText) mView.findViewById(R.id.et_hint_word);
        tvShowTitle = (TextView) mView.findViewById(R.id.tv_show_title);
        tvSaySth = (TextView) mView.findViewById(R.id.tv_say_sth);
        lvCardList = (NoScrollGridView) mView.findViewById(R.id.lv_card);

        lvCardList.setOnItemClickListener(this);

        // Each color and size comes from a ToonConfigs key, falling back to the given color
        // resource and to 14 dip.
        etHintWord.setTextColor(ToonConfigs.getInstance().getColor("12_0_text_color", R.color.c11));
        etHintWord.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ToonConfigs.getInstance().getFloat("12_0_text_font", 14));
        tvSaySth.setTextColor(ToonConfigs.getInstance().getColor("17_0_text_title_color", R.color.c9));
        tvSaySth.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ToonConfigs.getInstance().getFloat("17_0_text_title_font", 14));
        tvShowTitle.setTextColor(ToonConfigs.getInstance().getColor("17_0_text_color", R.color.c9));
        tvShowTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ToonConfigs.getInstance().getFloat("17_0_text_font", 14));

        return mView;
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        // Starts the chain of calls: the presenter answers through showMyCard, which in turn
        // requests the card list.
        mPresenter.getJoinMethod();

    }

    /**
     * With an empty prompt, only the title text is set, and the input and its label keep their
     * layout visibility. Otherwise the input gets a length filter of maxText and a hint of etText,
     * and both views are made visible.
     */
    private void changeViewText(String etText, String tvHintText, int maxText) {
        if (TextUtils.isEmpty(etText)) {
            tvShowTitle.setText(tvHintText);
            lvCardList.setFocusable(false);
        } else {
            // The limit message quotes both maxText / 2 and maxText using integer division: 40
            // gives 20 and 40, and 15 gives 7 and 15.
            etHintWord.setFilters(new InputFilter[]{new EditTextLengthFilter(getContext(), maxText, getString(R.string.relation_of_card_limit) + (maxText / 2) + getString(R.string.relation_of_card_limit_text) + maxText + getString(R.string.relation_of_card_limit_char))});
            etHintWord.setVisibility(View.VISIBLE);
            tvSaySth.setVisibility(View.VISIBLE);
            tvShowTitle.setText(tvHintText);
            etHintWord.setHint(etText);
        }

    }

    @Override
    public void showMyCard(String tip, String hintContent, int maxLength, int enTerType, String targetFeedId) {
        // Text layout comes first; the card list is requested at the end of this method whether or
        // not the grid is hidden below.
        changeViewText(tip, hintContent, maxLength);//传入提示语
        // && binds tighter than ||, so type 12 always takes this branch, while type 13 takes it
        // only when targetFeedId is non-empty.
        if (enTerType == 12 || enTerType == 13 && !TextUtils.isEmpty(targetFeedId)) {
            //我想说titel
            tvShowTitle.setVisibility(View.GONE);
            //分割线
            findViewById(R.id.v_show_divider).setVisibility(View.GONE);
            mView.setBackgroundResource(R.color.c5);
            //关系名片列表
            lvCardList.setVisibility(View.GONE);
        }
        //展示关系名片列表
        mPresenter.getRelationCardList();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        NBSEventTraceEngine.onItemClickEnter(view, i, this);
        // Position and id pass through unchanged; the presenter decides what a tap selects.
        mPresenter.listOnItemClick(adapterView, view, i, l);
        NBSEventTraceEngine.onItemClickExit();
    }

    @Override
    public void showCardData(List<TNPFeed> cardDataList, String targetFeedId) {
        // The adapter is created once, and later lists replace its data, so the grid keeps the
        // same adapter across reloads.
        if (adapter != null) {
            adapter.setData(cardDataList, targetFeedId);
        } else {
            adapter = new ChooseMyCardAdapter(this, cardDataList, targetFeedId);
            lvCardList.setAdapter(adapter);
        }
    }

    @Override
    public String getComment() {
        String comment = "";//评论
        // Typed text wins. When the field is empty, the hint that changeViewText set from the
        // prompt is returned as the comment.
        if (TextUtils.isEmpty(etHintWord.getText().toString())) {
            comment = etHintWord.getHint().toString();
        } else {
            comment = etHintWord.getText().toString();
        }
        return comment;
    }

    @Override
    public void showLoadDialog(boolean flag, String text) {
        showLoadingDialog(flag, text);
    }

    /**
     * Left empty because the presenter is constructed directly in onCreateContentView.
     */
    @Override
    public void setPresenter(Object presenter) {

    }

    @Override
    public Context getContext() {
        return RelationOfCardActivity.this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of back is handled here. It reports RESULT_OK and finishes before the
        // base class also receives the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            setResult(RESULT_OK);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The presenter is told to release its work first, then the reference is dropped before
        // the base teardown.
        mPresenter.onDestroyPresenter();
        mPresenter = null;
        super.onDestroy();
    }

}
