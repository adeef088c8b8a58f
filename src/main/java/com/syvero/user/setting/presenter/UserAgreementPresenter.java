/*
 * Holds the view of the bundled HTML page screen only so that onDestroyPresenter can release it;
 * it loads and requests nothing.
 */
package com.syvero.user.setting.presenter;

import com.syvero.user.setting.contract.UserAgreementContract;

/**
 * Presenter of the bundled HTML pages; the page loads its file itself, so there is nothing to
 * release but the view.
 */
public class UserAgreementPresenter implements UserAgreementContract.Presenter {

    private UserAgreementContract.View mView;

    public UserAgreementPresenter(UserAgreementContract.View view) {
        mView = view;
    }

    @Override
    public void onDestroyPresenter() {
        mView = null;
    }
}
