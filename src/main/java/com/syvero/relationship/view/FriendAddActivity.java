/*
 * Builds the add-friend screen from a header with a back button and a body with two tappable rows.
 * The activity is the click listener for both rows. A tap on the search row opens
 * RelationshipCardSearchActivity, and a tap on the invite row opens FriendInviteActivity, both
 * through SpecialStartActivitiesUtil.
 */
package com.syvero.relationship.view;

import android.view.View;
import android.widget.RelativeLayout;

import com.syvero.relationship.R;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;

/**
 * 添加好友 (the contacts home's add button): search cards to add, or invite friends from outside.
 */
public class FriendAddActivity extends BaseTitleActivity implements View.OnClickListener {

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        builder.setTitle(R.string.relationship_add_friend);
        // Back only calls finish(); no result is set for the caller.
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(this, R.layout.activity_relationship_friend_add, null);
        // Both rows share this activity as their listener, so onClick has to tell them apart by
        // view id.
        view.findViewById(R.id.rl_friend_add_search).setOnClickListener(this);
        view.findViewById(R.id.rl_friend_add_invite).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Any view id other than the two rows falls through both branches and does nothing.
        if (R.id.rl_friend_add_search == v.getId()) {
            SpecialStartActivitiesUtil.getInstance().startActivity(this, RelationshipCardSearchActivity.class);
        } else if (R.id.rl_friend_add_invite == v.getId()) {
            SpecialStartActivitiesUtil.getInstance().startActivity(this, FriendInviteActivity.class);
        }
    }
}
