/*
 * Declares the presenter and view pair for a card search screen. The presenter handles item
 * clicks, cancel, hiding the keyboard and paged text searches, and the view exposes its clearable
 * input field and accepts the result lists.
 */
package com.syvero.toon.message.chat.contract;

import android.app.Activity;

import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.common.ui.view.ClearEditText;
import com.syvero.toon.router.provider.contact.ContactFeed;

import java.util.List;

public interface ChatChooseCardSearchContract {

    interface Presenter extends IBasePresenter<View> {

        void clickItem(Activity activity, Object object);

        void hideSoft();

        void clickCancel(Activity activity);

        void searchText(boolean onlyInput, String text, int pageNum);

        void resume(int pageNum);
    }

    interface View extends IBaseView<Presenter> {

        ClearEditText getClearEditText();

        void setPhoneDataList(List<Object> listFeeds, String id, List<ContactFeed> data);

    }
}
