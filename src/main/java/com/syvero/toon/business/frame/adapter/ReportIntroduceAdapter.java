/*
 * The report picture grid, built on the feedback adapter.
 */
package com.syvero.toon.business.frame.adapter;

import android.content.Context;

import com.syvero.user.common.tnp.ReportImageSource;
import com.syvero.user.setting.adapter.FeedBackPicAdapter;

import java.util.List;

/**
 * The picture grid of a report; the same grid as the feedback's.
 */
public class ReportIntroduceAdapter extends FeedBackPicAdapter {

    /**
     * Takes the feedback module's picture type.
     */
    public ReportIntroduceAdapter(Context context, List<ReportImageSource> data) {
        super(context, data);
    }
}
