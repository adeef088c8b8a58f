/*
 * Adds the screen-life callbacks that BaseComView calls on its presenter to those of
 * IBasePresenter. onIntentInit always comes before onCreatePresenter, and onResumePresenter may
 * come many times.
 */
package com.syvero.toon.business.company.contract.mvpextension;

import android.content.Intent;

import com.syvero.toon.common.base.IBasePresenter;

/**
 * A company screen's presenter, driven by {@link BaseComView} through the screen's life: the
 * intent, once created, each resume, the answers of screens it opened, and destroyed.
 */
public interface BaseComPresenter extends IBasePresenter {

    void onIntentInit(Intent intent);

    void onCreatePresenter();

    void onResumePresenter();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
