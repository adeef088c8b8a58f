/*
 * Shows the scene choices for creating a card. initSceneData hands the view the scene info that
 * CardModuleRouter returns for 5. loadSceneData asks the router to load the scene list, then
 * redraws from that same source and hides the loading indicator on the UI thread.
 */
package com.syvero.toon.business.workbench.presenter;

import android.app.Activity;

import com.syvero.toon.business.workbench.contact.CreateCardContract;
import com.syvero.toon.business.workbench.router.CardModuleRouter;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;

import java.util.TimerTask;

public class CreateCardPresenter implements CreateCardContract.Presenter {

    /**
     * Set to null by onDestroyPresenter, so each callback below checks it before using it.
     */
    private CreateCardContract.View mView;

    public CreateCardPresenter(CreateCardContract.View view) {
        mView = view;
    }

    @Override
    public void onDestroyPresenter() {
        mView = null;
    }

    @Override
    public void initSceneData() {
        mView.showDataList(new CardModuleRouter().getSceneInfo(5));
    }

    @Override
    public void loadSceneData() {
        new CardModuleRouter().loadSceneList().call(new Resolve() {
            @Override
            public void call(Object result) {
                // Copied to a local so the null check and the getContext call use the same
                // reference, even if onDestroyPresenter clears the field in between.
                final CreateCardContract.View view = mView;
                if (view == null) {
                    return;
                }
                ((Activity) view.getContext()).runOnUiThread(new TimerTask() {
                    @Override
                    public void run() {
                        // Checked again because the view can be destroyed after the task is posted
                        // and before it runs on the UI thread.
                        if (mView == null) {
                            return;
                        }
                        initSceneData();
                        mView.dismissLoading();
                    }
                });
            }
        }, new Reject() {
            @Override
            public void call(Exception e) {
                // Failure takes the same path as success, so the list falls back to what
                // getSceneInfo returns and loading is dismissed either way.
                final CreateCardContract.View view = mView;
                if (view == null) {
                    return;
                }
                ((Activity) view.getContext()).runOnUiThread(new TimerTask() {
                    @Override
                    public void run() {
                        if (mView == null) {
                            return;
                        }
                        initSceneData();
                        mView.dismissLoading();
                    }
                });
            }
        });
    }
}
