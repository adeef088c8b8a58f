/*
 * Posts a report form as JSON to the report service and turns the answer into success or failure
 * on a ToonModelListener. The request runs on the io scheduler, and every callback arrives on the
 * Android main thread.
 */
package com.syvero.toon.business.frame.model;

import android.support.v4.util.Pair;

import com.syvero.network.common.ToonServiceRxWrapper;
import com.syvero.toon.business.frame.bean.TNPReportInputForm;
import com.syvero.toon.business.frame.contract.ReportIntroduceContract;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ToonModelListener;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Sends reports to the report service.
 */
public class ReportModel implements ReportIntroduceContract.Model {

    /**
     * Together with URL_SUBMIT_REPORT, this names the endpoint that addPostJsonRequest posts to.
     */
    static final String DOMAIN = "api.report.example";
    static final String URL_SUBMIT_REPORT = "/user/submitReport";

    @Override
    public void submitReport(TNPReportInputForm reportInputForm, final ToonModelListener<Object> toonModelListener) {
        ToonServiceRxWrapper.getInstance().addPostJsonRequest(DOMAIN, URL_SUBMIT_REPORT, reportInputForm)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Pair<MetaBean, Object>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport or wrapper errors map to RxError's errorCode, or to -1 for any
                        // other Throwable.
                        toonModelListener.onFail(e instanceof RxError ? ((RxError) e).errorCode : -1);
                    }

                    @Override
                    public void onNext(Pair<MetaBean, Object> answer) {
                        // A missing answer or a missing meta counts as a failure with code -1, so
                        // no success is reported without a meta.
                        if (answer == null || answer.first == null) {
                            toonModelListener.onFail(-1);
                        } else if (answer.first.getCode() != 0) {
                            // Only a meta code of 0 counts as success; any other code is handed to
                            // onFail unchanged.
                            toonModelListener.onFail(answer.first.getCode());
                        } else {
                            toonModelListener.onSuccess(answer.first, answer.second);
                        }
                    }
                });
    }
}
