/*
 * Lists the phone's files that match this page's suffixes and passes a tapped file to the
 * presenter. onCreateView builds the list and adapter, then creates the presenter and asks it for
 * the files. The presenter answers through showDocFiles and refreshItem, both of which redraw the
 * adapter. Subclasses change only getSuffixes to list other kinds of files, and the presenter is
 * released in onDestroy.
 */
package com.syvero.toon.message.chat.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvotec.im.R;
import com.solvotec.im.process.chat.MessageFileBean;
import com.syvero.toon.message.chat.contract.ChatDocFileContact;
import com.syvero.toon.message.chat.presenter.ChatDocFilePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The documents page of ChatChooseFileActivity: the phone's document files, a tap chooses one.
 */
public class ChatDocFileFragment extends Fragment implements ChatDocFileContact.View {

    /**
     * Passed as the filter to getDocFiles when the view is created.
     */
    private static final String[] DOC_SUFFIXES = {".doc", ".docx", ".xls", ".xlsx", ".ppt", ".pptx", ".pdf", ".txt"};

    private ChatDocFileContact.Presenter mPresenter;
    private FileListAdapter mAdapter;

    /**
     * @return the file name endings this page lists
     */
    protected String[] getSuffixes() {
        // Read once per view creation, so a subclass override takes effect from the first load on.
        return DOC_SUFFIXES;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        mAdapter = new FileListAdapter(getActivity());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mPresenter != null) {
                    // The tapped file and its position go to the presenter; no selection happens
                    // in this class.
                    mPresenter.chooseDoc(mAdapter.getItem(position), position);
                }
            }
        });
        // The adapter is created first because answers to getDocFiles come back through
        // showDocFiles, which needs mAdapter.
        mPresenter = new ChatDocFilePresenter(this);
        mPresenter.getDocFiles(getSuffixes());
        return listView;
    }

    @Override
    public void showDocFiles(List<MessageFileBean> fileInfos) {
        mAdapter.setFiles(fileInfos);
    }

    @Override
    public void refreshItem(MessageFileBean fileInfo, int position) {
        // Redraws the whole list; the file and position passed in are not used.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setPresenter(ChatDocFileContact.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            // Clearing the field makes the tap handler skip the presenter from now on.
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
        super.onDestroy();
    }

    /**
     * Rows of files: the name, and a mark that is selected while the file is chosen (status 2).
     */
    static class FileListAdapter extends BaseAdapter {

        private final Context mContext;
        private List<MessageFileBean> mFiles = new ArrayList<>();

        FileListAdapter(Context context) {
            mContext = context;
        }

        void setFiles(List<MessageFileBean> files) {
            // A null list becomes an empty one so getCount never sees null; any other list is used
            // as given, without a copy.
            mFiles = files == null ? new ArrayList<MessageFileBean>() : files;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mFiles.size();
        }

        @Override
        public MessageFileBean getItem(int position) {
            return mFiles.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id, so ids change whenever setFiles replaces the
            // list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A row handed back by the list is reused; only a missing one is inflated.
                convertView = View.inflate(mContext, R.layout.item_chat_resources, null);
            }
            MessageFileBean file = getItem(position);
            ((TextView) convertView.findViewById(R.id.tv_chat_resources_title)).setText(file.getTitle());
            ImageView check = (ImageView) convertView.findViewById(R.id.iv_chat_resources_check);
            // A null status counts as not chosen, and the null check also guards the unboxing in
            // the comparison.
            check.setSelected(file.getStatus() != null && file.getStatus() == ChatChooseFileActivity.FILE_SELECTED);
            return convertView;
        }
    }
}
