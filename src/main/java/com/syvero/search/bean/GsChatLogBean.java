/*
 * Holds one chat-record entry of a search result list: the message found by full-text search, plus
 * the avatar id and title to show for it. The list-position fields come from
 * GsResultCommonBeanImpl, and implementing IRouter lets the entry be passed to the router.
 */
package com.syvero.search.bean;

import com.syvero.toon.bean.FullTextSearchMessageBean;
import com.solbeto.router.interfaces.IRouter;

/**
 * 搜索结果 聊天记录item
 */
public class GsChatLogBean extends GsResultCommonBeanImpl implements IRouter {

    private FullTextSearchMessageBean bean;
    private String avatarId;
    private String title;

    public FullTextSearchMessageBean getBean() {
        return bean;
    }

    public void setBean(FullTextSearchMessageBean bean) {
        this.bean = bean;
    }

    public String getAvatarId() {
        return avatarId;
    }

    public void setAvatarId(String avatarId) {
        this.avatarId = avatarId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // The message is printed through its own toString, so what appears depends on that class.
        return "GsChatLogBean{" +
                "bean=" + bean +
                ", avatarId='" + avatarId + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
