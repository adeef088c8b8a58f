/*
 * Entry points a router host exposes for managing contact labels. Each method either shows the
 * label dialog, starts one of the label screens with the extras that screen reads back, or
 * forwards to a new MarkManageModel for tag relations. Every call builds its own intent or model,
 * so the provider holds no state and its calls need no order.
 */
package com.syvero.markmanager.provider;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.solbeto.router.interfaces.IRouter;
import com.syvero.markmanager.model.MarkManageModel;
import com.syvero.markmanager.view.FriendGroupActivity;
import com.syvero.markmanager.view.LabelUpdateActivity;
import com.syvero.markmanager.view.MarkManageActivity;
import com.syvero.markmanager.view.MarkManageDialog;
import com.syvero.toon.router.provider.contact.TNPFriendTagInputForm;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Provider of the labels (friend groups) of my contacts (host markManageProvider).
 */
public class MarkManageProvider implements IRouter {

    /**
     * The labels in a dialog (the contacts home's long press on its friends row).
     */
    public void openMarkManage(Activity activity, View view) {
        new MarkManageDialog(activity).show();
    }

    /**
     * Opens the label (friendTagId "0" for a new one) with the people chosen for it.
     */
    public void openLabelUpdate(Activity activity, ArrayList selectList, String friendTagId, String tagName) {
        // The extra keys are the ones LabelUpdateActivity reads back. selectList travels as a
        // Serializable extra, and that screen keeps it only if it arrives as an ArrayList;
        // otherwise the label starts with no members.
        Intent intent = new Intent(activity, LabelUpdateActivity.class);
        intent.putExtra(LabelUpdateActivity.SELECT_LIST, selectList);
        intent.putExtra(LabelUpdateActivity.TAG_ID, friendTagId);
        intent.putExtra(LabelUpdateActivity.TAG_NAME, tagName);
        activity.startActivity(intent);
    }

    /**
     * @return the ids of the labels the friend of my card is on
     */
    public List<String> getTagRelation(String feedId, String friendFeedId) {
        // A fresh model answers each call. This is the same relation list FriendGroupActivity uses
        // to tick a friend's labels.
        return new MarkManageModel().getTagRelation(feedId, friendFeedId);
    }

    /**
     * Returns the model's Observable untouched, so scheduling and error handling are left to
     * whoever subscribes.
     */
    public Observable<Object> removeFriendFromGroup(TNPFriendTagInputForm input) {
        return new MarkManageModel().removeFriendFromGroup(input);
    }

    /**
     * Opens the labels to tick for the friend of my card.
     */
    public void openFriendGroup(Activity activity, String feedId, String friendFeedId, int requestCode) {
        Intent intent = new Intent(activity, FriendGroupActivity.class);
        intent.putExtra(FriendGroupActivity.FEED_ID, feedId);
        intent.putExtra(FriendGroupActivity.FRIEND_FEED_ID, friendFeedId);
        // Started for a result. FriendGroupActivity sets RESULT_OK only after both of its save
        // requests succeed, so the caller sees RESULT_OK under requestCode only in that case.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the list of labels.
     */
    public void openManagerLabel(Activity activity, String currentId) {
        Intent intent = new Intent(activity, MarkManageActivity.class);
        intent.putExtra(MarkManageActivity.CURRENT_ID, currentId);
        activity.startActivity(intent);
    }
}
