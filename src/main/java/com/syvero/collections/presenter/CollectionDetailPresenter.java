/*
 * Drives the collection detail screen from a collection passed as JSON in the opening intent:
 * initData parses it, fills its parsed body when needed, and gives the view a header and one
 * content view chosen by object type. The right-button menu offers edit for text and delete for
 * everything; a successful delete closes the screen with the removed collectId and list position,
 * and updateBus posts the current collection back to the list presenter. Voice playback and
 * pending requests end on destroy.
 */
package com.syvero.collections.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syvero.collections.bean.IMContentBean;
import com.syvero.collections.bean.TNPUserNewCollection;
import com.syvero.collections.bean.TNPUserNewRemoveCollectionInput;
import com.syvero.collections.contract.CollectionDetaiContract;
import com.syvero.collections.contract.MyCollectionsNewContract;
import com.syvero.collections.model.SettingModel;
import com.syvero.collections.router.ImageModuleRouter;
import com.syvero.collections.util.CollectionsConfig;
import com.syvero.collections.view.CollectionArrowView;
import com.syvero.collections.view.VoicePlayView;
import com.syvero.network.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * A collection's detail: shows the collected text, voice, picture, video cover, file, link or
 * place; a text can be edited, any collection deleted.
 */
public class CollectionDetailPresenter implements CollectionDetaiContract.Presenter {

    private static final String MENU_EDIT = "编辑";
    private static final String MENU_DELETE = "删除";

    private CollectionDetaiContract.View mView;
    private MyCollectionsNewContract.Model mModel = new SettingModel();
    private TNPUserNewCollection mCollection;
    /**
     * Index of this collection in the list screen, from the intent's "position" extra; it stays -1
     * when absent and is handed unchanged to the edit screen and the delete result.
     */
    private int mPosition = -1;
    /**
     * Kept so stopVoice can halt playback on rebuild, delete and destroy; it stays null for
     * collections that are not voice.
     */
    private VoicePlayView mVoiceView;
    private CollectionArrowView mMenu;
    private final CompositeSubscription mSubscription = new CompositeSubscription();

    public CollectionDetailPresenter(CollectionDetaiContract.View view) {
        mView = view;
    }

    @Override
    public void initData(Intent intent) {
        // Without a carried collection the view is left untouched, and later calls such as
        // clickRightBtn then do nothing while mCollection is null.
        if (intent == null || TextUtils.isEmpty(intent.getStringExtra(CollectionsConfig.COLLECTIONDETAILBEAN))) {
            return;
        }
        mCollection = new Gson().fromJson(intent.getStringExtra(CollectionsConfig.COLLECTIONDETAILBEAN),
                TNPUserNewCollection.class);
        mPosition = intent.getIntExtra("position", -1);
        if (mCollection == null) {
            return;
        }
        // The JSON may already carry a parsed body; only when it lacks one is the raw content
        // parsed again through the list presenter's fillContent.
        if (mCollection.getImContentBean() == null) {
            MyCollectionsNewPresenter.fillContent(mCollection);
        }
        mView.setHead(mCollection);
        mView.setContent(buildContent(mCollection));
    }

    private View buildContent(TNPUserNewCollection collection) {
        IMContentBean content = collection.getImContentBean();
        // Types whose body fillContent does not place in the IM content bean (trends, forum posts,
        // topics, cards, groups), or whose body failed to parse, arrive here without one, and the
        // view receives a null content view.
        if (content == null) {
            return null;
        }
        String type = collection.getObjectType();
        if (CollectionsConfig.TYPE_VOICE.equals(type)) {
            // Stops any earlier player before a new one replaces mVoiceView, so the old one does
            // not keep playing.
            stopVoice();
            mVoiceView = new VoicePlayView(mView.getContext());
            // The duration is stored as a string: "12" plays as 12, while null or a non-integer
            // such as "3.5" throws and falls back to 0.
            try {
                mVoiceView.setVoice(content.getUrl(), Integer.parseInt(content.getTime()));
            } catch (NumberFormatException e) {
                mVoiceView.setVoice(content.getUrl(), 0);
            }
            return mVoiceView;
        }
        if (CollectionsConfig.TYPE_IMAGE.equals(type) || CollectionsConfig.TYPE_VIDEO.equals(type)) {
            ImageView image = new ImageView(mView.getContext());
            image.setAdjustViewBounds(true);
            // Pictures show their url; videos show a cover, picUrl when present, else preImgUrl.
            String url = CollectionsConfig.TYPE_IMAGE.equals(type) ? content.getUrl()
                    : (TextUtils.isEmpty(content.getPicUrl()) ? content.getPreImgUrl() : content.getPicUrl());
            new ImageModuleRouter().displayImage(image, url);
            return image;
        }
        TextView text = new TextView(mView.getContext());
        text.setTextIsSelectable(true);
        if (CollectionsConfig.TYPE_FILE.equals(type)) {
            text.setText(content.getDesc());
        } else if (CollectionsConfig.TYPE_LINK.equals(type) || CollectionsConfig.TYPE_LOCATION.equals(type)) {
            text.setText(TextUtils.isEmpty(content.getDesc()) ? content.getTitle() : content.getTitle() + "\n" + content.getDesc());
        } else {
            text.setText(content.getText());
        }
        return text;
    }

    @Override
    public void clickRightBtn() {
        if (mCollection == null) {
            return;
        }
        final List<String> items = new ArrayList<>();
        // Only text collections can be edited, so for other types delete is the single item, and
        // it is always the last one.
        if (CollectionsConfig.TYPE_TEXT.equals(mCollection.getObjectType())) {
            items.add(MENU_EDIT);
        }
        items.add(MENU_DELETE);
        // The menu is kept in a field so that the click listener, created before the menu exists,
        // can dismiss it.
        mMenu = new CollectionArrowView(mView.getContext(), items, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mMenu.dismiss();
                if (MENU_EDIT.equals(items.get(position))) {
                    mView.openEditTextActivity(mCollection, mPosition);
                } else {
                    delete();
                }
            }
        }, false);
        mMenu.show();
    }

    private void delete() {
        TNPUserNewRemoveCollectionInput input = new TNPUserNewRemoveCollectionInput();
        input.setUserId(SharedPreferencesUtil.getInstance().getUserId());
        input.setCollectId(mCollection.getCollectId());
        mSubscription.add(mModel.removeCollection(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only an RxError carries a code to map to a user message; other failures
                        // pass silently and the screen stays open.
                        if (e instanceof RxError) {
                            ToastUtil.showTextViewPrompt(ErrorCodeUtil.getMessage(((RxError) e).errorCode).userMessage);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        // On success the voice is stopped and the screen closes with the removed
                        // collectId and list position as extras for the screen that opened it.
                        stopVoice();
                        Intent result = new Intent();
                        result.putExtra("deleteCollectId", mCollection.getCollectId());
                        result.putExtra("position", mPosition);
                        mView.finish(result);
                    }
                }));
    }

    @Override
    public void stopVoice() {
        if (mVoiceView != null) {
            mVoiceView.stop();
        }
    }

    @Override
    public void updateBus() {
        if (mCollection != null) {
            // Posts the collection itself; MyCollectionsNewPresenter listens for this type and
            // swaps in the list item with the same collectId.
            RxBus.getInstance().send(mCollection);
        }
    }

    @Override
    public void onDestroyPresenter() {
        stopVoice();
        // Once unsubscribed, the composite unsubscribes anything added later at once, so no
        // further callback reaches a finished view.
        mSubscription.unsubscribe();
    }
}
