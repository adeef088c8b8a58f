/*
 * Declares empty view and presenter types for the agreement pages, binding them only through the
 * base contracts.
 */
package com.syvero.user.setting.contract;

import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;

/**
 * MVP contract of the pages that show a bundled HTML file (user agreement, contact us).
 */
public interface UserAgreementContract {

    interface View extends IBaseView<Presenter> {
    }

    interface Presenter extends IBasePresenter {
    }
}
