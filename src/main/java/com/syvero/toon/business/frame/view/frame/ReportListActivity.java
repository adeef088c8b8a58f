/*
 * Shows a report screen: a list of reasons supplied by the presenter and a clickable notice row,
 * under a title bar whose back button closes the screen and whose next button is handed to the
 * presenter. The presenter is built from the launching intent's extras and holds the logic. This
 * activity forwards clicks, item selections, activity results and destruction to it. The presenter
 * calls back through setValueData, setNotifyTip and setRightButtonCanCommit to fill the list, mark
 * a row and unlock the next button.
 */
package com.syvero.toon.business.frame.view.frame;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.frame.R;
import com.syvero.toon.business.frame.adapter.ReportListAdapter;
import com.syvero.toon.business.frame.contract.ReportContract;
import com.syvero.toon.business.frame.presenter.ReportListPresenter;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;

import java.io.Serializable;
import java.util.List;

public class ReportListActivity extends BaseTitleActivity implements ReportContract.View {
    private View mView;
    private ListView mListView;
    private RelativeLayout groupSortRl;
    /**
     * Created in initDataFromFront from the intent extras; every handler below dereferences it, so
     * it must exist before the header buttons, list or lifecycle callbacks fire.
     */
    private ReportContract.Presenter presenter;
    private ReportListAdapter adapter;

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();

        if (getIntent() != null) {
            String myFeedId = getIntent().getStringExtra("myFeedId");
            String reportFeedId = getIntent().getStringExtra("reportFeedId");
            String type = getIntent().getStringExtra("type");
            Serializable reportObject = getIntent().getSerializableExtra("reportObject");
            // All four extras are passed through unchanged; a missing extra arrives as null, and
            // the serializable report object is left for the presenter to interpret.
            presenter = new ReportListPresenter(this, myFeedId, reportFeedId, type, reportObject);
        }
    }

    @Override
    public Header onCreateHeader(RelativeLayout contentLayout) {
        Header.Builder header = new Header.Builder(this, contentLayout);
        header.setTitle(R.string.tnc_report);
        header.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                ReportListActivity.this.finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // The next button only forwards the click; what happens on it is decided by the presenter.
        header.setRightButton(R.string.next, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                presenter.onRightButtonClick(view);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        return header.build();
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        // Asks the presenter for the list content, which comes back through setValueData.
        presenter.getReportListData();
    }

    @Override
    public View onCreateContentView() {
        // The inherited header's next button starts disabled and stays so until the presenter
        // calls setRightButtonCanCommit.
        mHeader.setRightBtnEnable(false);
        mView = View.inflate(getContext(), R.layout.report_activity_view, null);
        mListView = (ListView) mView.findViewById(R.id.choose_report_value_list);
        mListView.setFooterDividersEnabled(false);
        // The adapter starts with no data so the list has an adapter at once; setValueData later
        // fills this same instance.
        adapter = new ReportListAdapter(getContext(), null);
        mListView.setAdapter(adapter);
        groupSortRl = (RelativeLayout) mView.findViewById(R.id.rl_report_need_know);
        return mView;
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                presenter.onItemClickListener(parent, view, position, id);
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        groupSortRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                presenter.onReportMayKnowClick();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    public void setValueData(List<String> datas) {
        // The null branch covers a call made while no adapter exists; otherwise the existing
        // adapter takes the new list in place.
        if (adapter == null) {
            adapter = new ReportListAdapter(getContext(), datas);
            mListView.setAdapter(adapter);
        } else {
            adapter.setData(datas);
        }
    }

    @Override
    public void setNotifyTip(int position) {
        // Ignored while no adapter exists; the position is handed to the adapter as is.
        if (adapter != null) {
            adapter.setNotifyTip(position);
        }
    }

    @Override
    public void setPresenter(ReportContract.Presenter presenter) {

    }

    @Override
    public void setRightButtonCanCommit() {
        mHeader.setRightBtnEnable(true);
    }

    @Override
    public Context getContext() {
        // The activity itself is the context, used for inflating the layout and for the adapter.
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tells the presenter the screen is gone, after the base class has finished its own
        // teardown.
        presenter.onDestroyPresenter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from screens started from here are passed on to the presenter, which decides
        // what they mean.
        presenter.onActivityResult(requestCode, resultCode, data);
    }
}
