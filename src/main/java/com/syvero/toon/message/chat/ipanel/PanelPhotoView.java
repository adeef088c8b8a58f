/*
 * Offers a two-choice image panel, for picking an existing photo or capturing a new one. It
 * reports the choice to the panel item listener with type code 3, passing PHOTO (0) or CAPTURE (1)
 * as the position.
 */
package com.syvero.toon.message.chat.ipanel;

import android.content.Context;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.toon.message.chat.ipanel.interfaces.OnPanelItemClickListener;
import com.solvotec.im.R;

@NBSInstrumented
public class PanelPhotoView implements IPanel, View.OnClickListener {

    public static final int PHOTO = 0;
    private static final int CAPTURE = 1;
    private final Context mContext;
    private OnPanelItemClickListener mOnPanelItemClickListener;
    private View mView;

    PanelPhotoView(Context context, OnPanelItemClickListener onPanelItemClickListener) {
        mContext = context;
        this.mOnPanelItemClickListener = onPanelItemClickListener;
    }

    @Override
    public View obtainView() {
        // The layout is inflated and its two click listeners are attached only once; later calls
        // return the same view.
        if (null == mView) {
            mView = View.inflate(mContext, R.layout.panel_chooser_pic, null);
            mView.findViewById(R.id.tv_photo).setOnClickListener(this);
            mView.findViewById(R.id.tv_capture).setOnClickListener(this);

        }

        return mView;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // -1 marks a click from any view other than the two choices, and such a click is not
        // reported.
        int type = -1;
        if (v.getId() == R.id.tv_photo) {
            type = PHOTO;
        } else if (v.getId() == R.id.tv_capture) {
            type = CAPTURE;
        }

        if (type != -1) {
            mOnPanelItemClickListener.onPanelItemClick(3, type, null,-1,"");
        }
        NBSEventTraceEngine.onClickEventExit();
    }

}
