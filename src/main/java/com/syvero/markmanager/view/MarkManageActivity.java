/*
 * Lists my labels with their counts and lets the user open one for editing or start a new one
 * through the contact picker. Each onResume shows the stored tags at once, then replaces them with
 * the synced list when it arrives. onPause cancels that sync so a late answer does not reach the
 * views. openTag is static so that MarkManageDialog can open a label the same way.
 */
package com.syvero.markmanager.view;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.contact.R;
import com.syvero.contact.adapter.ContactGroupLabelAdapter;
import com.syvero.markmanager.model.MarkManageModel;
import com.syvero.markmanager.provider.MarkManageProvider;
import com.syvero.markmanager.router.ContactModuleRouter;
import com.syvero.toon.business.contact.bean.ContactHeadBean;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.router.provider.contact.ContactFeed;
import com.syvero.toon.router.provider.contact.TNPFriendTag;
import com.syvero.toon.router.provider.contact.TNPFriendTagInputForm;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 标签: my labels with their counts; a new one starts by choosing its people.
 */
public class MarkManageActivity extends BaseTitleActivity {

    public static final String CURRENT_ID = "currentId";

    private ContactGroupLabelAdapter mAdapter;

    private TextView mEmpty;

    /**
     * The sync started by the latest onResume; it is replaced on each resume and cancelled in
     * onPause.
     */
    private Subscription mSubscription;

    /**
     * Opens the label with its friends.
     */
    public static void openTag(Activity activity, TNPFriendTag tag) {
        // Builds the heads LabelUpdateActivity expects from the label's stored relations, adding
        // name and avatar wherever the contact module knows the friend.
        ContactModuleRouter router = new ContactModuleRouter();
        ArrayList<ContactHeadBean> heads = new ArrayList<>();
        for (TNPFriendTagInputForm member : new MarkManageModel().getMembers(tag.getTagId())) {
            ContactHeadBean head = new ContactHeadBean();
            head.setFeedId(member.getFriendFeedId());
            head.setBelongWithFeedId(member.getFeedId());
            // One synchronous router call per member on the calling thread, so a label with n
            // members makes n calls before its screen opens.
            ContactFeed feed = router.getContactFeed(member.getFeedId(), member.getFriendFeedId());
            // With no feed, the head keeps only the two ids and has no name or avatar.
            if (feed != null) {
                head.setTitle(feed.getTitle());
                head.setRemarkName(feed.getRemarkName());
                head.setUserId(feed.getUserId());
                head.setImageUrl(feed.getAvatarId());
            }
            heads.add(head);
        }
        // The label's own id and name go along, so saving on that screen updates this label
        // instead of creating one.
        new MarkManageProvider().openLabelUpdate(activity, heads, tag.getTagId(), tag.getTagName());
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
        builder.setRightButton(R.string.mark_manage_new, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tag id "0" with no members and enterType addGroup makes the picker go on to
                // LabelUpdateActivity, where "0" means a new label. Request code 0 is passed
                // because no result is read here.
                new ContactModuleRouter().openLabelChoosePeople(MarkManageActivity.this, "0", "", null, "addGroup", 0);
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(this, R.layout.activity_mark_manage, null);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.rv_mark_manage);
        mEmpty = (TextView) view.findViewById(R.id.tv_mark_manage_empty);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ContactGroupLabelAdapter(this);
        list.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                openTag(MarkManageActivity.this, mAdapter.getItem(position));
            }
        });
        return view;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MarkManageModel model = new MarkManageModel();
        // Stored tags are shown first so the list is not empty while the sync runs.
        show(model.getTags());
        mSubscription = model.sync().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<TNPFriendTag>>() {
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
        // The empty text is shown only when the list has no labels.
        mEmpty.setVisibility(tags.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling keeps show from running once the activity is paused; the next onResume starts
        // a new sync.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }
}
