/*
 * Drives the scene-picking screen. getSceneData shows the stored scenes, then asks the server and
 * shows the stored list again once the call returns; a refresh intent on RxBus repeats that.
 * Choosing a scene opens the create-card screen for a result, and its OK result finishes this
 * screen. All subscriptions live in one CompositeSubscription, and the view is held until
 * onDestroyPresenter ends both; every view call first checks that the view is still there.
 */
package com.syvero.toon.business.basicmodule.card.presenter;

import android.app.Activity;
import android.content.Intent;

import com.syvero.db.dao.entity.SceneInfo;
import com.syvero.toon.business.basicmodule.card.contract.CardMoreSceneContract;
import com.syvero.toon.business.basicmodule.card.model.CardInfoDBMgr;
import com.syvero.toon.business.basicmodule.card.model.CardModel;
import com.syvero.toon.business.basicmodule.card.mutual.OpenCardAssist;
import com.syvero.toon.common.base.RxBus;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Picks the scene of a new card: the stored scenes at once, then the server's; a card made from
 * the scene chosen ends the screen.
 */
public class CardMoreScenePresenter implements CardMoreSceneContract.Presenter {

    /** the request of the create-card screen opened from here */
    public static final int REQUEST_CREATE_CARD = 1100;

    /**
     * This is the action of bus intents that trigger a reload; the filter ignores every other
     * intent on the bus.
     */
    private static final String ACTION_SCENE_REFRESH = "card_broadcast_scene_refresh";

    private CardMoreSceneContract.View mView;
    /**
     * Holds the bus subscription and every scene load, so one unsubscribe in onDestroyPresenter
     * cancels them all.
     */
    private CompositeSubscription mSubscription = new CompositeSubscription();

    public CardMoreScenePresenter(CardMoreSceneContract.View view) {
        mView = view;
    }

    @Override
    public void setRefreshReceiver() {
        // Each matching intent runs a full getSceneData, which adds one more server load to the
        // composite each time.
        mSubscription.add(RxBus.getInstance().toObservable(Intent.class)
                .filter(new Func1<Intent, Boolean>() {
                    @Override
                    public Boolean call(Intent intent) {
                        return ACTION_SCENE_REFRESH.equals(intent.getAction());
                    }
                })
                .subscribe(new Action1<Intent>() {
                    @Override
                    public void call(Intent intent) {
                        getSceneData();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The error is only printed. Under RxJava an error ends this subscription,
                        // so after one error no further refresh intents are handled.
                        throwable.printStackTrace();
                    }
                }));
    }

    @Override
    public void getSceneData() {
        // After onDestroyPresenter the view is null, so late calls do nothing.
        if (mView == null) {
            return;
        }
        // The stored scenes are shown at once on the caller's thread, before the server is asked;
        // 0 asks for all of them.
        mView.showDataList(CardInfoDBMgr.getInstance().getScenes(0));
        mSubscription.add(new CardModel().loadSceneList()
                .map(new Func1<List<SceneInfo>, List<SceneInfo>>() {
                    @Override
                    public List<SceneInfo> call(List<SceneInfo> scenes) {
                        // The server's list is dropped and the stored list read again on the io
                        // thread, so once the load returns the screen shows what the database
                        // holds.
                        return CardInfoDBMgr.getInstance().getScenes(0);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<SceneInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Errors are dropped, so the stored list shown first stays on screen.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<SceneInfo> scenes) {
                        // The view is checked again because the presenter may have been destroyed
                        // while the load ran.
                        if (mView != null) {
                            mView.showDataList(scenes);
                        }
                    }
                }));
    }

    @Override
    public void openCreateCard(String sceneId) {
        if (mView != null) {
            // The view's context must be an Activity, or the cast throws. "1" opens a further card
            // of the chosen scene, and the result returns to onActivityResult under
            // REQUEST_CREATE_CARD.
            new OpenCardAssist().openNewCreateCard((Activity) mView.getContext(), "1", sceneId, REQUEST_CREATE_CARD);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the create-card screen ends this one; a cancel leaves the list
        // open so another scene can be picked.
        if (requestCode == REQUEST_CREATE_CARD && resultCode == Activity.RESULT_OK && mView != null) {
            ((Activity) mView.getContext()).finish();
        }
    }

    @Override
    public void onDestroyPresenter() {
        if (mSubscription != null) {
            // Unsubscribing stops the bus listener and any load still running; the field and the
            // view are then cleared.
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        mView = null;
    }
}
