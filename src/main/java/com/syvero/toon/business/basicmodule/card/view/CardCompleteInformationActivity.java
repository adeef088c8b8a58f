/*
 * Shows the information items for a card's scene and submits the card when the commit button is
 * tapped. Card data arrives as intent extras in initDataFromFront. initDataForActivity then
 * obtains the presenter and asks it for the scene's items, which come back through showDataList to
 * fill or refresh the adapter. The commit button passes the stored extras to
 * checkInputInformation. isEnable guards it, so repeated taps send nothing until
 * setBtnStatus(true) is called.
 */
package com.syvero.toon.business.basicmodule.card.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.syvero.card.R;
import com.syvero.toon.business.basicmodule.card.adapter.CardCreateInfoAdapter;
import com.syvero.toon.business.basicmodule.card.bean.local.CardCreateInfoBean;
import com.syvero.toon.business.basicmodule.card.bean.net.TNPGetVCardInfo;
import com.syvero.toon.business.basicmodule.card.contract.CardCompleteInformationContract;
import com.syvero.toon.business.basicmodule.card.presenter.CardCompleteInformationPresenter;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;

import java.util.List;

public class CardCompleteInformationActivity extends BaseTitleActivity implements CardCompleteInformationContract.View {
    private ListView listView;
    /**
     * Gate for the commit button: it is cleared on each submit and restored only through
     * setBtnStatus.
     */
    private boolean isEnable = true;
    private CardCreateInfoAdapter adapter;
    private LinearLayout llCommit;

    private CardCompleteInformationContract.Presenter presenter;
    private String sceneId;//名片关联的场景id
    private String avatarId;//名片头像id
    private String title;//名片昵称
    private String suTitle;//一句话介绍
    private String bigImage;//名片大背景
    private String sex;//名片性别

    @Override
    public Header onCreateHeader(RelativeLayout relativeLayout) {
        Header.Builder mBuilder = new Header.Builder(this, relativeLayout);
        mBuilder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBuilder.setTitle(R.string.create_card_complete_scene_content);
        return mBuilder.build();
    }

    @Override public void initDataFromFront() {
        super.initDataFromFront();
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Read only when the intent has extras; otherwise all six fields stay null and are
            // passed to the presenter as null.
            sceneId = getIntent().getStringExtra("scene_id");
            avatarId = getIntent().getStringExtra("avatarId");
            title = getIntent().getStringExtra("title");
            suTitle = getIntent().getStringExtra("content");
            bigImage = getIntent().getStringExtra("bigImage");
            sex = getIntent().getStringExtra("sex");
        }
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        // The presenter comes from getCurrentVersionObj and is cast to the concrete presenter
        // class. It must be set before the commit button is tapped.
        presenter = (CardCompleteInformationPresenter) SpecialStartActivitiesUtil.getInstance().
                getCurrentVersionObj(CardCompleteInformationPresenter.class,this);

        // Requests the items for this scene and sex; the result arrives through showDataList.
        presenter.getInformation(sceneId, sex);

    }

    @Override
    public View onCreateContentView() {
        // llCommit and listView are assigned here, and setViewListener relies on both already
        // being set.
        View mView = View.inflate(this,R.layout.activity_card_complete_information,null);
        llCommit = (LinearLayout) mView.findViewById(R.id.add_button);
        listView = (ListView) mView.findViewById(R.id.id_list_view);
        listView.setDivider(null);
        View headView = View.inflate(this, R.layout.view_create_card_head, null);
        View footView = View.inflate(this, R.layout.view_create_card_head, null);
        // The same header layout is inflated for both header and footer, and neither can be selected.
        listView.addHeaderView(headView, null, false);
        listView.addFooterView(footView, null, false);
        return mView;
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        llCommit.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Clearing the flag before the call blocks double submits. If setBtnStatus is
                // never called with true afterwards, later taps do nothing.
                if (isEnable){
                    isEnable = false;
                    presenter.checkInputInformation(sceneId, avatarId, sex, title, suTitle, bigImage);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    @Override
    public void setPresenter(Object presenter) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * True allows another submit; false keeps the commit button locked.
     */
    @Override public void setBtnStatus(boolean isRight) {
        isEnable = isRight;
    }

    @Override public void showDataList(List<TNPGetVCardInfo> dataList, List<CardCreateInfoBean> cardCreateInfoList) {
        // A null or empty list is ignored, leaving any earlier rows on screen. The adapter is
        // created once and set on the list, and later results only refresh it through
        // setDataNotify.
        if (dataList != null && dataList.size() > 0) {
            if (adapter == null) {
                adapter = new CardCreateInfoAdapter(this, dataList, cardCreateInfoList);
                listView.setAdapter(adapter);
            } else {
                adapter.setDataNotify(dataList, cardCreateInfoList);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null){
            adapter = null;
        }
        listView = null;
        // The presenter is told to release itself and its reference is dropped, together with the
        // adapter and list view.
        if (presenter != null) {
            presenter.onDestroyPresenter();
            presenter = null;
        }
    }
}
