/*
 * Edits one label. The name field and member list come from the intent, members can be added
 * through the contact picker, and save sends the name with all members to MarkManageModel.saveTag.
 * mHeads is the single member state: showMembers renders it, onActivityResult replaces it and save
 * reads it. mTagId "0" marks a label not yet created, which changes how picker results are merged.
 */
package com.syvero.markmanager.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.syvero.contact.R;
import com.syvero.contact.config.ContactConfig;
import com.syvero.markmanager.model.MarkManageModel;
import com.syvero.markmanager.router.ContactModuleRouter;
import com.syvero.network.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.business.contact.bean.ContactHeadBean;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.router.provider.contact.TNPFriendTag;
import com.syvero.toon.router.provider.contact.TNPFriendTagInputForm;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * A label: its name and friends; saving creates it (id "0") or updates it on the contact service.
 */
public class LabelUpdateActivity extends BaseTitleActivity {

    public static final String SELECT_LIST = "selectList";
    public static final String TAG_ID = "friendTagId";
    public static final String TAG_NAME = "tagName";

    /**
     * Passed to the picker through ContactModuleRouter and matched again in onActivityResult.
     */
    private static final int REQUEST_MEMBERS = 1;

    private String mTagId;

    /**
     * Starts empty so that showMembers and save still work when the intent carries no usable list.
     */
    private ArrayList<ContactHeadBean> mHeads = new ArrayList<>();

    private EditText mName;

    private ArrayAdapter<String> mMembers;

    @Override
    @SuppressWarnings("unchecked")
    public void initDataFromFront() {
        super.initDataFromFront();
        mTagId = getIntent().getStringExtra(TAG_ID);
        Object heads = getIntent().getSerializableExtra(SELECT_LIST);
        // Only an ArrayList is taken; any other extra, or none, leaves the empty list. The cast is
        // unchecked, so elements of another type fail only where a ContactHeadBean is read.
        if (heads instanceof ArrayList) {
            mHeads = (ArrayList<ContactHeadBean>) heads;
        }
    }

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        builder.setTitle(R.string.mark_manage_label);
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
        View view = View.inflate(this, R.layout.activity_label_update, null);
        mName = (EditText) view.findViewById(R.id.et_label_name);
        // The name is read straight from the intent here; a missing extra leaves the field empty.
        mName.setText(getIntent().getStringExtra(TAG_NAME));
        mMembers = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) view.findViewById(R.id.lv_label_members)).setAdapter(mMembers);
        view.findViewById(R.id.tv_label_add_member).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker gets the name typed so far and the current members. enterType
                // addGroupMember makes it return the chosen people to this screen.
                new ContactModuleRouter().openLabelChoosePeople(LabelUpdateActivity.this, mTagId,
                        mName.getText().toString(), mHeads, "addGroupMember", REQUEST_MEMBERS);
            }
        });
        // Must come after the adapter is created above, because showMembers clears and refills
        // mMembers.
        showMembers();
        return view;
    }

    private void showMembers() {
        mMembers.clear();
        for (ContactHeadBean head : mHeads) {
            // A member shows its remark name when it has one, and its title otherwise.
            mMembers.add(TextUtils.isEmpty(head.getRemarkName()) ? head.getTitle() : head.getRemarkName());
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Takes only a successful result of this screen's picker request that carries an ArrayList
        // under CONTACT_FEED. A cancelled pick leaves the members as they were.
        if (requestCode == REQUEST_MEMBERS && resultCode == RESULT_OK && data != null
                && data.getSerializableExtra(ContactConfig.CONTACT_FEED) instanceof ArrayList) {
            ArrayList<ContactHeadBean> chosen = (ArrayList<ContactHeadBean>) data.getSerializableExtra(ContactConfig.CONTACT_FEED);
            // for a saved label the picker hides its members and answers only the newly chosen
            if (!"0".equals(mTagId)) {
                // Existing members go first: picking X for a saved label with A and B gives A, B,
                // X. For a new label, the picker's answer is the whole list.
                chosen.addAll(0, mHeads);
            }
            mHeads = chosen;
            showMembers();
        }
    }

    private void save() {
        // Trimmed, so a name made only of spaces counts as empty and nothing is sent.
        String name = mName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showTextViewPrompt(getString(R.string.mark_manage_name_empty));
            return;
        }
        List<TNPFriendTagInputForm> members = new ArrayList<>();
        for (ContactHeadBean head : mHeads) {
            TNPFriendTagInputForm relation = new TNPFriendTagInputForm();
            // Each member becomes a relation from the card it belongs to (belongWithFeedId) to the
            // friend's feed id. This is the same pair that MarkManageActivity.openTag turns into
            // heads.
            relation.setFeedId(head.getBelongWithFeedId());
            relation.setFriendFeedId(head.getFeedId());
            members.add(relation);
        }
        // The loading dialog is dismissed again in both outcomes below.
        showLoadingDialog(true);
        new MarkManageModel().saveTag(mTagId, name, members).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<TNPFriendTag>>() {
                    @Override
                    public void call(List<TNPFriendTag> tags) {
                        dismissLoadingDialog();
                        // On success the activity only finishes; MarkManageActivity picks up the
                        // change through the sync in its onResume.
                        finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        dismissLoadingDialog();
                        // An RxError shows the message mapped from its error code; any other error
                        // shows the generic save-failure text. In both cases the screen stays open
                        // for another try.
                        ToastUtil.showTextViewPrompt(e instanceof RxError
                                ? ErrorCodeUtil.getMessage(((RxError) e).errorCode).userMessage
                                : getString(R.string.mark_manage_save_fail));
                    }
                });
    }
}
