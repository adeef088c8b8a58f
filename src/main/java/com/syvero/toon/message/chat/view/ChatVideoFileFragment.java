/*
 * Lists the phone's videos in a plain ListView. onCreateView fills the list with
 * ChatDocFileFragment's FileListAdapter, then creates a ChatVideoFilePresenter and asks it for the
 * files. The presenter answers through showVideoFiles and refreshItem, and a tap passes the item
 * and its position to chooseVideo.
 */
package com.syvero.toon.message.chat.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solvotec.im.process.chat.MessageFileBean;
import com.syvero.toon.message.chat.contract.ChatVideoFileContact;
import com.syvero.toon.message.chat.presenter.ChatVideoFilePresenter;

import java.util.List;

/**
 * The videos page of ChatChooseFileActivity: the phone's videos, a tap chooses one.
 */
public class ChatVideoFileFragment extends Fragment implements ChatVideoFileContact.View {

    private ChatVideoFileContact.Presenter mPresenter;
    private ChatDocFileFragment.FileListAdapter mAdapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        mAdapter = new ChatDocFileFragment.FileListAdapter(getActivity());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mPresenter != null) {
                    mPresenter.chooseVideo(mAdapter.getItem(position), position);
                }
            }
        });
        // The adapter exists before getVideoFiles runs, so a reply from the presenter has an
        // adapter to fill.
        mPresenter = new ChatVideoFilePresenter(this);
        mPresenter.getVideoFiles();
        return listView;
    }

    @Override
    public void showVideoFiles(List<MessageFileBean> fileInfos) {
        mAdapter.setFiles(fileInfos);
    }

    @Override
    public void refreshItem(MessageFileBean fileInfo, int position) {
        // Both arguments are ignored; the whole list is redrawn from the adapter's current data.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setPresenter(ChatVideoFileContact.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onDestroy() {
        // The presenter is released and nulled, so taps after this no longer reach it.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
        super.onDestroy();
    }
}
