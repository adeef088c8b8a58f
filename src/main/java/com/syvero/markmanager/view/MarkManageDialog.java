/*
 * Shows the labels in a dialog. The constructor builds the view, adapter and click handlers once,
 * and each show fills the list from the stored tags, opens the dialog, then refreshes the list
 * from a sync. Tapping a label dismisses the dialog and opens that label through
 * MarkManageActivity.openTag; the all button dismisses it and opens the full label list.
 */
package com.syvero.markmanager.view;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.syvero.contact.R;
import com.syvero.contact.adapter.ContactGroupLabelAdapter;
import com.syvero.markmanager.model.MarkManageModel;
import com.syvero.toon.router.provider.contact.TNPFriendTag;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The labels with their counts in a dialog; a label opens its friends, the button the labels'
 * list.
 */
public class MarkManageDialog {

    private final Activity mActivity;

    private final ContactGroupLabelAdapter mAdapter;

    private final Dialog mDialog;

    private final TextView mEmpty;

    public MarkManageDialog(final Activity activity) {
        mActivity = activity;
        View view = View.inflate(activity, R.layout.dialog_mark_manage, null);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.rv_mark_manage);
        mEmpty = (TextView) view.findViewById(R.id.tv_mark_manage_empty);
        list.setLayoutManager(new LinearLayoutManager(activity));
        mAdapter = new ContactGroupLabelAdapter(activity);
        list.setAdapter(mAdapter);
        mDialog = new Dialog(activity);
        mDialog.setContentView(view);
        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                // Dismissed first so the dialog is gone before openTag's router calls and the
                // activity start.
                mDialog.dismiss();
                MarkManageActivity.openTag(mActivity, mAdapter.getItem(position));
            }
        });
        view.findViewById(R.id.tv_mark_manage_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // Opens MarkManageActivity with an empty current id.
                new com.syvero.markmanager.provider.MarkManageProvider().openManagerLabel(mActivity, "");
            }
        });
    }

    public void show() {
        final MarkManageModel model = new MarkManageModel();
        // Filled before showing so the dialog opens with the stored labels rather than an empty
        // list.
        show(model.getTags());
        mDialog.show();
        // No Subscription is kept here, so the sync runs to its end even after dismiss. Errors are
        // ignored and the stored list stays.
        model.sync().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<TNPFriendTag>>() {
            @Override
            public void call(List<TNPFriendTag> tags) {
                show(tags);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    private void show(List<TNPFriendTag> tags) {
        mAdapter.setData(tags);
        mEmpty.setVisibility(tags.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
