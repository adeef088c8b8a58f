/*
 * A debug screen that shows stored chat, notice and packet records as plain text once a fixed
 * password is entered. The password can be prefilled from the "password" extra. A matching entry
 * swaps the password form for the list, and any other entry closes the activity. getAdapter
 * chooses what to load from the "chatType" extra. moreOnClick relaunches this activity with one of
 * four extra list types plus the password, so the next screen opens with the field filled. Each
 * row is rendered through beanToString, which spells out the fields of recent notices and
 * conversations and falls back to toString for other records.
 */
package com.syvero.toon.message.chat.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.syvero.db.dao.entity.RecentConversation;
import com.syvero.db.dao.entity.RecentNotice;
import com.syvero.toon.adapter.ArrayListAdapter;
import com.syvero.toon.common.utils.ViewHolder;
import com.syvero.toon.dialog.view.MultiVerticLineDialog;
import com.syvero.toon.message.chat.model.ChatGroupModel;
import com.syvero.toon.message.chat.model.ChatRebotModel;
import com.syvero.toon.message.chat.model.ChatSingleModel;
import com.syvero.toon.message.notification.bean.TNPNotificationAppInfo;
import com.syvero.toon.message.notification.model.BusinessNoticeModel;
import com.syvero.toon.message.notification.model.CatalogShellModel;
import com.syvero.toon.message.notification.model.NoticeCatalogModel;
import com.solvotec.im.R;
import com.solvotec.im.aidl.PacketMsg;
import com.solvotec.im.process.chat.ChatMessageBean;
import com.solvotec.im.process.notice.NoticeMessageBean;
import com.solvotec.im.utils.PacketDBCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天数据查看
 */
public final class ChatDBDataActivity extends Activity {

    private LinearLayout mLlPwd;
    private RelativeLayout mRlChatDbData;
    private EditText mEtPwd;

    private ListView mListView;

    private static final String INTENT_EXTRA_PASSWORD = "password";
    private String mPassword;
    /**
     * Extra chatType values, outside the chat type codes handled in getAdapter, that moreOnClick
     * uses to open the non-chat lists.
     */
    private static final int RECENT_NOTICE = 100001;
    private static final int RECENT_CONVERSATION = 100002;
    private static final int NOTICE_CATALOG = 100003;
    private static final int PACKET_CACHE = 100004;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_db_data);
        // The extra only fills the field; the user still has to press confirm before any data is
        // loaded.
        if (getIntent() != null && getIntent().hasExtra(INTENT_EXTRA_PASSWORD)) {
            mPassword = getIntent().getStringExtra(INTENT_EXTRA_PASSWORD);
        }
        mLlPwd = (LinearLayout) findViewById(R.id.ll_password_container);
        mRlChatDbData = (RelativeLayout) findViewById(R.id.rl_data_container);
        mEtPwd = (EditText) findViewById(R.id.db_activity_password_edit);
        if (!TextUtils.isEmpty(mPassword)) {
            mEtPwd.setText(mPassword);
        }
        mListView = (ListView) findViewById(R.id.lv_chat_db_data);
    }

    /**
     * 确定按钮点击
     */
    public void confirmOnClick(View view) {
        String pwd = mEtPwd.getText().toString();
        // The adapter is built only after a match, so no database reads happen for a wrong or
        // empty entry; those simply close the screen.
        if (!TextUtils.isEmpty(pwd) && pwd.equals("YOUR_DEBUG_PASSWORD")) {
            mLlPwd.setVisibility(View.GONE);
            mRlChatDbData.setVisibility(View.VISIBLE);
            mListView.setAdapter(getAdapter());
        } else {
            finish();
        }
    }

    /**
     * 返回
     */
    public void backOnClick(View view) {
        finish();
    }

    /**
     * 根据chatType获取数据列表adapter
     */
    private ChatListAdapter getAdapter() {
        ChatListAdapter adapter = new ChatListAdapter(this);
        List<ChatMessageBean> beanList;
        // With no "chatType" extra the screen falls back to 52, the single chat branch.
        int chatType = getIntent().getIntExtra("chatType", 52);//聊天类型
        String myFeedId;//个人feedId
        String chatContactId = null;//联系人/群id
        String sessionId = null;
        switch (chatType) {
            //单聊
            case 52:
                myFeedId = getIntent().getStringExtra("myFeedId");
                chatContactId = getIntent().getStringExtra("talker");
                // Single chat is the only branch that also needs the user's own feed id, read from
                // the "myFeedId" extra, besides the contact id.
                beanList = new ChatSingleModel().getChatMsgList(chatContactId, myFeedId, -1, Integer.MAX_VALUE);
                adapter.setLists((ArrayList) beanList);
                break;
            //群聊
            case 50:
            // Types 50 and 53 share one group query, which passes an empty string instead of a
            // feed id.
            case 53:
                chatContactId = getIntent().getStringExtra("talker");
                beanList = new ChatGroupModel().getChatMsgList(chatContactId, "", -1, Integer.MAX_VALUE);
                adapter.setLists((ArrayList) beanList);
                break;
            //通知
            case 51:
                // When both "sessionId" and "talker" are present, the robot list is set after the
                // session list, so the robot messages end up on the adapter.
                List<NoticeMessageBean> list;
                //公众号或服务平台
                if (getIntent().hasExtra("sessionId")) {
                    sessionId = getIntent().getStringExtra("sessionId");
                }
                if (getIntent().hasExtra("talker")) {
                    chatContactId = getIntent().getStringExtra("talker");
                }
                if (!TextUtils.isEmpty(sessionId)) {
                    sessionId = getIntent().getStringExtra("sessionId");
                    list = new CatalogShellModel().getNoticeListBySessionId(sessionId, null, -1, null);
                    adapter.setList((ArrayList) list);
                }

                //小二
                if (!TextUtils.isEmpty(chatContactId)) {
                    beanList = new ChatRebotModel().getChatRebotMessages(chatContactId, -1, Integer.MAX_VALUE);
                    adapter.setList((ArrayList) beanList);
                }
                break;
            //通知-公众号或服务平台列表
            case RECENT_NOTICE:
                List<RecentNotice> rnoticeList = new BusinessNoticeModel().getRNoticeList(null);
                if (rnoticeList != null) {
                    adapter.setList((ArrayList) rnoticeList);
                }
                break;
            //最近会话列表
            case RECENT_CONVERSATION:
                List<RecentConversation> conversationList = new BusinessNoticeModel().getAllConversations();
                if (conversationList != null) {
                    adapter.setList((ArrayList) conversationList);
                }
                break;
            //通知-灰色目录栏
            case NOTICE_CATALOG:
                List<TNPNotificationAppInfo> appInfoList = new NoticeCatalogModel().getAppInfoList();
                if (appInfoList != null) {
                    adapter.setList((ArrayList) appInfoList);
                }
                break;
            // Received packets (type 1) are added before sent packets (type 0), so the list shows
            // all received and then all sent; a null result from either query is skipped.
            case PACKET_CACHE:
                //查询所有的收到packet
                List<PacketMsg> receivePacketMsgList = new PacketDBCache(this).getPacketsByClientIdAndType(getPackageName(), 1);
                //查询所有的发送的packet
                List<PacketMsg> sendPacketMsgList = new PacketDBCache(this).getPacketsByClientIdAndType(getPackageName(), 0);
                List<PacketMsg> packets = new ArrayList<>();
                if (receivePacketMsgList != null) {
                    packets.addAll(receivePacketMsgList);
                }
                if (sendPacketMsgList != null) {
                    packets.addAll(sendPacketMsgList);
                }
                adapter.setList((ArrayList) packets);
                break;
        }
        // A chatType matching no case leaves the switch without setting a list, so an empty
        // adapter is returned.
        return adapter;
    }

    public void moreOnClick(View view) {
        // The dialog positions map in order to the four list types, with Cancel as the fifth
        // entry.
        final MultiVerticLineDialog dialog = new MultiVerticLineDialog(ChatDBDataActivity.this);
        List<String> dataList = new ArrayList<>();
        dataList.add("Recent Notice");
        dataList.add("Recent Conversation");
        dataList.add("Notice Catalog");
        dataList.add("Packet Cache");
        dataList.add(getString(R.string.cancel));
        dialog.setItemData(dataList, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // Position 4 is the Cancel entry, so it only closes the dialog.
                if (position == 4) {
                    return;
                }
                Intent intent = new Intent(ChatDBDataActivity.this, ChatDBDataActivity.class);
                // The password is passed so the relaunched screen opens with the field filled.
                // This activity then finishes, so only the new list stays on the back stack.
                mPassword = "YOUR_DEBUG_PASSWORD";
                switch (position) {
                    case 0:
                        intent.putExtra("chatType", RECENT_NOTICE);
                        break;
                    case 1:
                        intent.putExtra("chatType", RECENT_CONVERSATION);
                        break;
                    case 2:
                        intent.putExtra("chatType", NOTICE_CATALOG);
                        break;
                    case 3:
                        intent.putExtra("chatType", PACKET_CACHE);
                        break;
                    default:
                        break;
                }

                intent.putExtra(INTENT_EXTRA_PASSWORD, mPassword);
                startActivity(intent);
                finish();
            }
        });
        dialog.show();
    }

    /**
     * A null record becomes an error line rather than a crash. Recent notices and conversations
     * are printed field by field, one per line, and every other type uses its own toString.
     */
    private String beanToString(Object object) {
        String content = "";
        if (object == null) {
            return "error : object is null";
        }
        if (object instanceof RecentNotice) {
            RecentNotice recentNotce = (RecentNotice) object;
            content = "msgId=" + recentNotce.getMsgId()
                    + "\nsessionId=" + recentNotce.getSessionId()
                    + "\nunReadCount=" + recentNotce.getUnReadCount()
                    + "\nsessionType=" + recentNotce.getSessionType()
                    + "\nstatus=" + recentNotce.getStatus()
                    + "\ninterrupt=" + recentNotce.getInterrupt()
                    + "\navatarId=" + recentNotce.getAvatarId()
                    + "\nfeedId=" + recentNotce.getFeedId()
                    + "\nnoticeTime=" + recentNotce.getNoticeTime()
                    + "\nnoticeName=" + recentNotce.getNoticeTime()
                    + "\ndigest=" + recentNotce.getDigest()
                    + "\ndigestUser=" + recentNotce.getDigestUser()
                    + "\ndigestType=" + recentNotce.getDigestType()
                    + "\nsession_status=" + recentNotce.getSession_status()
                    + "\noperate_time=" + recentNotce.getOperate_time();
        } else if (object instanceof RecentConversation) {
            RecentConversation conversation = (RecentConversation) object;
            content =
                    "msgId=" + conversation.getMsgId()
                            + "\nsession_status=" + conversation.getSession_status()
                            + "\nstatus=" + conversation.getStatus()
                            + "\nchatType=" + conversation.getChatType()
                            + "\nfeedId=" + conversation.getFeedId()
                            + "\nchatId=" + conversation.getChatId()
                            + "\nconversationName=" + conversation.getConversationName()
                            + "\ndraft=" + conversation.getDraft()
                            + "\ndigest=" + conversation.getDigest()
                            + "\ndigestUser=" + conversation.getDigestUser()
                            + "\ndigestType=" + conversation.getDigestType()
                            + "\nreserved=" + conversation.getReserved()
                            + "\nconversationTime=" + conversation.getConversationTime()
                            + "\noperate_time=" + conversation.getOperate_time()
                            + "\nunReadCount=" + conversation.getUnReadCount()
                            + "\ninterrupt=" + conversation.getInterrupt();
        } else {
            content = object.toString();
        }

        return content;
    }

    /**
     * 聊天Text信息列表
     */
    private class ChatListAdapter extends ArrayListAdapter<Object> {

        ChatListAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is, and only its text and background are reset below.
            if (convertView == null) {
                convertView = View.inflate(ChatDBDataActivity.this, R.layout.item_chat_text_bean, null);
            }
            EditText text = ViewHolder.get(convertView, R.id.chat_text);
            text.setText(beanToString(mList.get(position)));

            // Rows alternate colours by index: row 0 uses c5, row 1 uses c29, row 2 uses c5 again.
            if (position % 2 != 0) {
                convertView.setBackgroundColor(getResources().getColor(R.color.c29));
            } else {
                convertView.setBackgroundColor(getResources().getColor(R.color.c5));
            }
            return convertView;
        }
    }
}
