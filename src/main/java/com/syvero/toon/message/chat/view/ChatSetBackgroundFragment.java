/*
 * Lets the user replace one chat's background. The choose button opens the system picker for an
 * image, and onActivityResult copies the picked content into a private file. setBackground then
 * stores the file's path through ChatSetBackgroundModel, posts it on RxBus and finishes the
 * activity. The default button goes straight to setBackground with an empty path.
 */
package com.syvero.toon.message.chat.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.solvotec.im.R;
import com.syvero.toon.common.base.BaseFragment;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.message.chat.bean.ChatBackgroundBean;
import com.syvero.toon.message.chat.bean.ChatSetBgEvent;
import com.syvero.toon.message.chat.model.ChatSetBackgroundModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Sets the background picture of one chat (arguments "talker", "myFeedId", "chatType"): a
 * picture chosen from the phone is copied into the app's files and kept by
 * ChatSetBackgroundModel; the open chat is told through ChatSetBgEvent.
 */
public class ChatSetBackgroundFragment extends BaseFragment {

    /**
     * Request code checked in onActivityResult, so results of other requests are ignored.
     */
    private static final int REQUEST_PICK_PICTURE = 1;

    private String mTalker;
    private String mMyFeedId;
    private int mChatType;

    @Override
    protected Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(getActivity(), headerLayout);
        builder.setTitle(getString(R.string.chat_set_background));
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        return builder.build();
    }

    @Override
    protected View onCreateContentView() {
        Bundle bundle = getArguments();
        // Without arguments all three fields stay null or zero. With arguments, a missing myFeedId
        // becomes an empty string and a missing chatType becomes 52.
        if (bundle != null) {
            mTalker = bundle.getString("talker");
            mMyFeedId = bundle.getString("myFeedId", "");
            mChatType = bundle.getInt("chatType", 52);
        }
        View view = View.inflate(getActivity(), R.layout.fragment_chat_set_background, null);
        view.findViewById(R.id.tv_chat_background_choose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_PICK_PICTURE);
            }
        });
        view.findViewById(R.id.tv_chat_background_default).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBackground("");
            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and results without a content URI leave the
        // background untouched.
        if (requestCode != REQUEST_PICK_PICTURE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The name depends only on chat type and talker, so a second pick for the same chat
        // overwrites the same file; for example, type 52 and talker abc give chat_bg_52_abc.jpg.
        File file = new File(getActivity().getFilesDir(), "chat_bg_" + mChatType + "_" + mTalker + ".jpg");
        try (InputStream in = getActivity().getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while (in != null && (read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            // Any open or copy failure shows a toast and returns before setBackground, so nothing
            // is stored or sent.
            ToastUtil.showTextViewPrompt(getString(R.string.chat_set_background_fail));
            return;
        }
        setBackground(file.getAbsolutePath());
    }

    /**
     * Storage comes first, then the event, then finish(), so listeners get the path only after it
     * is saved; finish() goes through getActivity(), so this runs while the fragment is attached.
     */
    private void setBackground(String path) {
        ChatBackgroundBean bean = new ChatBackgroundBean();
        bean.setChatId(mTalker);
        bean.setMyFeedId(mMyFeedId);
        bean.setChatType(mChatType);
        bean.setBackGroundPath(path);
        new ChatSetBackgroundModel().addOrUpdateChatBackground(bean);
        ChatSetBgEvent event = new ChatSetBgEvent();
        event.setChatBackground(path);
        RxBus.getInstance().send(event);
        getActivity().finish();
    }
}
