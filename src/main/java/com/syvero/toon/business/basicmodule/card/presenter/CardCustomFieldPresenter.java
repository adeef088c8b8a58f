/*
 * Drives the screen that adds, edits or deletes one custom field of a card, keeping the name,
 * value, field id, operation type, list position and an in-progress flag in one
 * CardCustomFieldBean. commitData validates the input. If isEditAndSubmit is set, it sends the
 * change to the server through the model; otherwise it returns the data directly. Either way,
 * setResultAndFinish hands type, data and position back to the calling activity and closes the
 * screen. A delete is confirmed through the view's dialog and then runs the same path with type 3.
 */
package com.syvero.toon.business.basicmodule.card.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.syvero.card.R;
import com.syvero.toon.business.basicmodule.card.bean.local.CardCustomFieldBean;
import com.syvero.toon.business.basicmodule.card.bean.net.TNPCreateCustomFieldResult;
import com.syvero.toon.business.basicmodule.card.bean.net.TNPCustomFieldInput;
import com.syvero.toon.business.basicmodule.card.contract.CardCustomFieldContract;
import com.syvero.toon.business.basicmodule.card.model.CardModel;
import com.syvero.toon.business.basicmodule.card.view.CardCustomFieldActivity;
import com.syvero.toon.common.utils.StringMatchUtil;
import com.syvero.toon.router.provider.card.TNPCustomFieldListBean;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CardCustomFieldPresenter implements CardCustomFieldContract.Presenter {

    private CardCustomFieldContract.View mView;
    private CardCustomFieldContract.Model mModel;
    /**
     * Holds all state for the screen; its type decides which request saveData sends and is
     * returned in the result.
     */
    private CardCustomFieldBean cardCustomFieldBean;
    private CompositeSubscription mSubscription;

    /**
     * type, isEditAndSubmit and position are stored as given. Of these, only type is changed
     * later, by onDialogCancelClick, which sets it to 3.
     */
    public CardCustomFieldPresenter(CardCustomFieldContract.View view, int type, boolean isEditAndSubmit, int position) {
        this.mView = view;
        this.mModel = new CardModel();
        cardCustomFieldBean = new CardCustomFieldBean();
        cardCustomFieldBean.setType(type);
        cardCustomFieldBean.setIsEditAndSubmit(isEditAndSubmit);
        cardCustomFieldBean.setPosition(position);
        mSubscription = new CompositeSubscription();
    }

    @Override
    public void getShowData(String feedId, TNPCustomFieldListBean customFieldBean) {
        // A missing bean is replaced by an empty one, so the feed id always has a holder. Only
        // type 2 prefills the view and shows the delete button.
        if (customFieldBean == null) {
            customFieldBean = new TNPCustomFieldListBean();
        }
        customFieldBean.setFeedId(feedId);
        cardCustomFieldBean.setCustomFieldBean(customFieldBean);
        if (cardCustomFieldBean.getType() == 2) {
            mView.showFieldValue(cardCustomFieldBean.getFieldValue());
            mView.showFieldName(cardCustomFieldBean.getFieldName());
        }
        mView.showDeleteButton(cardCustomFieldBean.getType() == 2);
    }

    @Override
    public void commitData(String fieldName, String fieldValue) {
        // Checks run in this order: empty name, empty value, forbidden word in the name, then in
        // the value. The first failure shows its toast and nothing is saved.
        if (TextUtils.isEmpty(fieldName)) {
            mView.showToast("字段名不能为空");
            return;
        }
        if (TextUtils.isEmpty(fieldValue)) {
            mView.showToast("内容不能为空");
            return;
        }
        if (StringMatchUtil.isIllegalWord(fieldName)) {
            mView.showToast("字段名中包含违禁词汇");
            return;
        }
        if (StringMatchUtil.isIllegalWord(fieldValue)) {
            mView.showToast("内容中包含违禁词汇");
            return;
        }
        cardCustomFieldBean.setFieldName(fieldName);
        cardCustomFieldBean.setFieldValue(fieldValue);
        mView.showLoadingDialog(true);
        mView.updateCommitStatus(false);
        // Locks on the context and checks isCommitting, so a repeated commit while one is in
        // progress does nothing. The flag is cleared only in the error callbacks, which also
        // re-enable the commit button.
        synchronized (mView.getContext()) {
            if (!cardCustomFieldBean.isCommitting()) {
                cardCustomFieldBean.setIsCommitting(true);
                // With isEditAndSubmit set, the change goes to the server first; without it, the
                // data is only returned to the caller.
                if (cardCustomFieldBean.isEditAndSubmit()) {
                    saveData();
                } else {
                    setResultAndFinish();
                }
            }
        }
    }

    /**
     * 保存提交数据
     */
    private void saveData() {
        mView.showLoadingDialog(true);
        TNPCustomFieldInput customFieldInput = new TNPCustomFieldInput();
        customFieldInput.setFeedId(cardCustomFieldBean.getFeedId());
        customFieldInput.setFieldId(cardCustomFieldBean.getFieldId());
        customFieldInput.setFieldName(cardCustomFieldBean.getFieldName());
        customFieldInput.setFieldValue(cardCustomFieldBean.getFieldValue());
        //1-添加  2-编辑  3-删除
        if (cardCustomFieldBean.getType() == 1) {
            // On a successful create, the server's new field id is stored before the result is
            // returned, so the returned data carries it. A null result leaves the screen open.
            Subscription subscription = mModel.createCustomField(customFieldInput)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<TNPCreateCustomFieldResult>() {
                        @Override
                        public void onCompleted() {
                            if (mView != null) {
                                mView.dismissLoadingDialog();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (mView != null) {
                                mView.dismissLoadingDialog();
                                mView.showToast(mView.getContext().getString(R.string.option_fail));
                                cardCustomFieldBean.setIsCommitting(false);
                                mView.updateCommitStatus(true);
                            }
                        }

                        @Override
                        public void onNext(TNPCreateCustomFieldResult data) {
                            if (mView != null && data != null) {
                                cardCustomFieldBean.setFieldId(data.getFieldId());
                                mView.showToast(mView.getContext().getString(R.string.option_success));
                                setResultAndFinish();
                            }
                        }
                    });
            mSubscription.add(subscription);
        } else if (cardCustomFieldBean.getType() == 2
                || cardCustomFieldBean.getType() == 3) {
            // Edit and delete share one observer. Any type other than 1, 2 or 3 sends nothing.
            Observable<Object> observable = editOrDeleteCustomField(customFieldInput);
            if (observable != null) {
                Subscription subscription = observable
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Object>() {
                            @Override
                            public void onCompleted() {
                                if (mView != null) {
                                    mView.dismissLoadingDialog();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (mView != null) {
                                    mView.dismissLoadingDialog();
                                    mView.showToast(mView.getContext().getString(R.string.option_fail));
                                    cardCustomFieldBean.setIsCommitting(false);
                                    mView.updateCommitStatus(true);
                                }
                            }

                            @Override
                            public void onNext(Object o) {
                                if (mView != null) {
                                    mView.showToast(mView.getContext().getString(R.string.option_success));
                                    setResultAndFinish();
                                }
                            }
                        });
                mSubscription.add(subscription);
            }
        }
    }

    /**
     * 对自定义字段进行编辑和删除操作
     */
    private Observable<Object> editOrDeleteCustomField(TNPCustomFieldInput input) {
        // Maps type 2 to update and type 3 to delete. Any other type yields null, which saveData
        // checks before subscribing.
        Observable<Object> observable = null;
        switch (cardCustomFieldBean.getType()) {
            case 2:
                observable = mModel.updateCustomField(input);
                break;
            case 3:
                observable = mModel.deleteCustomField(input);
                break;
        }
        return observable;
    }

    @Override
    public void deleteCustomField() {
        // Only shows the confirmation dialog; the delete itself starts from onDialogCancelClick.
        mView.showDeleteDialog();
    }

    @Override
    public void onDialogCancelClick() {
        // Sets the operation to delete before the save path runs, so both saveData and the
        // returned result see type 3. This path skips the validation and the isCommitting check in
        // commitData.
        cardCustomFieldBean.setType(3);
        if (cardCustomFieldBean.isEditAndSubmit()) {
            saveData();
        } else {
            setResultAndFinish();
        }
    }

    /**
     * 设置界面结果并关闭界面
     */
    private void setResultAndFinish() {
        // Returns type, the field data and position to the activity that started this screen. The
        // view's context must be a CardCustomFieldActivity, or the casts below fail.
        Intent intent = new Intent();
        intent.putExtra("type", cardCustomFieldBean.getType());
        intent.putExtra("data", cardCustomFieldBean.getCustomFieldBean());
        intent.putExtra("position", cardCustomFieldBean.getPosition());
        ((CardCustomFieldActivity) mView.getContext()).setResult(Activity.RESULT_OK, intent);
        ((CardCustomFieldActivity) mView.getContext()).finish();
    }

    @Override
    public void onDestroyPresenter() {
        cardCustomFieldBean = null;
        mView = null;
        mModel = null;
        // mView is already cleared, so callbacks that arrive later skip their work. Unsubscribing
        // cancels any pending request.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}
