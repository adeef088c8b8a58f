// Stand-in for the 7moor customer-service SDK: no customer-service server is reachable here, so init only checks for an access id and there are no service desks.
package com.moor.imkf;

import android.content.Context;
import android.text.TextUtils;

import com.moor.imkf.model.entity.Peer;

import java.util.ArrayList;

public class IMChatManager {

    private static final IMChatManager INSTANCE = new IMChatManager();

    private InitListener initListener;

    public static IMChatManager getInstance() {
        return INSTANCE;
    }

    public void setOnInitListener(InitListener listener) {
        this.initListener = listener;
    }

    public void init(Context context, String receiverAction, String accessId, String userName, String userId) {
        if (initListener == null) {
            return;
        }
        if (TextUtils.isEmpty(accessId)) {
            initListener.onInitFailed();
        } else {
            initListener.oninitSuccess();
        }
    }

    /** The app then opens the chat with no desk chosen. */
    public void getPeers(GetPeersListener listener) {
        listener.onSuccess(new ArrayList<Peer>());
    }
}
