/*
 * Declares the view, presenter and model roles for a full-screen photo viewer over chat images.
 * The Model is filled from a ChatImageListBean and then serves image beans by list or by index.
 * The Presenter handles taps and exit, can open a file preview from a server URL, and reports the
 * current index. The View receives the preview data with a starting index.
 */
package com.syvero.toon.message.chat.contract;

import android.app.Activity;

import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.message.chat.bean.ChatImageListBean;
import com.solvotec.im.process.chat.MessageImageBean;
import com.solvotec.im.process.chat.MessagePreviewBean;

import java.util.List;

public interface ChatPhotoPreviewContract {
    interface View extends IBaseView<Presenter>{
        void setDataList(MessagePreviewBean messagePreviewBean,int index);
        Activity getContext();

       void onBackPhoto();
    }

    interface Presenter extends IBasePresenter<View>{
        /**
         * isSingleTap lets one method cover both single and other taps on the image at index.
         */
        void tapPhoto(int index, boolean isSingleTap);

        void finishActivity();

        void startFilePreview(String serverUrl, String fileName);

        int getIndex();

    }

    interface Model{
        void initImageUrlList(ChatImageListBean baseImages);

        List<MessageImageBean> getPhotoUriList();

        /**
         * Looks up by position in the list that initImageUrlList filled.
         */
        MessageImageBean getImageUrlBean(int index);
    }
}
