/*
 * Lists the invitation channels and, when one is tapped, opens the share panel with an invitation
 * built for that channel. onCreateContentView fills mItems from getItemList and shows it through
 * ItemAdapter. The click handler turns the tapped row into a share key with channelOf. invite then
 * builds the map with getShareBean, copies it into the share module's bean and opens the
 * shareProvider route. mItems is the one list that both the adapter and the click handler index by
 * position.
 */
package com.syvero.relationship.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbeto.router.AndroidRouter;
import com.syvero.relationship.R;
import com.syvero.relationship.bean.RelationshipItemBean;
import com.syvero.relationship.bean.ShareBean;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 邀请好友: the channels an invitation can go out on; a tapped channel opens the share panel with
 * the invitation built for it ({@link #getShareBean(String)}).
 */
public class FriendInviteActivity extends BaseTitleActivity {

    /**
     * The adapter and the click handler both read rows from this list by position, so it has to be
     * filled before the ListView gets its adapter.
     */
    private List<RelationshipItemBean> mItems;

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        builder.setTitle(R.string.relationship_invite_friend);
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
        View view = View.inflate(this, R.layout.activity_relationship_friend_invite, null);
        ListView listView = (ListView) view.findViewById(R.id.lv_relationship_invite);
        // Assigned before setAdapter so that the first getCount already sees all four rows.
        mItems = getItemList();
        listView.setAdapter(new ItemAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mItems directly, and channelOf reads the row's icon. For
                // example, position 2 holds the qq icon and yields shareQQ.
                invite(channelOf(mItems.get(position)));
            }
        });
        return view;
    }

    /**
     * The channels offered, in order.
     */
    public List<RelationshipItemBean> getItemList() {
        List<RelationshipItemBean> list = new ArrayList<>();
        // Each row gets a title, an icon that channelOf later matches to choose the share key, and
        // true so the adapter shows the arrow.
        list.add(new RelationshipItemBean(getString(R.string.relationship_invite_weixin), R.drawable.icon_relationship_invite_weixin, true));
        list.add(new RelationshipItemBean(getString(R.string.relationship_invite_weixin_circle), R.drawable.icon_relationship_invite_weixin_circle, true));
        list.add(new RelationshipItemBean(getString(R.string.relationship_invite_qq), R.drawable.icon_relationship_invite_qq, true));
        list.add(new RelationshipItemBean(getString(R.string.relationship_invite_weibo), R.drawable.icon_relationship_invite_weibo, true));
        return list;
    }

    /**
     * The invitation for the channel (a share key such as shareWeChat).
     */
    public ShareBean getShareBean(String shareSdkType) {
        // Every value is a String. invite copies this map unchanged into the share module's bean,
        // and shareChannel carries the key that channelOf chose.
        Map<String, String> map = new HashMap<>();
        map.put("shareContentTitle", getString(R.string.relationship_invite_share_title));
        map.put("shareContentDescribe", getString(R.string.relationship_invite_share_describe));
        map.put("shareContentImageUrl", "");
        map.put("shareChannel", shareSdkType);
        map.put("shareContentUrl", getString(R.string.relationship_invite_share_url));
        // A list with one element, so the invitation goes out as a single share item.
        List<Map<String, String>> list = new ArrayList<>();
        list.add(map);
        ShareBean share = new ShareBean();
        share.setList(list);
        return share;
    }

    /**
     * The share key of a row, told by its icon.
     */
    protected String channelOf(RelationshipItemBean item) {
        // Matching is done on the drawable id, so changing an icon in getItemList without changing
        // this chain changes which channel a row uses. For example, the weibo icon returns
        // shareWeiBo.
        int icon = item.getIconRes();
        if (icon == R.drawable.icon_relationship_invite_weixin_circle) {
            return "shareWeChatCircle";
        } else if (icon == R.drawable.icon_relationship_invite_qq) {
            return "shareQQ";
        } else if (icon == R.drawable.icon_relationship_invite_weibo) {
            return "shareWeiBo";
        }
        // Any icon not matched above, including the weixin icon itself, falls back to shareWeChat.
        return "shareWeChat";
    }

    /**
     * Opens the share panel (shareProvider) with the channel's invitation.
     */
    protected void invite(String channel) {
        // The null checks cover an override of getShareBean that returns null or a bean without a
        // list; in that case the panel gets an empty list.
        ShareBean share = getShareBean(channel);
        List<Map<String, Object>> list = new ArrayList<>();
        if (share != null && share.getList() != null) {
            for (Map<String, String> map : share.getList()) {
                // Each map is copied into a new HashMap<String, Object> because the share module's
                // bean takes Object values. A List<Map<String, String>> cannot be passed where
                // List<Map<String, Object>> is expected.
                list.add(new HashMap<String, Object>(map));
            }
        }
        // The name is fully qualified because it clashes with the relationship ShareBean imported
        // above; the two are different classes.
        com.syvero.toon.third.share.bean.ShareBean bean = new com.syvero.toon.third.share.bean.ShareBean();
        bean.setList(list);
        Map<String, Object> params = new HashMap<>();
        // The route receives this activity and the bean under the keys activity and bean.
        params.put("activity", this);
        params.put("bean", bean);
        AndroidRouter.open("toon", "shareProvider", "/openSharePanel_1", params).call();
    }

    /**
     * Renders mItems as item_relationship_menu rows. It reads the outer activity's list directly
     * and holds no data of its own.
     */
    private class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null mItems counts as zero rows instead of failing.
            return mItems == null ? 0 : mItems.size();
        }

        @Override
        public RelationshipItemBean getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is used as the id because the rows have no other stable id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused when the ListView offers one; only a fresh row is inflated.
            if (convertView == null) {
                convertView = View.inflate(FriendInviteActivity.this, R.layout.item_relationship_menu, null);
            }
            RelationshipItemBean item = getItem(position);
            ((ImageView) convertView.findViewById(R.id.iv_relationship_item_icon)).setImageResource(item.getIconRes());
            ((TextView) convertView.findViewById(R.id.tv_relationship_item_title)).setText(item.getTitle());
            // Every field, including the arrow's visibility in both directions, is set on every
            // bind, because a reused row still shows the previous item's icon, title and arrow.
            convertView.findViewById(R.id.iv_relationship_item_arrow).setVisibility(item.isShowArrow() ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
