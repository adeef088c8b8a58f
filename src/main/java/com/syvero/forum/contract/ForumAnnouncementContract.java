/*
 * Declares the announcement list screen. The Model fetches TNPGroupAfficheOutput and removes
 * content as rx Observables. The Presenter handles clicks, long clicks and activity results, and
 * the View shows the list and a delete confirmation. View and Presenter extend the raw
 * IBaseExtraView and IBasePresenter with no type argument, so the view is not statically bound to
 * this Presenter.
 */
package com.syvero.forum.contract;

import android.content.Intent;
import android.widget.AdapterView;

import com.syvero.forum.bean.ForumAnnouncementBean;
import com.syvero.forum.bean.TNPGetGroupAfficheInputForm;
import com.syvero.forum.bean.TNPGroupAfficheOutput;
import com.syvero.forum.bean.TNPRemoveGroupContentInput;
import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;

import java.util.List;

import rx.Observable;

public interface ForumAnnouncementContract {

    interface  View extends IBaseExtraView{

        void showData(List<ForumAnnouncementBean> allData);

        void refreshView();

        void showTextViewPrompt(String s);

        /**
         * Carries the same bean-and-position pair that deleteAnnouncement takes, so a confirmed
         * dialog can pass them straight back.
         */
        void showDeleteDialog(ForumAnnouncementBean forumAnnouncementBean, int position);
    }

    interface  Model{

        Observable<TNPGroupAfficheOutput> getListGroupAnnouncement(TNPGetGroupAfficheInputForm tnpGetGroupAfficheInputForm);

        /**
         * Emits Object, so callers learn only whether the removal succeeded or failed, not any
         * payload.
         */
        Observable<Object> removeGroup(TNPRemoveGroupContentInput tnpRemoveGroupContentInput);

    }


    interface  Presenter extends IBasePresenter{

        void loadData();
          void rightButtonClick();
        void dealBackData(int requestCode, int resultCode, Intent data);
        /**
         * android.view.View is fully qualified because the bare name View here means the nested
         * contract interface.
         */
        void  listItemClick(AdapterView<?> parent, android.view.View view, int position, long id);
        void  onItemLongClickListener(AdapterView<?> parent, android.view.View view, int position, long id);

        void deleteAnnouncement(ForumAnnouncementBean forumAnnouncementBean,int  position);
    }
}
