/*
 * Shows a list of search results whose request arrives in the arguments as a serialized
 * ChatRecommendMoreSearchBean. onCreateHeader creates and initializes the presenter,
 * onCreateContentView asks it to load that bean, and the presenter sends the rows back through
 * showAllData. Row taps are passed to the presenter together with the adapter, and onDestroy
 * releases both the adapter and the presenter.
 */
package com.syvero.toon.business.recommend.chatrecommend.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.recommend.R;
import com.syvero.toon.business.recommend.chatrecommend.adapter.ChatRecommendCardListBaseInfoAdapter;
import com.syvero.toon.business.recommend.chatrecommend.bean.ChatRecommendMoreSearchBean;
import com.syvero.toon.business.recommend.chatrecommend.bean.ChatRecommendSearchBean;
import com.syvero.toon.business.recommend.chatrecommend.contract.ChatRecommendMoreSearchResultContract;
import com.syvero.toon.business.recommend.chatrecommend.presenter.ChatRecommendMoreSearchResultPresenter;
import com.syvero.toon.common.base.BaseFragment;
import com.syvero.toon.common.ui.view.Header;

import java.util.List;

@NBSInstrumented
public class ChatRecommendMoreSearchResultFragment extends BaseFragment implements ChatRecommendMoreSearchResultContract.View, AdapterView.OnItemClickListener {
    private ChatRecommendMoreSearchResultContract.Presenter mPresenter;
    private ListView searchResultListView;
    private ChatRecommendCardListBaseInfoAdapter<ChatRecommendSearchBean> mAdapter;

    private ChatRecommendMoreSearchBean moreBeans;


    @Override
    protected Header onCreateHeader(RelativeLayout headerLayout) {
        mPresenter = new ChatRecommendMoreSearchResultPresenter(this);
        if (getArguments() != null) {
            // With no arguments, moreBeans stays null and loadData passes null to the presenter.
            moreBeans = (ChatRecommendMoreSearchBean) getArguments().getSerializable("moreBeans");
            int chatType = getArguments().getInt("chatType", 0);
            String myFeedId = getArguments().getString("myFeedId");
            String talker = getArguments().getString("talker");
            mPresenter.init(chatType,myFeedId,talker);
        }
        Header.Builder builder = new Header.Builder(getActivity(), headerLayout);
        builder.setTitle(R.string.chat_recommend_serach_result);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Back closes the whole host activity instead of popping this fragment.
                getActivity().finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return builder.build();
    }

    private void loadData(ChatRecommendMoreSearchBean bean) {
        mPresenter.loadData(bean);
    }

    @Override
    protected View onCreateContentView() {
        View mView = View.inflate(getActivity(),R.layout.chat_recommend_fragment_search_result_view,null);
        searchResultListView = (ListView) mView.findViewById(R.id.lv_search_result);
        searchResultListView.setOnItemClickListener(this);
        loadData(moreBeans);
        return mView;
    }

    @Override
    public void setPresenter(ChatRecommendMoreSearchResultContract.Presenter presenter) {

    }

    @Override
    public void showAllData(List<ChatRecommendSearchBean> lists,String serachKey) {
        if(mAdapter==null){
            // The first result creates the adapter along with the search key; later results reuse
            // it through updateData.
            mAdapter = new ChatRecommendCardListBaseInfoAdapter<ChatRecommendSearchBean>(getActivity(),lists,serachKey);
            searchResultListView.setAdapter(mAdapter);
        }else{
            mAdapter.updateData(lists,serachKey);
        }
    }


    @Override
    public Context getContext() {
        // Returns the host activity, which can be null once the fragment is detached.
        return getActivity();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // Rows exist only after showAllData has set the adapter, so a tapped row is resolved
        // against that adapter.
        mPresenter.setOnItemClick(mAdapter,position);
        NBSEventTraceEngine.onItemClickExit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter and presenter references are dropped after onDestroyPresenter. The null
        // check also covers a presenter that was already cleared.
        mAdapter = null;
        if(mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }

}
