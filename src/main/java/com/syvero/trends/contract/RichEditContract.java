/*
 * Declares the rich editor's view and presenter. Many methods appear on both sides with matching
 * shapes (bottom toolbar, emoji and keyboard state, vertical scrolling, the follow-scroll family,
 * clickEdtBlock), so a signature change on one side usually needs the same change on the other.
 * The presenter also opens the photo, video, camera, map, preview and authorization screens and
 * declares onActivityResult, and publishing state reaches the view through setPublishEnable.
 */
package com.syvero.trends.contract;

import android.content.Intent;
import android.widget.EditText;
import com.syvero.toon.business.contact.bean.ContactHeadBean;
import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.trends.bean.ContentBean;
import com.syvero.trends.bean.RichEditContentBean;
import com.syvero.trends.bean.TrendsLocation;
import com.syvero.trends.config.RichEditConfig;
import java.util.ArrayList;
import java.util.List;

/**
 * Contract of the rich editor: the view is RichEditActivity, the presenter RichEditPresenter.
 */
public interface RichEditContract {

    interface View extends IBaseExtraView<Presenter> {
        void followScroll();
        void followScroll(int position, long delay);
        void followScrollBotton();
        void followScrollCurrent(int position);
        void followScrollCurrent(int position, int distance);
        void showBottonTool();
        void hideBottonTool();
        boolean isEmojiOpen();
        /**
         * The second flag is named isClickFooter here and isBelow on the presenter, in the same
         * position.
         */
        void clickEdtBlock(EditText editText, boolean isClickFooter);
        void setScrollVertically(boolean usable);
        /**
         * isEmpty exists only on this side; the presenter's setPublishEnable carries just enable.
         */
        void setPublishEnable(boolean enable, boolean isEmpty);
        int getPictureNum();
        void setPermisson(String text, ArrayList<ContactHeadBean> invisibleIds, int permissonType);
        void setLocation(String text);
        void setSourceCannel(int sourceCannel);
        boolean getKeyboardPop();
        /**
         * Takes an ArrayList, so a plain List must be copied into one before it is passed.
         */
        void setData(ArrayList<ContentBean> data);
        void setRichEditContentBean(RichEditContentBean richEditContentBean);
        void performFirsetFocus();
    }

    interface Presenter extends IBasePresenter<View> {
        void initData(Intent intent);
        void dealWithContentData(RichEditContentBean richEditContentBean);
        void showBottonTool();
        void hideBottonTool();
        boolean isEmojiOpen();
        void setScrollVertically(boolean useable);
        void openMapLocation(int request, int type);
        void openPhotoSelect(int pictureNum);
        void openPhotoVideoSelect(int pictureNum);
        void openPhotoPreViewActivity(List<ContentBean> mBeanList, int position);
        void stepExec(List<ContentBean> beanList);
        void openAuthorizeActivity(int permissionType);
        void onActivityResult(int requestCode, int resultCode, Intent data);
        void setLocation(TrendsLocation location);
        void setCallFromH5(boolean callFromH5);
        void setTrendsSynchronized(boolean trendsSynchronized);
        RichEditConfig getConfig();
        void openRichCameraActivity(int cameraOperationOptions, int requestCode);
        void openVideoPlayActivity(ContentBean videoContentBean);
        /**
         * Fully qualified as android.view.View, since View names the nested interface.
         */
        void openVideoPlayActivity(ContentBean videoContentBean, android.view.View view);
        boolean getKeyboardPop();
        void setPublishEnable(boolean enable);
        void followScrollBotton();
        void followScroll();
        /**
         * The presenter calls the follow-scroll position index and its second int bottom, where
         * the view uses position and distance.
         */
        void followScroll(int index, long delay);
        void followScrollCurrent(int index);
        void followScrollCurrent(int index, int bottom);
        void clickEdtBlock(EditText editText, boolean isBelow);
        void normalToWrite(List<ContentBean> list);
    }
}
