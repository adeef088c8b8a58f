/*
 * Screen that shows a user's blacklist in a RecyclerView and hands loading and item actions to
 * UserBlackListPresenter, which answers through the UserBlackListContract.View methods. The feed
 * id read from the launch intent is the key passed to each load and to long-click handling. Each
 * onResume asks the presenter to reload. The presenter then pushes results back through
 * showBackList and setNoContent, which swap the adapter's data and toggle between the list and an
 * empty-state view.
 */
package com.syvero.toon.black.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.bean.TNPFeedRelation;
import com.syvero.toon.black.R;
import com.syvero.toon.black.adapter.BlackListAdapter;
import com.syvero.toon.black.contract.UserBlackListContract;
import com.syvero.toon.black.presenter.UserBlackListPresenter;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.common.utils.skin.ToonResourcesManager;

import java.util.List;

public class UserBlackListActivity extends BaseTitleActivity
        implements UserBlackListContract.View{

    private UserBlackListPresenter mPresenter;
    private RecyclerView recyclerView;
    private BlackListAdapter mAdapter;
    private LinearLayout mNoContent;
    /**
     * Stays null when the intent has no extras, and is then passed as null to loadBackList and
     * onItemLongClick.
     */
    private String myFeedId;
    private TextView tvNotice;
    private ImageView mImage;

    @Override
    public Header onCreateHeader(RelativeLayout rootView) {
        Header.Builder hb = new Header.Builder(this,rootView);
        hb.setTitle(R.string.common_setting_blacklist);
        hb.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        return hb.build();
    }

    @Override
    public View onCreateContentView() {
        // The presenter is built here, together with the views, so it exists before the listeners
        // and onResume use it.
        mPresenter=new UserBlackListPresenter(this);
        View view=View.inflate(this, R.layout.activity_contact_back_list,null);
        recyclerView=(RecyclerView) view.findViewById(R.id.rcv_back_list);
        mNoContent= (LinearLayout) view.findViewById(R.id.ll_empty_view);
        tvNotice=(TextView) view.findViewById(R.id.tv_notice);
        mImage = (ImageView) view.findViewById(R.id.iv_contact_no_data);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; the list is filled later through showBackList.
        mAdapter=new BlackListAdapter(this,null);
        mAdapter.setChangeBackground(true);
        recyclerView.setAdapter(mAdapter);

        return view;
    }

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        Intent typeIntent=getIntent();
        // Guards against a missing intent or extras bundle before reading the feedId extra.
        if(typeIntent!=null&&typeIntent.getExtras()!=null){
            myFeedId=typeIntent.getStringExtra("feedId");
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        // The list is reloaded each time the screen resumes, not only when it is first opened.
        mPresenter.loadBackList(myFeedId);

    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPresenter.onItemClick(mAdapter,position);
            }
        });
        mAdapter.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                mPresenter.onItemLongClick(mAdapter,position,myFeedId);
                // Returning true reports the long click as consumed.
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is told to clean up before its reference is cleared; the null check keeps
        // a repeated call from touching a released presenter.
        if(mPresenter!=null){
            mPresenter.onDestroyPresenter();
            mPresenter=null;
        }
        mAdapter=null;
        recyclerView=null;

    }

    @Override
    public void setPresenter(UserBlackListContract.Presenter presenter) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showBackList(List<TNPFeedRelation> tnpUserSwitchList) {
        // If the adapter reference is gone, a new one is built with the given list and attached;
        // otherwise the existing adapter's list is replaced in place.
        if(mAdapter==null){
            mAdapter=new BlackListAdapter(this,tnpUserSwitchList);
            mAdapter.setChangeBackground(true);
            recyclerView.setAdapter(mAdapter);
        }else{
            mAdapter.replaceList(tnpUserSwitchList);
        }
    }

    @Override
    public void setNoContent(List<TNPFeedRelation> data) {
        // Null and empty lists both count as no content. The list is hidden, and the empty view
        // gets its notice text from the skin resource manager and its image from a drawable.
        if(data==null||data.size()<1){
            recyclerView.setVisibility(View.GONE);
            mNoContent.setVisibility(View.VISIBLE);
            tvNotice.setText(ToonResourcesManager.getInstance(this).getString("relation_528_004"));
            mImage.setBackgroundResource(R.drawable.icon_beak_list);
        }else{
            recyclerView.setVisibility(View.VISIBLE);
            mNoContent.setVisibility(View.GONE);
        }
    }
    @Override
    public void showToast(String toastMessage) {
        ToastUtil.showTextViewPrompt(toastMessage);
    }

}
