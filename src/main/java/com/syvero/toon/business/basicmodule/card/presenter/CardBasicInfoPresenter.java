/*
 * Drives a screen that edits a card's basic details. It loads the card from the caller, the local
 * card database or the server, and keeps an untouched copy and an editable clone in a
 * CardBasicInfoBean. It also builds the self-description and interest tag lists and the
 * configurable-field value lists. View callbacks and activity results change the clone and those
 * lists. saveData copies the view's text into the clone, validates it, then uploads only the
 * changed fields or stores the card locally, and finishes the activity with a result. Network work
 * runs on the io scheduler and reports back on the main thread, and every subscription goes into
 * one CompositeSubscription that onDestroyPresenter unsubscribes.
 */
package com.syvero.toon.business.basicmodule.card.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.syvero.card.R;
import com.syvero.card.router.FeedModuleRouter;
import com.syvero.network.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.bean.rxevent.RefreshWorkBenchEvent;
import com.syvero.toon.business.basicmodule.card.bean.local.CardBasicInfoBean;
import com.syvero.toon.business.basicmodule.card.bean.net.TNPCardCreateResult;
import com.syvero.toon.business.basicmodule.card.bean.net.TNPCardSelfDescriptionLabel;
import com.syvero.toon.business.basicmodule.card.bean.net.TNPGetVCardInfo;
import com.syvero.toon.business.basicmodule.card.bean.net.TNPUpdateSceneCardInput;
import com.syvero.toon.business.basicmodule.card.configs.CardSocialConfigs;
import com.syvero.toon.business.basicmodule.card.contract.CardBasicInfoContract;
import com.syvero.toon.business.basicmodule.card.model.CardInfoDBMgr;
import com.syvero.toon.business.basicmodule.card.model.CardModel;
import com.syvero.toon.business.basicmodule.card.mutual.OpenCardAssist;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.ui.view.tagListView.TagListBean;
import com.syvero.toon.common.utils.JsonConversionUtil;
import com.syvero.toon.common.utils.StringMatchUtil;
import com.syvero.toon.common.utils.StringsUtils;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.router.provider.card.SettingImageBean;
import com.syvero.toon.router.provider.card.TNPCustomFieldListBean;
import com.syvero.toon.router.provider.card.TNPGetListSceneCardResult;
import com.syvero.toon.router.provider.card.TNPVCardValue;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CardBasicInfoPresenter implements CardBasicInfoContract.Presenter {
    /**
     * Set to null by onDestroyPresenter; the network callbacks check it before touching the
     * screen.
     */
    protected CardBasicInfoContract.View mView;
    protected CardBasicInfoContract.Model mModel;
    /**
     * Holds the loaded card twice (an old copy that is never edited and a new clone that is), plus
     * the tag lists and configurable-field value lists that every handler here reads and writes.
     */
    protected CardBasicInfoBean mCardInfoBean;
    protected CompositeSubscription mSubscription;
    /**
     * Configurable field handed to addInterest; the 106 result later reuses it as the field whose
     * value becomes the interest JSON, so addInterest must have run before that result arrives.
     */
    private TNPGetVCardInfo mInterestInfo;
    private OpenCardAssist openCardAssist;

    /**
     * Request code for the image setting page opened by updateAvatar; the other pages use the
     * literal codes 105 to 108 passed in their open calls and matched again in onActivityResult.
     */
    private final static int REQUEST_CODE_UPDATE_AVATAR = 100;
    /**
     * Fallback for absent int extras in the edit pages' results, and the type/position value those
     * results treat as unset.
     */
    private static final int DEFAULT = -1;
    public static final int TYPE_INTEREST = 1;
    //防止重复提交
    private boolean isCommit;
    /**
     * Creates its own CardModel and bean, so a presenter instance always starts with an empty bean
     * until getBasicInfo loads a card.
     */
    public CardBasicInfoPresenter(CardBasicInfoContract.View view) {
        this.mView = view;
        this.mModel = new CardModel();
        this.mCardInfoBean = new CardBasicInfoBean();
        this.openCardAssist = new OpenCardAssist();
        mSubscription = new CompositeSubscription();
    }

    //获取名片详情
    @Override
    public void getBasicInfo(String feedId, TNPGetListSceneCardResult cardInfo) {
        //根据传递过来的数据判断是否显示基本界面
        if (cardInfo != null) {
            // The view receives the card before null phone and email are replaced below.
            mView.showBasicView(cardInfo);
            // Null phone or email become "", the same form makeData writes for empty inputs, so
            // the old copy and the clone start in the form the later comparison sees.
            if (cardInfo.getPhone() == null) {
                cardInfo.setPhone("");
            }
            if (cardInfo.getEmail() == null) {
                cardInfo.setEmail("");
            }
            // The caller's object becomes the old copy and its clone becomes the edited copy;
            // everything else in this class edits only the clone.
            mCardInfoBean.setOldCardInfo(cardInfo);
            mCardInfoBean.setNewCardInfo((TNPGetListSceneCardResult)cardInfo.clone());
            mView.setRightBtnEnable(true);
            mView.setClickListener();
            // Must follow setOldCardInfo, because getConfigVCard reads the old copy's value list
            // and scene id.
            getConfigVCard();
        } else {
            //查询数据
            if (!TextUtils.isEmpty(feedId)) {
                // A cache hit calls getBasicInfo again with a non-null card, so the recursion goes
                // one level deep; a miss asks the server. A null card with an empty feedId does
                // nothing at all.
                TNPGetListSceneCardResult cardResult = CardInfoDBMgr.getInstance().getCardResult(feedId);
                if (cardResult != null){
                    //显示详情
                    getBasicInfo(feedId,cardResult);
                }else {
                    //请求数据
                    loadCardData(feedId);
                }
            }
        }
    }

    /**
     * 请求首页更名 第一层详情页数据
     */
    private void loadCardData(String feedId) {
        // The dialog is closed in onCompleted or onError, whichever ends the request.
        mView.showLoadingDialog(true);
        Subscription subscribe = mModel.getListCardNew(feedId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPGetListSceneCardResult>() {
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
                        }
                    }

                    @Override
                    public void onNext(TNPGetListSceneCardResult cardResult) {
                        // A null result shows nothing; onCompleted still closes the dialog.
                        if (mView != null && cardResult != null) {
                            //先存库
                            CardInfoDBMgr.getInstance().insertOrUpdate(feedId, cardResult, null,
                                    null, null,null);
                            //显示详情
                            mView.showBasicView(cardResult);
                            // Same normalization and same old/clone setup as the cardInfo branch
                            // of getBasicInfo.
                            if (cardResult.getPhone() == null) {
                                cardResult.setPhone("");
                            }
                            if (cardResult.getEmail() == null) {
                                cardResult.setEmail("");
                            }
                            mCardInfoBean.setOldCardInfo(cardResult);
                            mCardInfoBean.setNewCardInfo((TNPGetListSceneCardResult)cardResult.clone());
                            mView.setRightBtnEnable(true);
                            mView.setClickListener();
                            getConfigVCard();
                        }

                    }
                });
        // Added to the composite so onDestroyPresenter cancels a request still in flight.
        mSubscription.add(subscribe);
    }

    //获取可配置名片信息
    private void getConfigVCard() {
        // Observable.defer delays getVCardInfo until subscription, so it runs on the io scheduler.
        Subscription subscription = Observable.defer(new Func0<Observable<List<TNPGetVCardInfo>>>() {
                    @Override
                    public Observable<List<TNPGetVCardInfo>> call() {
                        // Builds the configurable-field list from the old copy's stored values and
                        // scene id, with an empty third argument.
                        return Observable.just(mModel.getVCardInfo(
                                mCardInfoBean.getOldCardInfo().getvCardValueList(), mCardInfoBean.getOldCardInfo().getSceneId(),""));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<TNPGetVCardInfo>>() {
                    @Override
                    public void call(List<TNPGetVCardInfo> infoList) {
                            // The list is kept in the bean because validateData walks it to find
                            // required fields.
                            mView.showConfigView(infoList, mCardInfoBean.getOldCardInfo().getCustomFieldList());
                            mCardInfoBean.setInfoList(infoList);
                            //设置用户信息
                            List<TNPVCardValue> vCardList = mCardInfoBean.getOldCardInfo().getvCardValueList();
                            // The user value list is replaced only when the card has values;
                            // otherwise the bean keeps whatever list it already holds.
                            if (vCardList != null && vCardList.size() > 0) {
                                mCardInfoBean.setUserVCardList(vCardList);
                            }
                    }
                }, new Action1<Throwable>() {
                    // Errors are dropped, so a failed lookup leaves the configurable section
                    // unshown and validateData finds no required fields.
                    @Override
                    public void call(Throwable throwable) {
                    }
                });

        mSubscription.add(subscription);
    }


    /**
     * 获取个人描述列表
     *
     * @param selfIntroDto 所有个人描述
     * @param userValue    用户的个人描述
     *                     tag状态更新，设置，能选，不能选
     * @return List<TagListBean>
     */
    @Override
    public List<TagListBean> getSelfDescriptionList(String selfIntroDto, String userValue) {
        // Returns null when no sex is chosen, when selfIntroDto is empty, or when it parses to no
        // labels.
        if (mCardInfoBean.getNewCardInfo().getSex() != null && !TextUtils.isEmpty(selfIntroDto)) {
            //设置所有个人描述list
            List<TNPCardSelfDescriptionLabel> selfList = JsonConversionUtil.fromJsonList(selfIntroDto, TNPCardSelfDescriptionLabel.class);
            mCardInfoBean.setAllSelfList(selfList);
            if (selfList != null && selfList.size() != 0) {
                // Only labels whose sex equals the card's current sex become tags. They are
                // appended to the bean's tag list, and that same list object is returned, so the
                // view and the presenter share it.
                for (TNPCardSelfDescriptionLabel bean : selfList) {
                    if (mCardInfoBean.getNewCardInfo().getSex() == bean.getSex()) {
                        TagListBean tagListBean = new TagListBean();
                        tagListBean.setChecked(false);
                        tagListBean.setId(bean.getSelfIntroLabelId());
                        tagListBean.setTitle(bean.getName());
                        tagListBean.setObj(bean);
                        mCardInfoBean.getSelfTagList().add(tagListBean);
                    }
                }

                // An empty userValue leaves every tag unchecked.
                if (TextUtils.isEmpty(userValue)) {
                    return mCardInfoBean.getSelfTagList();
                } else {
                    //设置个人描述
                    List<TNPCardSelfDescriptionLabel> userDesList = JsonConversionUtil.fromJsonList(userValue, TNPCardSelfDescriptionLabel.class);
                    if (userDesList != null && userDesList.size() != 0) {
                        for (TagListBean bean : mCardInfoBean.getSelfTagList()) {
                            for (TNPCardSelfDescriptionLabel label : userDesList) {
                                // Matching is by label id: if userValue holds a label with id 7,
                                // the tag with id 7 is checked and that label joins the user list;
                                // user labels with no matching tag are ignored.
                                if (label.getSelfIntroLabelId().intValue() == bean.getId()) {
                                    bean.setChecked(true);
                                    // The break moves on to the next tag once one user label
                                    // matched, so each tag adds at most one user label.
                                    mCardInfoBean.getUserSelfList().add(label);
                                    break;
                                }
                            }
                        }
                        return mCardInfoBean.getSelfTagList();
                    } else {
                        return mCardInfoBean.getSelfTagList();
                    }
                }
            }
        }
        return null;
    }

    /**
     * 获取兴趣列表
     */
    @Override
    public List<TagListBean> getInterestList(String interest, String userInterest) {
        // Both strings are comma-separated names; an empty interest string returns null.
        if (!TextUtils.isEmpty(interest)) {
            //设置所有兴趣
            List<String> interestList = new ArrayList<>(Arrays.asList(interest.split(",")));
            mCardInfoBean.setAllInterestList(interestList);
            if (interestList != null && interestList.size() != 0) {
                for (String name : interestList) {
                    TagListBean tagListBean = new TagListBean();
                    tagListBean.setChecked(false);
                    tagListBean.setTitle(name);
                    mCardInfoBean.getInterestTagList().add(tagListBean);
                }

                if (TextUtils.isEmpty(userInterest)) {
                    return mCardInfoBean.getInterestTagList();
                } else {
                    //设置用户兴趣
                    List<String> userList = new ArrayList<>(Arrays.asList(userInterest.split(",")));
                    // Worked example: interest "a,b,c" and userInterest "b,d" give tags a, b, c
                    // with only b checked; b is removed from the temporary list, leaving d.
                    if (userList != null && userList.size() != 0) {
                        mCardInfoBean.setUseInterestList(userList);
                        //定义暂时存储数组，若在用户列表中但不在全部列表中，则为自添加的兴趣，保存多余的用户标签
                        List<String> defiendList = new ArrayList<>();
                        defiendList.addAll(userList);
                        for (TagListBean bean : mCardInfoBean.getInterestTagList()) {
                            for (String useName : userList) {
                                if (!TextUtils.isEmpty(bean.getTitle()) && bean.getTitle().equals(useName)) {
                                    defiendList.remove(useName);
                                    bean.setChecked(true);
                                    break;
                                }
                            }
                        }
                        // Leftover user names such as d are appended as checked tags and also
                        // added to the all-interest list, so the duplicate check in the 106 result
                        // sees them; the example ends with tags a, b, c, d.
                        if (!defiendList.isEmpty()) {
                            for (String name : defiendList) {
                                TagListBean tagListBean = new TagListBean();
                                tagListBean.setChecked(true);
                                tagListBean.setTitle(name);
                                tagListBean.setObj(name);
                                mCardInfoBean.getAllInterestList().add(name);
                                mCardInfoBean.getInterestTagList().add(tagListBean);
                            }
                        }
                        return mCardInfoBean.getInterestTagList();
                    } else {
                        return mCardInfoBean.getInterestTagList();
                    }
                }
            }
        }
        return null;
    }

    /**
     * 显示图片
     *
     * @param url
     */
    private void showImage(String url) {
        // Only the clone gets the new avatar; makeSubmitForm sends it when the bean reports the
        // avatar changed.
        mCardInfoBean.getNewCardInfo().setAvatarId(url);
        mView.showAvatar(url);
    }

    /**
     * 跳转更新自定义字
     *
     * @param position 位置
     */
    @Override
    public void updateCustomField(TNPCustomFieldListBean bean, int position) {
        // Opens the custom-field editor in mode 2 with request 107; the position goes along so the
        // result can replace or remove that entry.
        openCardAssist.openCardCustomFieldActivity((Activity) mView.getContext(), mView.getContext().getString(R.string.edit_custom_field), 2, true, bean, bean.getFeedId(), position, 107);
    }

    /**
     * 添加自定义字段
     */
    @Override
    public void addCustomField() {
        List<TNPCustomFieldListBean> customerList = mCardInfoBean.getNewCardInfo().getCustomFieldList();
        // At most five custom fields; a null list counts as none and opens the editor.
        if (customerList != null && customerList.size() >= 5) {
            ToastUtil.showTextViewPrompt(R.string.custom_field_max);
        } else {
            // Mode 1 with no existing bean and request 108; the result appends the new field.
            openCardAssist.openCardCustomFieldActivity((Activity) mView.getContext(), mView.getContext().getString(R.string.custom_field_title), 1, true, null, mCardInfoBean.getNewCardInfo().getFeedId(), 0, 108);
        }
    }

    @Override
    public void addInterest(TNPGetVCardInfo info) {
        this.mInterestInfo = info;
        // Remembers the field first so the 106 result can write the interest JSON back to it.
        openCardAssist.openCardFieldEditActivity((Activity) mView.getContext(), mCardInfoBean.getNewCardInfo().getFeedId(),
                mView.getContext().getString(R.string.edit_interest), null, mView.getContext().getString(R.string.add_intereset), 8, DEFAULT, TYPE_INTEREST, 106);

    }

    /**
     * 头像修改
     */
    @Override
    public void updateAvatar() {

        // The image page gets the clone's current avatar and feed id; its result comes back under
        // REQUEST_CODE_UPDATE_AVATAR with an "avatarUrl" extra.
        SettingImageBean imageBean = new SettingImageBean();
        imageBean.setCardFeedId(mCardInfoBean.getNewCardInfo().getFeedId());
        imageBean.setFeedId(mCardInfoBean.getNewCardInfo().getFeedId());
        imageBean.setType(0);
        imageBean.setUpdate(false);
        imageBean.setUrl(mCardInfoBean.getNewCardInfo().getAvatarId());

        OpenCardAssist openCardAssist = new OpenCardAssist();
        openCardAssist.openSettingImage((Activity) mView.getContext(), imageBean, REQUEST_CODE_UPDATE_AVATAR);
    }

    /**
     * Sets the field's value wherever the list holds the field, or adds the field when it holds none.
     */
    private static void putFieldValue(List<TNPVCardValue> list, String fieldId, String value) {
        boolean found = false;
        // No break here, so every entry with a matching id gets the value, unlike
        // updateConfigValue which stops at the first. fieldId must not be null.
        for (TNPVCardValue newInfo : list) {
            if (fieldId.equals(newInfo.getFieldId())) {
                newInfo.setFieldValue(value);
                found = true;
            }
        }
        if (!found) {
            TNPVCardValue added = new TNPVCardValue();
            added.setFieldId(fieldId);
            added.setFieldValue(value);
            list.add(added);
        }
    }

    /**
     * 可配字段改变逻辑
     *
     * @param info 可配字段
     * @param str  字段值
     */
    @Override
    public void updateConfigValue(TNPGetVCardInfo info, String str) {
        // This flag is what makes makeSubmitForm include the upload list.
        mCardInfoBean.setVCardChange(true);
        //上传字段处理
        boolean updateOldValue = false;
        // The upload list holds only the fields edited in this session and is what gets sent to
        // the server.
        for (TNPVCardValue newInfo : mCardInfoBean.getUploadVCardList()) {
            if (!TextUtils.isEmpty(info.getFieldId()) && info.getFieldId().equals(newInfo.getFieldId())) {
                newInfo.setFieldValue(str);
                updateOldValue = true;
                break;
            }
        }
        if (!updateOldValue) {
            TNPVCardValue value = new TNPVCardValue();
            value.setFieldId(info.getFieldId());
            value.setFieldValue(str);
            mCardInfoBean.getUploadVCardList().add(value);
        }

        //字段处理
        for (TNPVCardValue newInfo : mCardInfoBean.getUserVCardList()) {
            if (!TextUtils.isEmpty(info.getFieldId()) && info.getFieldId().equals(newInfo.getFieldId())) {
                newInfo.setFieldValue(str);
                updateOldValue = true;
                break;
            }
        }
        if (!updateOldValue) {
            TNPVCardValue value = new TNPVCardValue();
            value.setFieldId(info.getFieldId());
            value.setFieldValue(str);
            mCardInfoBean.getUserVCardList().add(value);
        }
    }


    /**
     * 可配字段编辑跳转处理
     *
     * @param info 可配字段
     */
    @Override
    public void openEditItemPage(TNPGetVCardInfo info, final String str) {

        // Only fields whose view type is "1" open an editor; every other type is ignored.
        if ("1".equals(info.getViewType())) {
            Integer limit = 0;
            if (!TextUtils.isEmpty(info.getValidateRegex())) {
                // When present, validateRegex must hold a decimal integer, since Integer.valueOf
                // throws NumberFormatException on any other text; an empty value leaves the limit
                // at 0.
                limit = Integer.valueOf(info.getValidateRegex());
            }
            // The editor gets the field name in its title and hint, the current value, the limit
            // and the fieldId, and reports back under request 105.
            openCardAssist.openCardFieldEditActivity((Activity) mView.getContext(),
                    String.format(mView.getContext().getString(R.string.card_edit_item), info.getFieldName()),
                    info.getFieldValue(), String.format(mView.getContext().getString(R.string.card_edit_item_input),
                            info.getFieldName()), limit.intValue(), info.getFieldId(), 105);
        }
    }

    /**
     * 更新性别
     *
     * @param sex
     */
    @Override
    public void updateSex(String sex) {
        // An empty string stores 0; otherwise the stored sex is the string's index in
        // SOCIAL_SIGNAL_ITEM_SEX, so the entry at index 1 stores 1 and a string not in the array
        // stores -1.
        if (TextUtils.isEmpty(sex)) {
            mCardInfoBean.getNewCardInfo().setSex(0);
        } else {
            mCardInfoBean.getNewCardInfo().setSex(Arrays.asList(CardSocialConfigs.SOCIAL_SIGNAL_ITEM_SEX).indexOf(sex));
        }
        mView.showSexView(sex);
        //更新个人描述变化
        mCardInfoBean.getSelfTagList().clear();
        for (TNPCardSelfDescriptionLabel bean : mCardInfoBean.getAllSelfList()) {
            if (mCardInfoBean.getNewCardInfo().getSex() == bean.getSex()) {
                TagListBean tagListBean = new TagListBean();
                tagListBean.setChecked(false);
                tagListBean.setTitle(bean.getName());
                tagListBean.setObj(bean);
                mCardInfoBean.getSelfTagList().add(tagListBean);
            }
        }

        mCardInfoBean.getUserSelfList().clear();
        mView.showSelfDescriptionView(mCardInfoBean.getSelfTagList());
    }

    /**
     * 更改状态
     *
     * @param info
     * @param bean
     */
    @Override
    public void changeSelfDescription(TNPGetVCardInfo info, TagListBean bean) {
        //更新个人描述变化
        if (mCardInfoBean.getNewCardInfo().getSex() != null) {
            // bean.isChecked() is the tag's state before the tap. Adding a sixth selection shows a
            // hint instead, while unchecking is still allowed at the limit.
            if (mCardInfoBean.getUserSelfList().size() >= 5 && !bean.isChecked()) {
                mView.showMostSelfDescriptionHint();
            } else {
                mCardInfoBean.setVCardChange(true);
                TNPCardSelfDescriptionLabel selfItem = (TNPCardSelfDescriptionLabel) bean.getObj();
                // A checked tag is being unchecked, so its label leaves the user list; an
                // unchecked tag adds its label.
                if (bean.isChecked()) {
                    for (TNPCardSelfDescriptionLabel self : mCardInfoBean.getUserSelfList()) {
                        // Null-safe id comparison. The break right after remove ends the for-each
                        // before its iterator runs again, which would otherwise throw
                        // ConcurrentModificationException.
                        if (self.getSelfIntroLabelId() == null ? selfItem.getSelfIntroLabelId() == null
                                : self.getSelfIntroLabelId().equals(selfItem.getSelfIntroLabelId())) {
                            mCardInfoBean.getUserSelfList().remove(self);
                            break;
                        }
                    }
                } else {
                    mCardInfoBean.getUserSelfList().add(selfItem);
                }

                // The tag is found by title and flipped to the opposite of its earlier state.
                for (TagListBean selfbean : mCardInfoBean.getSelfTagList()) {
                    if (!TextUtils.isEmpty(selfbean.getTitle()) && selfbean.getTitle().equals(bean.getTitle())) {
                        selfbean.setChecked(bean.isChecked() ? false : true);
                        break;
                    }
                }

                mView.showSelfDescriptionView(mCardInfoBean.getSelfTagList());
                // The field value is an empty string when there are no tags, otherwise the JSON of
                // the currently selected labels.
                if (mCardInfoBean.getSelfTagList() == null || mCardInfoBean.getSelfTagList().size() == 0) {
                    updateConfigValue(info, "");
                } else {
                    updateConfigValue(info, JsonConversionUtil.toJson(mCardInfoBean.getUserSelfList()));
                }
            }
        } else {
            // Self-description can't change until a sex is chosen.
            mView.showCheckSexHint();
        }
    }

    /**
     * 修改兴趣
     *
     * @param bean
     */
    @Override
    public void changeInterestStatus(TNPGetVCardInfo info, TagListBean bean) {
        mCardInfoBean.setVCardChange(true);
        // Same toggle as changeSelfDescription but by name, with no limit on how many can be
        // chosen; the break after remove again ends the loop before the iterator advances.
        if (bean.isChecked()) {
            for (String useInterestName : mCardInfoBean.getUseInterestList()) {
                if (!TextUtils.isEmpty(useInterestName) && useInterestName.equals(bean.getTitle())) {
                    mCardInfoBean.getUseInterestList().remove(useInterestName);
                    break;
                }
            }
        } else {
            mCardInfoBean.getUseInterestList().add(bean.getTitle());
        }

        for (TagListBean selfbean : mCardInfoBean.getInterestTagList()) {
            if (!TextUtils.isEmpty(selfbean.getTitle()) && selfbean.getTitle().equals(bean.getTitle())) {
                selfbean.setChecked(bean.isChecked() ? false : true);
                break;
            }
        }
        mView.showInterestView(mCardInfoBean.getInterestTagList());
        // The bean turns the chosen interest names into the string stored for this field.
        updateConfigValue(info, mCardInfoBean.getInterestJson());
    }


    @Override
    public void saveData() {
        // Does nothing until a card has been loaded.
        if (mCardInfoBean.getOldCardInfo() != null) {
            // Editing in the view is ended first; makeData then copies the view's text into the
            // clone, and validation and the change check read the clone.
            mView.makeAllEditLoseFocus();
            makeData();
            if (validateData()) {
                // On change, the save button is disabled and the isCommit guard under the lock
                // starts at most one upload. isCommit is reset only in the upload's onError; a
                // successful upload finishes the activity.
                if (mCardInfoBean.isDataChange()) {
                    mView.setRightBtnEnable(false);
                    synchronized (this) {
                        if (!isCommit) {
                            isCommit = true;
                            mView.showLoadingDialog(true);
                            updateCardData(makeSubmitForm());
                        }
                    }

                } else {
                    // With no uploadable change, edited custom fields are written to the local
                    // card database and the page returns OK; with nothing changed it returns
                    // canceled.
                    if (mCardInfoBean.isCustomChange()) {
                        //仅自定义字段改变
                        CardInfoDBMgr.getInstance().insertOrUpdate(mCardInfoBean.getNewCardInfo().getFeedId(), mCardInfoBean.getNewCardInfo(), null,
                                null, null,null);
                        setResultAndFinish(true);
                    } else {
                        setResultAndFinish(false);
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // 未初始化数据返回
        if (mCardInfoBean.getOldCardInfo() == null) {
            ((Activity) mView.getContext()).finish();
        } else {
            // The clone must get the view's text before the change check, or unsaved typing would
            // close the page without the dialog.
            mView.makeAllEditLoseFocus();
            makeData();
            if (!mCardInfoBean.isDataChange()) {
                ((Activity) mView.getContext()).finish();
            } else {
                // The dialog's confirm action runs onBackDialogDoOk.
                mView.showBackDialog();
            }
        }
    }

    @Override
    public void onBackDialogDoOk() {
        // Confirming writes the whole clone to the local database, without calling the server,
        // only when custom fields changed; otherwise the page closes with a canceled result.
        if (mCardInfoBean.isCustomChange()) {
            //仅自定义字段改变
            CardInfoDBMgr.getInstance().insertOrUpdate(mCardInfoBean.getNewCardInfo().getFeedId(), mCardInfoBean.getNewCardInfo(), null,
                    null, null,null);
            setResultAndFinish(true);
        } else {
            setResultAndFinish(false);
        }
    }

    /**
     * 设置返回结果并关闭页面，有改变时通知刷新工作台
     *
     * @param changed
     */
    private void setResultAndFinish(boolean changed) {
        Activity activity = (Activity) mView.getContext();
        // On change, a workbench refresh event names this card's feed id as both visitor and
        // visited, with refresh type 0, and the caller gets the feed id under "feedId".
        if (changed) {
            RefreshWorkBenchEvent event = new RefreshWorkBenchEvent();
            event.setBeVisitFeedId(mCardInfoBean.getNewCardInfo().getFeedId());
            event.setVisitFeedId(mCardInfoBean.getNewCardInfo().getFeedId());
            event.setRefreshType(0);
            RxBus.getInstance().send(event);
            Intent intent = new Intent();
            intent.putExtra("feedId", mCardInfoBean.getNewCardInfo().getFeedId());
            activity.setResult(Activity.RESULT_OK, intent);
        } else {
            activity.setResult(Activity.RESULT_CANCELED);
        }
        activity.finish();
    }


    /**
     * 数据封装为请求体
     */
    protected void makeData() {
        // Title and subtitle are copied as the view returns them; an empty or null phone or email
        // becomes "".
        mCardInfoBean.getNewCardInfo().setTitle(mView.getName());
        mCardInfoBean.getNewCardInfo().setSubtitle(mView.getSubtitle());
        if (!TextUtils.isEmpty(mView.getPhone())) {
            mCardInfoBean.getNewCardInfo().setPhone(mView.getPhone());
        } else {
            mCardInfoBean.getNewCardInfo().setPhone("");
        }

        if (!TextUtils.isEmpty(mView.getEmail())) {
            mCardInfoBean.getNewCardInfo().setEmail(mView.getEmail());
        } else {
            mCardInfoBean.getNewCardInfo().setEmail("");
        }
    }

    /**
     * 校验数据
     */
    protected boolean validateData() {
        // Checks run in order and the first failure shows its dialog or toast and returns false:
        // title, subtitle, sex, the two StringsUtils.isContainNum checks, email form, the three
        // StringMatchUtil.isIllegalWord checks, then the required configurable fields.
        if (TextUtils.isEmpty(mCardInfoBean.getNewCardInfo().getTitle())) {
            mView.showDataEmptyDialog(mView.getContext().getString(R.string.nickname));
            return false;
        } else if (TextUtils.isEmpty(mCardInfoBean.getNewCardInfo().getSubtitle())) {
            mView.showDataEmptyDialog(mView.getContext().getString(R.string.card_content));
            return false;
        } else if (mCardInfoBean.getNewCardInfo().getSex() == null) {
            mView.showDataEmptyDialog(mView.getContext().getString(R.string.card_sex));
            return false;
        } else if (!StringsUtils.isContainNum(mCardInfoBean.getNewCardInfo().getTitle())) {
            mView.showToast(mView.getContext().getString(R.string.mycard_617_003));
            return false;
        } else if (!StringsUtils.isContainNum(mCardInfoBean.getNewCardInfo().getSubtitle())) {
            mView.showToast(mView.getContext().getString(R.string.mycard_617_006));
            return false;
        } else if (!(TextUtils.isEmpty(mView.getEmail()) || (mView.getEmail().contains("@") && mView.getEmail().contains(".")))) {
            mView.showToast(mView.getContext().getString(R.string.email_illegal));
            return false;
        } else if (StringMatchUtil.isIllegalWord(mCardInfoBean.getNewCardInfo().getTitle())) {
            mView.showToast(mView.getContext().getString(R.string.card_title_not_legal));
            return false;
        } else if (StringMatchUtil.isIllegalWord(mCardInfoBean.getNewCardInfo().getSubtitle())) {
            mView.showToast(mView.getContext().getString(R.string.card_spread_not_legal));
            return false;
        } else if (StringMatchUtil.isIllegalWord(mCardInfoBean.getNewCardInfo().getEmail())) {
            mView.showToast(mView.getContext().getString(R.string.card_email_not_legal));
            return false;
        } else if (mCardInfoBean.getInfoList() != null && mCardInfoBean.getInfoList().size() > 0) {
            for (TNPGetVCardInfo info : mCardInfoBean.getInfoList()) {
                //isRequire 1 必填
                if ("1".equals(info.getIsRequire())) {
                    // A field with isRequire "1" needs an entry in the user list with the same
                    // fieldId and a non-empty value. For example, a required field whose value was
                    // edited to "" fails and names that field; an empty user list fails at the
                    // first required field.
                    if (mCardInfoBean.getUserVCardList() != null && mCardInfoBean.getUserVCardList().size() != 0) {
                        boolean hasMustValue = false;
                        for (TNPVCardValue value : mCardInfoBean.getUserVCardList()) {
                            if (TextUtils.equals(value.getFieldId(), info.getFieldId())
                                    && !TextUtils.isEmpty(value.getFieldValue())) {
                                hasMustValue = true;
                                break;
                            }
                        }
                        if (!hasMustValue) {
                            mView.showDataEmptyDialog(info.getFieldName());
                            return false;
                        }
                    } else {
                        mView.showDataEmptyDialog(info.getFieldName());
                        return false;
                    }
                }
            }
            return true;
        } else {
            return true;
        }
    }


    /**
     * 上传数据
     */
    protected void updateCardData(TNPUpdateSceneCardInput form) {
        // Reached only from saveData, after isCommit was set and the loading dialog shown.
        Subscription subscribe = mModel.updateSceneCard(form)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPCardCreateResult>() {
                    @Override
                    public void onCompleted() {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            // An RxError with code -1 shows the message that ErrorCodeUtil maps to
                            // that code, and any other code shows the generic save failure. Errors
                            // of other types show no toast.
                            if( e instanceof  RxError){
                                int code =((RxError) e).errorCode;
                                if(code == -1){
                                    ToastUtil.showTextViewPrompt(ErrorCodeUtil.getMessage(code).userMessage);
                                }else{
                                    ToastUtil.showTextViewPrompt(R.string.save_fail);
                                }
                            }

                            // Clearing the guard and re-enabling the button lets the user try
                            // saving again.
                            isCommit = false;
                            mView.setRightBtnEnable(true);
                            mView.dismissLoadingDialog();
                        }


                    }

                    @Override
                    public void onNext(TNPCardCreateResult o) {
                        if (mView != null) {
                            // 保存Feed信息（首页智能名片名称、头像更改写进库）
                            FeedModuleRouter feedServerRouter = new FeedModuleRouter();
                            // The stored feed record is updated, or created when missing, with the
                            // new title, subtitle, avatar and sex, the sex as text.
                            TNPFeed tnpFeed = feedServerRouter.getFeedById(mCardInfoBean.getNewCardInfo().getFeedId());
                            if (tnpFeed == null) {
                                tnpFeed = new TNPFeed();
                            }
                            tnpFeed.setTitle(mCardInfoBean.getNewCardInfo().getTitle());
                            tnpFeed.setSubtitle(mCardInfoBean.getNewCardInfo().getSubtitle());
                            tnpFeed.setAvatarId(mCardInfoBean.getNewCardInfo().getAvatarId());
                            tnpFeed.setSex(""+ mCardInfoBean.getNewCardInfo().getSex());
                            feedServerRouter.addOrUpdateFeed(tnpFeed);
                            ToastUtil.showTextViewPrompt(R.string.save_success);

                            // The full user value list becomes the clone's value list before
                            // caching, so the next load from cache sees every field.
                            mCardInfoBean.getNewCardInfo().setvCardValueList(mCardInfoBean.getUserVCardList());
                            CardInfoDBMgr.getInstance().insertOrUpdate(mCardInfoBean.getNewCardInfo().getFeedId(), mCardInfoBean.getNewCardInfo(), null,
                                    null, null,null);
                            setResultAndFinish(true);
                        }
                    }
                });
        mSubscription.add(subscribe);
    }

    /**
     * 生成上传数据
     */
    protected TNPUpdateSceneCardInput makeSubmitForm() {
        // feedId and sceneId are always sent; each other field is set only when the bean reports
        // it changed, and the vCard list sent is the session's upload list.
        TNPUpdateSceneCardInput form = new TNPUpdateSceneCardInput();
        form.setFeedId(mCardInfoBean.getNewCardInfo().getFeedId());
        form.setSceneId(mCardInfoBean.getNewCardInfo().getSceneId());
        if (mCardInfoBean.isAvatarChange()) {
            form.setAvatar(mCardInfoBean.getNewCardInfo().getAvatarId());
        }

        if (mCardInfoBean.isTitleChange()) {
            form.setTitle(mCardInfoBean.getNewCardInfo().getTitle());
        }

        if (mCardInfoBean.isSubTitleChange()) {
            form.setSubtitle(mCardInfoBean.getNewCardInfo().getSubtitle());
        }

        if (mCardInfoBean.isSexChange()) {
            form.setSex(String.valueOf(mCardInfoBean.getNewCardInfo().getSex()));
        }
        if (mCardInfoBean.isPhoneChange()) {
            form.setMobile(mCardInfoBean.getNewCardInfo().getPhone());
        }
        if (mCardInfoBean.isEmailChange()) {
            form.setEmail(mCardInfoBean.getNewCardInfo().getEmail());
        }
        if (mCardInfoBean.isVCardChange()) {
            form.setvCardValueList(mCardInfoBean.getUploadVCardList());
        }

        return form;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each request code matches the page opened by one method here: 100 updateAvatar, 105
        // openEditItemPage, 106 addInterest, 107 updateCustomField, 108 addCustomField.
        switch (requestCode) {
            case REQUEST_CODE_UPDATE_AVATAR:
                if (resultCode == Activity.RESULT_OK) {
                    // The avatar is replaced only on an OK result carrying a non-null "avatarUrl".
                    if (data != null && data.getStringExtra("avatarUrl") != null) {
                        showImage(data.getStringExtra("avatarUrl"));
                    }
                }
                break;
            case 105:
                //可配字段编辑
                if (data != null) {
                    mCardInfoBean.setVCardChange(true);
                    // The editor returns the fieldId under the key "position". Fields already
                    // in each list are updated; missing ones are added, as in
                    // updateConfigValue.
                    String fieldId = data.getStringExtra("position");
                    String value = data.getStringExtra("value");
                    // This branch reads any non-null data whatever the result code; an empty
                    // fieldId changes no list, though the change flag is already set.
                    if (!TextUtils.isEmpty(fieldId)) {
                        //上传字段处理
                        putFieldValue(mCardInfoBean.getUploadVCardList(), fieldId, value);
                        //字段处理
                        putFieldValue(mCardInfoBean.getUserVCardList(), fieldId, value);
                    }
                }
                break;
            case 106:
                //兴趣添加
                if (data != null) {
                    String interest = data.getStringExtra("value");
                    if (!TextUtils.isEmpty(interest)) {
                        // A new interest is rejected with a toast when the all-interest list
                        // already holds the same name.
                        boolean isSame = false;
                        if (mCardInfoBean.getAllInterestList().size() > 0) {
                            for (String bean : mCardInfoBean.getAllInterestList()) {
                                if (!TextUtils.isEmpty(bean) && bean.equals(interest)) {

                                    ToastUtil.showTextViewPrompt(R.string.interest_exist);
                                    isSame = true;
                                    break;
                                }
                            }
                        }

                        if (!isSame) {
                            // The new interest is added to the all-interest list and the user's
                            // list and shown as a checked tag, then written to the field that
                            // addInterest remembered.
                            mCardInfoBean.setVCardChange(true);
                            mCardInfoBean.getAllInterestList().add(interest);
                            mCardInfoBean.getUseInterestList().add(interest);
                            TagListBean tagListBean = new TagListBean();
                            tagListBean.setChecked(true);
                            tagListBean.setTitle(interest);
                            mCardInfoBean.getInterestTagList().add(tagListBean);
                            mView.showInterestView(mCardInfoBean.getInterestTagList());
                            updateConfigValue(mInterestInfo, mCardInfoBean.getInterestJson());
                        }
                    }
                }
                break;
            case 107:
                //编辑
                if (resultCode == Activity.RESULT_OK) {
                    // An absent or -1 type is ignored; type 2 replaces the entry at the returned
                    // position and type 3 removes it.
                    if (data != null && data.getIntExtra("type", DEFAULT) != -1) {
                        mCardInfoBean.setCustomChange(true);
                        int i = data.getIntExtra("type", DEFAULT);
                        int position = data.getIntExtra("position", DEFAULT);
                        switch (i) {
                            //编辑数据
                            case 2:
                                //自定义字段数据
                                TNPCustomFieldListBean customFieldListBean = (TNPCustomFieldListBean) data.getSerializableExtra("data");
                                //列表刷新
                                if (position != -1) {
                                    // The position must lie within the clone's custom-field list,
                                    // or set throws.
                                    mCardInfoBean.getNewCardInfo().getCustomFieldList().set(position, customFieldListBean);
                                    mView.showCustomField(mCardInfoBean.getNewCardInfo().getCustomFieldList());
                                }
                                break;
                            //删除数据
                            case 3:
                                position = data.getIntExtra("position", DEFAULT);
                                if (position != -1) {
                                    // position is an int, so List.remove removes by index rather
                                    // than by value.
                                    mCardInfoBean.getNewCardInfo().getCustomFieldList().remove(position);
                                    mView.showCustomField(mCardInfoBean.getNewCardInfo().getCustomFieldList());
                                }

                                break;
                            default:
                                break;
                        }

                    }
                }
                break;
            case 108:
                //自定义字段添加
                if (resultCode == Activity.RESULT_OK) {
                    // Only an OK result with a "data" extra adds a field.
                    if (data != null && data.getSerializableExtra("data") != null) {
                        mCardInfoBean.setCustomChange(true);
                        TNPCustomFieldListBean bean = (TNPCustomFieldListBean) data.getSerializableExtra("data");
                        // A card with no custom fields gets an empty list first, so the add has a
                        // list to go into.
                        if (mCardInfoBean.getNewCardInfo().getCustomFieldList() == null) {
                            mCardInfoBean.getNewCardInfo().setCustomFieldList(new ArrayList<TNPCustomFieldListBean>());
                        }
                        mCardInfoBean.getNewCardInfo().getCustomFieldList().add(bean);
                        mView.showCustomField(mCardInfoBean.getNewCardInfo().getCustomFieldList());
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyPresenter() {
        // After this, callbacks that check mView do nothing, and unsubscribing the composite
        // cancels requests still running.
        this.openCardAssist = null;
        this.mCardInfoBean = null;
        this.mView = null;
        this.mModel = null;
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}
