/*
 * Loads the report reasons from a string array resource into the view, remembers which row the
 * user tapped, and on the right button builds a TNPReportInputForm from the constructor's feed ids
 * and type, the chosen reason and the reported object as JSON. getReportListData must run first,
 * because taps are ignored while mReasons is null. A commit is ignored until a reason is chosen. A
 * successful submit toasts and closes the screen, and a failure toasts the message mapped from the
 * error code. onDestroyPresenter clears the view, so a reply that arrives after the screen has
 * gone does nothing.
 */
package com.syvero.toon.business.frame.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.syvero.customization.ToonConfigs;
import com.syvero.frame.R;
import com.syvero.network.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.apps.view.CommonWebActivity;
import com.syvero.toon.business.frame.bean.TNPReportInputForm;
import com.syvero.toon.business.frame.config.FrameConfig;
import com.syvero.toon.business.frame.contract.ReportContract;
import com.syvero.toon.business.frame.contract.ReportIntroduceContract;
import com.syvero.toon.business.frame.model.ReportModel;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ToonModelListener;
import com.syvero.toon.common.utils.ToastUtil;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * Reporting a card or its content: the reasons to choose from, then the report sent with the
 * chosen reason and the reported content.
 */
public class ReportListPresenter implements ReportContract.Presenter {

    private ReportContract.View mView;
    private ReportIntroduceContract.Model mModel;
    private final String myFeedId;
    private final String reportFeedId;
    private final String type;
    private final Serializable reportObject;
    private List<String> mReasons;
    /**
     * Set to -1 while no reason is chosen; onRightButtonClick returns while it is negative, so the
     * commit button does nothing until a row is picked.
     */
    private int mChosen = -1;

    public ReportListPresenter(ReportContract.View view, String myFeedId, String reportFeedId, String type,
                               Serializable reportObject) {
        mView = view;
        mModel = new ReportModel();
        this.myFeedId = myFeedId;
        this.reportFeedId = reportFeedId;
        this.type = type;
        this.reportObject = reportObject;
    }

    @Override
    public void getReportListData() {
        // The list is fixed-size and backed by the resource array; it is only read by index.
        mReasons = Arrays.asList(mView.getContext().getResources().getStringArray(R.array.report_reasons));
        mView.setValueData(mReasons);
    }

    @Override
    public void onItemClickListener(AdapterView<?> parent, android.view.View view, int position, long id) {
        // Taps outside the loaded reasons, or taps before they have loaded, are dropped, so
        // mChosen always indexes a real entry of mReasons.
        if (mReasons == null || position < 0 || position >= mReasons.size()) {
            return;
        }
        mChosen = position;
        mView.setNotifyTip(position);
        mView.setRightButtonCanCommit();
    }

    @Override
    public void onRightButtonClick(android.view.View view) {
        if (mChosen < 0) {
            return;
        }
        TNPReportInputForm form = new TNPReportInputForm();
        form.setMyFeedId(myFeedId);
        form.setReportFeedId(reportFeedId);
        form.setType(type);
        form.setReason(mReasons.get(mChosen));
        if (reportObject != null) {
            // With no reported object the content field is left unset; otherwise the whole object
            // goes to the form as its Gson JSON text.
            form.setContent(new Gson().toJson(reportObject));
        }
        mModel.submitReport(form, new ToonModelListener<Object>() {
            @Override
            public void onSuccess(MetaBean meta, Object data) {
                // The view is null once onDestroyPresenter has run, so a late success neither
                // toasts nor finishes; the cast below requires the view's context to be an
                // Activity.
                if (mView == null) {
                    return;
                }
                ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.report_success));
                ((Activity) mView.getContext()).finish();
            }

            @Override
            public void onFail(int errorCode) {
                ToastUtil.showTextViewPrompt(ErrorCodeUtil.getMessage(errorCode).userMessage);
            }
        });
    }

    /**
     * Opens the page a reporter needs to know, where the build names one.
     */
    @Override
    public void onReportMayKnowClick() {
        // The empty default means that a build without REPORT_URL configured opens nothing when
        // this is tapped.
        String url = ToonConfigs.getInstance().getString(FrameConfig.REPORT_URL, "");
        if (TextUtils.isEmpty(url) || mView == null) {
            return;
        }
        Intent intent = new Intent(mView.getContext(), CommonWebActivity.class);
        intent.putExtra("uri", url);
        intent.putExtra("title", mView.getContext().getString(R.string.report_need_know));
        mView.getContext().startActivity(intent);
    }

    /**
     * No screen of this one answers with a result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDestroyPresenter() {
        mView = null;
    }
}
