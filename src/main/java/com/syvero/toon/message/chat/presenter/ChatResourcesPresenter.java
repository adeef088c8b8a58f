/*
 * Lists one chat's files from RelationResourceDBMgr and runs a selection mode over them. mFiles
 * holds the loaded rows, and mIndexArray holds one 0/1 slot per row. Both arrays are rebuilt
 * together, so their lengths always match. Clicks either flip a slot or open a preview message
 * built from the row. Deleting removes the marked ids, leaves selection mode and reloads.
 */
package com.syvero.toon.message.chat.presenter;

import android.text.TextUtils;

import com.solvotec.im.R;
import com.solvotec.im.process.chat.ChatMessageBean;
import com.solvotec.im.process.chat.MessageFileBean;
import com.solvotec.im.process.utils.MsgUtils;
import com.syvero.toon.message.chat.contract.ChatResourcesContract;
import com.syvero.toon.message.chat.dao.RelationResourceDBMgr;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of the chat's file list: the files of the chat from the local database, selection,
 * opening and deletion.
 */
public class ChatResourcesPresenter implements ChatResourcesContract.Presenter {

    /** message type of a file message */
    private static final int MSG_TYPE_FILE = 14;

    private ChatResourcesContract.View mView;
    private String mChatId;
    private String mMyFeedId;
    private int mChatType;
    /**
     * True while the page is in selection mode.
     */
    private boolean mIsSelected;
    private List<MessageFileBean> mFiles = new ArrayList<>();
    /**
     * One slot per entry of mFiles, where 1 is chosen and 0 is not. Every load and every mode
     * toggle rebuilds it as all zeros.
     */
    private int[] mIndexArray = new int[0];

    public ChatResourcesPresenter(ChatResourcesContract.View view) {
        mView = view;
    }

    @Override
    public void setChatInfo(String chatId, String myFeedId, int chatType) {
        mChatId = chatId;
        mMyFeedId = myFeedId;
        mChatType = chatType;
    }

    @Override
    public void loadData() {
        // An empty chat id skips the query and gives an empty list. The id is rebuilt with the
        // chat type, and my card is passed only for chat type 52.
        List<MessageFileBean> files = TextUtils.isEmpty(mChatId) ? null
                : RelationResourceDBMgr.getmInstance().getFileInfos(MsgUtils.rebuildId(mChatType, mChatId),
                mChatType == 52 ? mMyFeedId : null);
        mFiles = files == null ? new ArrayList<MessageFileBean>() : files;
        mIndexArray = new int[mFiles.size()];
        if (mView != null) {
            mView.refreshView(mIsSelected, mIndexArray, mFiles);
        }
    }

    @Override
    public void changeSelectedStatus() {
        // Toggling in either direction clears all choices.
        mIsSelected = !mIsSelected;
        mIndexArray = new int[mFiles.size()];
        if (mView != null) {
            mView.changePageSelectedStatus(mIsSelected, mIndexArray, mFiles);
        }
    }

    @Override
    public boolean isCanDelete() {
        // Outside selection mode this is always false. Inside, it is true as soon as any slot is
        // 1.
        if (!mIsSelected) {
            return false;
        }
        for (int index : mIndexArray) {
            if (index == 1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void handleOnItemClick(int position) {
        // Positions outside the loaded list are ignored.
        if (mView == null || position < 0 || position >= mFiles.size()) {
            return;
        }
        if (mIsSelected) {
            // In selection mode a click flips the slot, 0 to 1 or 1 to 0, and opens nothing.
            mIndexArray[position] = mIndexArray[position] == 1 ? 0 : 1;
            mView.updateSelectedIndex(mIndexArray);
            return;
        }
        // Outside selection mode the row is wrapped in a file message carrying the chat, talker,
        // card and file, plus the relation id when the row has one.
        MessageFileBean file = mFiles.get(position);
        ChatMessageBean msgBean = new ChatMessageBean();
        msgBean.setMsgType(MSG_TYPE_FILE);
        msgBean.setChatType(mChatType);
        msgBean.setTalker(mChatId);
        msgBean.setMyFeedId(mMyFeedId);
        msgBean.setFileBean(file);
        if (file.getId() != null) {
            msgBean.setRelationSourcesId(file.getId());
        }
        // A MIME type starting with "video/" opens the video preview. A null or other MIME type
        // opens the file preview.
        if (file.getMimeType() != null && file.getMimeType().startsWith("video/")) {
            mView.openVideoPreview(msgBean);
        } else {
            mView.openFilePreview(msgBean);
        }
    }

    @Override
    public void deleteFiles() {
        StringBuilder ids = new StringBuilder();
        // The loop relies on the matching lengths. Slots [1,0,1] over ids 7, 8 and 9 give "7,9",
        // and chosen rows with a null id are skipped.
        for (int i = 0; i < mIndexArray.length; i++) {
            Long id = mFiles.get(i).getId();
            if (mIndexArray[i] == 1 && id != null) {
                ids.append(ids.length() == 0 ? "" : ",").append(id.longValue());
            }
        }
        // With nothing to delete, a toast appears and selection mode stays on.
        if (ids.length() == 0) {
            if (mView != null) {
                mView.showToast(R.string.chat_file_delete_fail);
            }
            return;
        }
        RelationResourceDBMgr.getmInstance().removeFileInfosById(ids.toString());
        // Selection mode is turned off before loadData, so the refresh shows the normal mode. The
        // page is then told about the new state too.
        mIsSelected = false;
        loadData();
        if (mView != null) {
            mView.changePageSelectedStatus(false, mIndexArray, mFiles);
        }
    }

    @Override
    public void onDestroyPresenter() {
        mView = null;
    }
}
