/*
 * Shows every label as a multiple-choice row, ticked where the friend already belongs. On save it
 * turns the difference between the current ticks and the starting relations into one add request
 * and one remove request. initDataFromFront reads the two feed ids and onCreateContentView makes
 * mList; initDataForActivity fills and ticks mList, so it needs both. mTags and mOnTags are the
 * snapshot that save compares against, and the activity ends with RESULT_OK only when both
 * requests succeed.
 */
package com.syvero.markmanager.view;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.syvero.contact.R;
import com.syvero.markmanager.model.MarkManageModel;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.router.provider.contact.TNPFriendTag;
import com.syvero.toon.router.provider.contact.TNPFriendTagInputForm;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The labels of one friend of my card: ticked where the friend is on them; saving adds and
 * removes the friend accordingly.
 */
public class FriendGroupActivity extends BaseTitleActivity {

    public static final String FEED_ID = "feedId";
    public static final String FRIEND_FEED_ID = "friendFeedId";

    private String mFeedId;

    private String mFriendFeedId;

    private ListView mList;

    /**
     * Row i of the list shows mTags.get(i); relations depends on this index match.
     */
    private List<TNPFriendTag> mTags = new ArrayList<>();

    /**
     * Tag ids the friend was on when the screen loaded. They are not updated after a save, because
     * the activity finishes then.
     */
    private List<String> mOnTags = new ArrayList<>();

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        mFeedId = getIntent().getStringExtra(FEED_ID);
        mFriendFeedId = getIntent().getStringExtra(FRIEND_FEED_ID);
    }

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        builder.setTitle(R.string.mark_manage_title);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        builder.setRightButton(R.string.mark_manage_save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(this, R.layout.activity_friend_group, null);
        mList = (ListView) view.findViewById(R.id.lv_friend_group);
        // Multiple choice mode keeps the per-row ticks that isItemChecked reads back in relations.
        mList.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        return view;
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        MarkManageModel model = new MarkManageModel();
        mTags = model.getTags();
        mOnTags = model.getTagRelation(mFeedId, mFriendFeedId);
        List<String> names = new ArrayList<>();
        for (TNPFriendTag tag : mTags) {
            names.add(tag.getTagName());
        }
        mList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < mTags.size(); i++) {
            // Ticks by tag id. An id in mOnTags that has no row in mTags is ignored.
            mList.setItemChecked(i, mOnTags.contains(mTags.get(i).getTagId()));
        }
    }

    /**
     * Picks the tags whose tick now equals checked but whose starting state differs. With tags A,
     * B and C, where the friend starts on A and B and the ticks are now B and C: true gives C (to
     * add), false gives A (to remove), and B is left out.
     */
    private TNPFriendTagInputForm relations(boolean checked) {
        List<TNPFriendTagInputForm> list = new ArrayList<>();
        for (int i = 0; i < mTags.size(); i++) {
            String tagId = mTags.get(i).getTagId();
            if (mList.isItemChecked(i) == checked && mOnTags.contains(tagId) != checked) {
                TNPFriendTagInputForm relation = new TNPFriendTagInputForm();
                // Tag ids must be numeric text; Integer.valueOf throws on anything else, which
                // ends save before any request is made.
                relation.setFriendTagId(Integer.valueOf(tagId));
                relation.setFeedId(mFeedId);
                relation.setFriendFeedId(mFriendFeedId);
                list.add(relation);
            }
        }
        // All relations go into one form, the shape that addFriendToGroup and
        // removeFriendFromGroup take.
        TNPFriendTagInputForm input = new TNPFriendTagInputForm();
        input.setFriendTagRelationList(list);
        return input;
    }

    private void save() {
        MarkManageModel model = new MarkManageModel();
        TNPFriendTagInputForm added = relations(true);
        TNPFriendTagInputForm removed = relations(false);
        // An empty side becomes Observable.just(null), so no request is sent for it while concat
        // still gets two sources.
        Observable<?> add = added.getFriendTagRelationList().isEmpty() ? Observable.just(null) : model.addFriendToGroup(added);
        Observable<?> remove = removed.getFriendTagRelationList().isEmpty() ? Observable.just(null) : model.removeFriendFromGroup(removed);
        // concat subscribes to remove only after add completes, and toList emits once after both
        // complete, so the result is set only if both succeed. An error from either side skips the
        // rest and shows the failure toast, leaving the screen open.
        Observable.concat(add, remove).toList().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.showTextViewPrompt(getString(R.string.mark_manage_save_fail));
                    }
                });
    }
}
