/*
 * Shows the user's own cards in a list that cannot be pulled to refresh. The presenter is created
 * in onCreateContentView and asked for data on every onStart. It delivers the feeds through
 * showMyCardData, which replaces the adapter each time. Item clicks are forwarded unchanged to the
 * presenter.
 */
package com.syvero.toon.business.basicmodule.card.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.card.R;
import com.syvero.toon.business.basicmodule.card.adapter.CardListAdapter;
import com.syvero.toon.business.basicmodule.card.contract.QRCodeOfMineContract;
import com.syvero.toon.business.basicmodule.card.presenter.QRCodeOfMinePresenter;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.pulltorefresh.PullToRefreshBase;
import com.syvero.toon.common.ui.view.pulltorefresh.PullToRefreshListView;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.List;

@NBSInstrumented
public class QRCodeOfMineActivity extends BaseTitleActivity implements QRCodeOfMineContract.View, AdapterView.OnItemClickListener {
    private PullToRefreshListView mListView;
    private QRCodeOfMinePresenter mPresenter;

    @Override
    public Header onCreateHeader(RelativeLayout relativeLayout) {
        Header.Builder builder = new Header.Builder(this, relativeLayout);
        builder.setTitle(R.string.my_scanner_title);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        mPresenter = new QRCodeOfMinePresenter(this);
        View contentView = View.inflate(this, R.layout.activity_card_list, null);
        mListView = (PullToRefreshListView) contentView.findViewById(R.id.card_list);
        // With pull-to-refresh disabled, the list reloads only through onStart.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView.setOnItemClickListener(this);
        return contentView;
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Because this runs on each onStart, returning to the screen fetches the data again.
        mPresenter.getData();
    }

    @Override
    public void showMyCardData(List<TNPFeed> items) {
        // A new adapter is built for every delivery, replacing the previous list contents.
        CardListAdapter adapter = new CardListAdapter(this, items);
        mListView.setAdapter(adapter);
    }

    @Override
    public void setPresenter(QRCodeOfMineContract.Presenter presenter) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mPresenter.myCardListClick(parent, view, position, id);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // The presenter is released and set to null before super.onDestroy runs.
        mPresenter.onDestroyPresenter();
        mPresenter = null;
        super.onDestroy();
    }
}
