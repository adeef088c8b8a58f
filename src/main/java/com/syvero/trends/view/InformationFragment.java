/*
 * Shows a centred text with the information tab label and keeps the selected card's feedId as that
 * text view's tag.
 */
package com.syvero.trends.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvero.trends.R;

/**
 * The information (资讯) page of the trends tab, shown only where the product enables it
 * (CustomizationConfig.compatibleInformationable): the subscribed information of the selected
 * card.
 */
public class InformationFragment extends Fragment {

    private String mFeedId;
    private TextView mContentView;

    /**
     * Can be called before or after the view exists: the id is stored now and applied to the tag
     * either here or in onCreateView.
     */
    public void setFeedId(String feedId) {
        mFeedId = feedId;
        if (mContentView != null) {
            mContentView.setTag(feedId);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new view is made each time the fragment creates its view, so the stored id is set as
        // the tag again.
        mContentView = new TextView(getContext());
        mContentView.setGravity(Gravity.CENTER);
        mContentView.setText(R.string.trends_tab_information);
        mContentView.setTag(mFeedId);
        return mContentView;
    }
}
