/*
 * Loads document-like files for the file chooser and toggles their selection. Files are queried
 * off the main thread from the view's context and shown when the list arrives. Each toggle redraws
 * the row and then sends the bean on RxBus. The view's context must be the ChatChooseFileActivity,
 * because that activity holds the current list of chosen files.
 */
package com.syvero.toon.message.chat.presenter;

import com.solvotec.im.process.chat.MessageFileBean;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.message.chat.contract.ChatDocFileContact;
import com.syvero.toon.message.chat.model.ChatDocFileModel;
import com.syvero.toon.message.chat.view.ChatChooseFileActivity;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter of the document and other-file pages of the file chooser; choices go to
 * ChatChooseFileActivity through RxBus, with the same limits as the video page (9 files, 666M
 * each).
 */
public class ChatDocFilePresenter implements ChatDocFileContact.Presenter {

    private ChatDocFileContact.View mView;
    private ChatDocFileContact.Model mModel;

    public ChatDocFilePresenter(ChatDocFileContact.View view) {
        mView = view;
        mModel = new ChatDocFileModel();
    }

    @Override
    public void getDocFiles(String... suffixes) {
        // Without a view there is no context to query with, so nothing is loaded.
        if (mView == null) {
            return;
        }
        // The suffixes are passed to the model as given. The query runs on io and the list comes
        // back on the main thread.
        mModel.getDocFiles(mView.getContext(), suffixes)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<MessageFileBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<MessageFileBean> fileInfos) {
                        // The page may have closed before the list arrives.
                        if (mView != null) {
                            mView.showDocFiles(fileInfos);
                        }
                    }
                });
    }

    @Override
    public void chooseDoc(MessageFileBean fileInfo, int position) {
        if (fileInfo == null || mView == null) {
            return;
        }
        // A null status counts as unselected, so tapping a fresh item selects it. Any other status
        // deselects it.
        boolean isChoose = fileInfo.getStatus() == null || fileInfo.getStatus().intValue() == ChatChooseFileActivity.FILE_UNSELECTED;
        if (isChoose) {
            // The size is checked before the count. A null size passes, and a file exactly at the
            // limit is refused because the test is >=.
            if (fileInfo.getSize() != null && fileInfo.getSize() >= 698351616L) {
                ToastUtil.showTextViewPrompt("单文件传送上限为666M!");
                return;
            }
            // The context is cast to ChatChooseFileActivity. With 9 files already chosen, a tenth
            // is refused. Deselecting skips both checks.
            List<MessageFileBean> chooseFiles = ((ChatChooseFileActivity) mView.getContext()).getChooseFiles();
            if (chooseFiles != null && chooseFiles.size() >= 9) {
                ToastUtil.showTextViewPrompt("最多只能传送9个文件!");
                return;
            }
            fileInfo.setStatus(ChatChooseFileActivity.FILE_SELECTED);
        } else {
            fileInfo.setStatus(ChatChooseFileActivity.FILE_UNSELECTED);
        }
        // The row is redrawn first, then the bean goes out on RxBus with its new status so the
        // activity can update its chosen list.
        mView.refreshItem(fileInfo, position);
        RxBus.getInstance().send(fileInfo);
    }

    @Override
    public void onDestroyPresenter() {
        mView = null;
        mModel = null;
    }
}
