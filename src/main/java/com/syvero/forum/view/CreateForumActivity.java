/*
 * Screen for naming a new forum. The card id comes in through the Intent in initDataFromFront; the
 * name field is built in onCreateContentView; the header's right button calls create. create
 * validates the name and calls ForumOperation.createForum behind a loading dialog. Success returns
 * the new ids to the caller and closes the screen, while failure keeps the screen open with a
 * prompt. The loading dialog is dismissed on both paths, so a retry starts from a clean state.
 */
package com.syvero.forum.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.syvero.forum.R;
import com.syvero.forum.mutual.ForumOperation;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.toontnp.common.ModelListener;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.ToastUtil;

/**
 * Creates a forum of the card ("feedId", "-1" for the user's first card) with the name entered;
 * answers RESULT_OK with "forumId" and "feedId".
 */
public class CreateForumActivity extends BaseTitleActivity {

    private EditText mNameText;
    private String mFeedId;

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        // Read once and handed unchanged to createForum; a missing extra is passed as null.
        mFeedId = getIntent().getStringExtra("feedId");
    }

    @Override
    public Header onCreateHeader(RelativeLayout title) {
        Header.Builder builder = new Header.Builder(this, title);
        builder.setTitle(getString(R.string.forum_create_title));
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        builder.setRightButton(R.string.create, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                create();
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(this, R.layout.activity_create_forum, null);
        mNameText = (EditText) view.findViewById(R.id.et_forum_name);
        // Prefills the name from the optional "groupName" extra; without it the field starts
        // empty.
        mNameText.setText(getIntent().getStringExtra("groupName"));
        return view;
    }

    private void create() {
        // Trimmed, so a name of only spaces counts as empty and no request is sent.
        String name = mNameText.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showTextViewPrompt(getString(R.string.forum_create_name_empty));
            return;
        }
        showLoadingDialog(true);
        ForumOperation.getInstance().createForum(mFeedId, name, new ModelListener<String[]>() {
            @Override
            public void onSuccess(String[] forumAndCard) {
                dismissLoadingDialog();
                Intent data = new Intent();
                // The reply array is read by position: index 0 is the forum id and index 1 the
                // card id. Both are passed back exactly as they come.
                data.putExtra("forumId", forumAndCard[0]);
                data.putExtra("feedId", forumAndCard[1]);
                // The result is set before finish so the caller's onActivityResult sees RESULT_OK;
                // the back button finishes without a result.
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                dismissLoadingDialog();
                // A blank server message falls back to the generic failure text.
                ToastUtil.showTextViewPrompt(TextUtils.isEmpty(errorMsg) ? getString(R.string.forum_create_failed) : errorMsg);
            }
        });
    }
}
