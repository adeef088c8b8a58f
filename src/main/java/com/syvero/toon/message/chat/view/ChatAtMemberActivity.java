/*
 * Builds two parallel lists, TNPFeed choices and display names, from the "myFeedId", "talker" and
 * "is_create" extras and from the group's members in the local database. A ListView shows the
 * names, and a tap returns the TNPFeed at the same position.
 */
package com.syvero.toon.message.chat.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.syvero.toon.message.chat.bean.TNPFeedGroupChatMember;
import com.syvero.toon.message.chat.model.ChatGroupMemberModel;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.solvotec.im.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses whom to mention in a group chat: the members (without me), and "all" for the group's
 * creator. The choice goes back as the TNPFeed extra "choose_at_member" (feed id "-1" for all).
 */
public class ChatAtMemberActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String myFeedId = getIntent().getStringExtra("myFeedId");
        String talker = getIntent().getStringExtra("talker");
        boolean isCreator = getIntent().getBooleanExtra("is_create", false);
        final List<TNPFeed> choices = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // The "all" entry goes first and only for a creator, so it is position 0 when present.
        if (isCreator) {
            TNPFeed all = new TNPFeed();
            all.setFeedId("-1");
            all.setTitle(getString(R.string.chat_at_all_members));
            choices.add(all);
            names.add(all.getTitle());
        }
        // Members are read from the database by talker, and no network request is made here.
        List<TNPFeedGroupChatMember> members = new ChatGroupMemberModel().getChatGroupMembersFromDB(talker);
        if (members != null) {
            for (TNPFeedGroupChatMember member : members) {
                // Members without a feed id, and the user's own entry, are left out of both lists
                // together.
                if (member.getFeedId() == null || member.getFeedId().equals(myFeedId)) {
                    continue;
                }
                TNPFeed feed = new TNPFeed();
                feed.setFeedId(member.getFeedId());
                feed.setTitle(member.getNickname());
                feed.setAvatarId(member.getHeadImage());
                choices.add(feed);
                // Adding to choices and names in step keeps each position pointing at the same
                // member.
                names.add(member.getNickname());
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Leaving with back gives the caller the default RESULT_CANCELED and no extra.
                setResult(RESULT_OK, new Intent().putExtra("choose_at_member", choices.get(position)));
                finish();
            }
        });
        setContentView(list);
    }
}
