/*
 * Backs the feedback form. initData builds the question types from a string array,
 * onActivityResult collects picked pictures into mPictures, and getLogUrl marks that a log may be
 * attached. commitData validates the text and sends the type, content, picture paths and log flag
 * to the server. mPictures and mWithLog persist for the presenter's lifetime, so pictures added
 * earlier are still sent. A successful send finishes the activity with RESULT_OK.
 */
package com.syvero.user.setting.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.syvero.network.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.user.common.tnp.ReportImageSource;
import com.syvero.user.setting.bean.FeedBackQuestionBean;
import com.syvero.user.setting.contract.PersonalFeedBackContract;
import com.syvero.user.setting.model.SettingModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import syvero.com.user.R;

/**
 * Presenter of the feedback form: the types, the chosen pictures (at most four) and sending it all
 * to the server.
 */
public class PersonalFeedBackPresenter implements PersonalFeedBackContract.Presenter {

    private static final int MAX_PICTURES = 4;

    private PersonalFeedBackContract.View mView;
    private final SettingModel mModel = new SettingModel();
    private final List<ReportImageSource> mPictures = new ArrayList<>();
    /**
     * False until getLogUrl is called. It is never reset, so once set it stays set for this
     * presenter.
     */
    private boolean mWithLog;

    public PersonalFeedBackPresenter(PersonalFeedBackContract.View view) {
        mView = view;
    }

    @Override
    public void initData() {
        List<FeedBackQuestionBean> types = new ArrayList<>();
        for (String item : mView.getContext().getResources().getStringArray(R.array.user_feedback_types)) {
            // Each array entry must hold "type|name". The pipe is escaped because split takes a
            // regex, so "a|b" yields type "a" and name "b".
            String[] parts = item.split("\\|");
            FeedBackQuestionBean bean = new FeedBackQuestionBean();
            bean.setType(parts[0]);
            bean.setName(parts[1]);
            // Only the first entry starts selected, since the list is empty just for that one.
            bean.setSelect(types.isEmpty());
            types.add(bean);
        }
        mView.showQuestionType(types);
    }

    /**
     * A message-service problem sends the message log along.
     */
    @Override
    public void getLogUrl() {
        mWithLog = true;
    }

    @Override
    public void commitData(String content, String type, boolean withLog) {
        // Input made only of spaces, such as "   ", fails the trim check, so nothing is sent and a
        // toast asks for content.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
            ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.feedback_empty));
            return;
        }
        Map<String, Object> feedback = new HashMap<>();
        feedback.put("type", type);
        feedback.put("content", content.trim());
        List<String> paths = new ArrayList<>();
        for (ReportImageSource picture : mPictures) {
            paths.add(picture.getPath());
        }
        feedback.put("pictures", paths);
        // The log goes along only when the caller asks for it and getLogUrl has been called
        // before.
        feedback.put("withLog", withLog && mWithLog);
        mModel.addFeedback(feedback)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof RxError) {
                            ToastUtil.showTextViewPrompt(ErrorCodeUtil.getMessage(((RxError) e).errorCode).userMessage);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        if (mView != null) {
                            Activity activity = (Activity) mView.getContext();
                            // RESULT_OK is what HelpAndBackPresenter.dealBackData waits for before
                            // showing its thanks toast.
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                        }
                    }
                });
    }

    /**
     * Adds the pictures the album or the camera returned, up to four in all.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        List<Uri> uris = new ArrayList<>();
        // Multiple selection arrives as ClipData and a single pick as getData. ClipData wins when
        // both are present.
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                uris.add(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            // Extra pictures are dropped silently. With 3 stored and 2 returned, only the first
            // new one is added, giving 4.
            if (mPictures.size() < MAX_PICTURES) {
                ReportImageSource source = new ReportImageSource();
                source.setPath(uri.toString());
                mPictures.add(source);
            }
        }
        // The view gets a copy, so changes it makes do not alter mPictures.
        mView.showImageData(new ArrayList<>(mPictures));
    }

    @Override
    public void onDestroyPresenter() {
        mView = null;
    }
}
