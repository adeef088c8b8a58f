/*
 * Shows the toString text of a ChatMessageBean passed in the arguments under CHAT_MESSAGE_DETAIL,
 * with the header hidden. Tapping the layout closes the hosting activity. onCreateContentView
 * reads the bean before inflating, then binds the views, fills the text and attaches the tap
 * handler in that order.
 */
package com.syvero.toon.message.chat.view;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.common.base.BaseFragment;
import com.syvero.toon.common.ui.view.Header;
import com.solvotec.im.R;
import com.solvotec.im.process.chat.ChatMessageBean;

public class ChatMessageDetailFragment extends BaseFragment {
    /**
     * Argument key under which callers put the ChatMessageBean.
     */
    public static final String CHAT_MESSAGE_DETAIL = "chat_message_detail";

    private RelativeLayout mRelativeLayout;
    private TextView detail;
    private ChatMessageBean mChatMessageBean;
    @Override
    protected Header onCreateHeader(RelativeLayout rootView) {
        Header.Builder builder = new Header.Builder(getActivity(), rootView);
        // The header's root view is hidden here, and onCreateContentView also calls hideHeader.
        rootView.setVisibility(View.GONE);
        return builder.build();
    }



    @Override
    protected View onCreateContentView() {
        mHeader.hideHeader();
        initFromFront();
        View view = View.inflate(getActivity(), R.layout.chat_message_detail, null);
        mRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_chat_message_detail);
        detail = (TextView) view.findViewById(R.id.detail);
        setData();
        setViewListener();
        return view;
    }

    private void initFromFront(){
        Bundle bundle = getArguments();
        if (bundle != null){
            // Cast without a type check; a missing bundle or key leaves the bean null.
            mChatMessageBean = (ChatMessageBean) bundle.get(CHAT_MESSAGE_DETAIL);
        }
    }

    private void setData(){
        // A null bean leaves the TextView with the text it has from the layout.
        if (mChatMessageBean != null){
            detail.setText(mChatMessageBean.toString());
        }
    }

    private void setViewListener(){
        // A tap anywhere on the root layout finishes the activity.
        mRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                getActivity().finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

}
