/*
 * Lists the files stored for one chat, filtered to this tab by mime type, and lets the user choose
 * several while select mode is on. The arguments set by newInstance or withArguments carry the
 * chat and the tab; loadFiles reads them, fills mFiles and redraws the list. Two RxBus
 * subscriptions switch select mode and reload the list. They are made each time the view is built
 * and cleared when it is destroyed. Both handlers wipe the choices and send an event with no file
 * and selected false.
 */
package com.syvero.toon.message.chat.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solvotec.im.R;
import com.solvotec.im.process.chat.MessageFileBean;
import com.solvotec.im.process.utils.MsgUtils;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.message.chat.bean.MessageFileResourceEvent;
import com.syvero.toon.message.chat.bean.RefreshFileEvent;
import com.syvero.toon.message.chat.dao.RelationResourceDBMgr;
import com.syvero.toon.message.chat.utils.ChatUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * A tab of the chat's files page: the chat's documents (type 1002) or its other files (type 1003).
 * In select mode (a Boolean on RxBus from the page) a tap chooses or unchooses a file and tells
 * the page with a {@link MessageFileResourceEvent}; a {@link RefreshFileEvent} loads the list again.
 */
public class ChatResourceFileFragment extends Fragment {
    /**
     * Values of the "type" argument, which tells this fragment which tab it is.
     */
    public static final int TYPE_DOC = 1002;
    public static final int TYPE_OTHER = 1003;

    private final List<MessageFileBean> mFiles = new ArrayList<>();
    /**
     * Files chosen in select mode; emptied whenever the mode switches or the list reloads.
     */
    private final Set<MessageFileBean> mChosen = new HashSet<>();
    /**
     * Holds both bus subscriptions so onDestroyView can clear them together; clear, unlike
     * unsubscribe, leaves it usable for the next onCreateView.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    private BaseAdapter mAdapter;
    /**
     * Off at first, so check marks are hidden and taps do nothing until true arrives on RxBus.
     */
    private boolean mIsSelect;

    public static ChatResourceFileFragment newInstance(String talker, String myFeedId, int chatType, int type) {
        return withArguments(new ChatResourceFileFragment(), talker, myFeedId, chatType, type);
    }

    /**
     * Generic so a subclass can reuse the same argument keys and get its own type back.
     */
    static <T extends ChatResourceFileFragment> T withArguments(T fragment, String talker, String myFeedId, int chatType, int type) {
        Bundle bundle = new Bundle();
        bundle.putString("talker", talker);
        bundle.putString("myFeedId", myFeedId);
        bundle.putInt("chatType", chatType);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Whether a file of this mime type belongs on this tab.
     */
    protected boolean accept(String mimeType) {
        // Any mime type the icon lookup maps to the doc icon counts as a document. The type comes
        // from the arguments, so the fragment must be made through newInstance or withArguments,
        // or getArguments is null.
        boolean isDoc = ChatUtils.getInstance().getIconResFromMime(mimeType) == R.drawable.chat_file_icon_doc;
        boolean isVideo = mimeType != null && mimeType.startsWith("video/");
        // The doc tab keeps only documents; the other tab drops documents and any video/ type and
        // keeps everything else.
        return getArguments().getInt("type") == TYPE_DOC ? isDoc : !isDoc && !isVideo;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        mAdapter = new BaseAdapter() {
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
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = View.inflate(getActivity(), R.layout.item_chat_resources, null);
                }
                MessageFileBean file = getItem(position);
                ((TextView) convertView.findViewById(R.id.tv_chat_resources_title)).setText(file.getTitle());
                View check = convertView.findViewById(R.id.iv_chat_resources_check);
                // Check marks show only in select mode, and a mark is lit while its file is in
                // mChosen.
                check.setVisibility(mIsSelect ? View.VISIBLE : View.GONE);
                check.setSelected(mChosen.contains(file));
                return convertView;
            }
        };
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mIsSelect) {
                    MessageFileBean file = mFiles.get(position);
                    // add returns false only when the file was already chosen, and only then does
                    // remove run, so chosen is true after a first tap and false after a second.
                    boolean chosen = mChosen.add(file) || !mChosen.remove(file);
                    sendChoice(file, chosen);
                    // Redraws so the row's check mark follows the set.
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        loadFiles();
        mSubscriptions.add(RxBus.getInstance().toObservable(Boolean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isSelect) {
                        // Switching mode either way drops earlier choices and sends the file-less
                        // event.
                        mIsSelect = isSelect;
                        mChosen.clear();
                        sendChoice(null, false);
                        mAdapter.notifyDataSetChanged();
                    }
                }));
        mSubscriptions.add(RxBus.getInstance().toObservable(RefreshFileEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RefreshFileEvent>() {
                    @Override
                    public void call(RefreshFileEvent event) {
                        // Choices are dropped before the reload, since the new list may no longer
                        // hold those files.
                        mChosen.clear();
                        sendChoice(null, false);
                        loadFiles();
                    }
                }));
        return listView;
    }

    private void sendChoice(MessageFileBean file, boolean chosen) {
        MessageFileResourceEvent event = new MessageFileResourceEvent();
        event.setFileBean(file);
        event.setSelected(chosen);
        RxBus.getInstance().send(event);
    }

    private void loadFiles() {
        Bundle args = getArguments();
        int chatType = args.getInt("chatType");
        List<MessageFileBean> files = RelationResourceDBMgr.getmInstance().getFileInfos(
                MsgUtils.rebuildId(chatType, args.getString("talker")), chatType == 52 ? args.getString("myFeedId") : null);
        // Clearing first makes a reload replace the list rather than add to it.
        mFiles.clear();
        if (files != null) {
            for (MessageFileBean file : files) {
                if (accept(file.getMimeType())) {
                    mFiles.add(file);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        // Clearing stops both bus handlers from touching a view that is gone.
        mSubscriptions.clear();
        super.onDestroyView();
    }
}
