/*
 * Implemented by CatalogShellContract.Presenter; the rows of CatalogShellActivity call onDelete on
 * a long press and handRelationAction with true for accept, false for refuse.
 */
package com.syvero.toon.message.notification.contract;

import com.solvotec.im.process.notice.NoticeMessageBean;

/**
 * What the items of a notice session offer: delete, accept or refuse a relation request, open the
 * "computer" screen of a notice.
 */
public interface NotifyItemMenuListener {

    void onDelete(NoticeMessageBean bean);

    void handRelationAction(NoticeMessageBean bean, boolean isAccept);

    void openComputerActivity(String url);
}
