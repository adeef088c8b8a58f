/*
 * Drives a rich-text post editor: it reads launch extras into an edit config, hands saved blocks,
 * visibility and location to the view, opens the photo, video, location and visibility pickers,
 * and publishes the edited blocks. A publish runs stepExec, then generateTrendsAddContentInput,
 * then generateRichPublishUploadUtils and listenPublish, and the callbacks set on the upload
 * helper decide how it ends. When drafts are supported, the caller is not H5 and the source
 * channel is 0 or 2, local resources are first backed up and the post is saved as a draft record,
 * followed by a draft broadcast. Otherwise the helper uploads and publishes itself. The presenter
 * keeps the view, block lists, location, visibility and audience between calls, and
 * onDestroyPresenter releases them.
 */
package com.syvero.trends.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.content.util.BroadcastUtils;
import com.syvero.content.util.ContentLog;
import com.syvero.content.util.TrendsServiceConfigUtil;
import com.syvero.db.dao.entity.DraftsPublishBean;
import com.syvero.picture.gallery.GalleryActivity;
import com.syvero.toon.bean.ImageUrlBean;
import com.syvero.toon.bean.ImageUrlListBean;
import com.syvero.toon.bean.PluginMapLocationBean;
import com.syvero.toon.business.contact.bean.ContactHeadBean;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.JsonConversionUtil;
import com.syvero.toon.common.utils.NetWorkUtils;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.common.utils.cameras.GetPhotoWay;
import com.syvero.trends.R;
import com.syvero.trends.bean.ContentBean;
import com.syvero.trends.bean.RichEditContentBean;
import com.syvero.trends.bean.RichPublishUploadUtilBean;
import com.syvero.trends.bean.TrendsAddContentInput;
import com.syvero.trends.bean.TrendsLocation;
import com.syvero.trends.config.RichEditConfig;
import com.syvero.trends.contract.RichEditContract;
import com.syvero.trends.model.DraftDBManager;
import com.syvero.trends.mutual.TrendsAssist;
import com.syvero.trends.router.FeedModuleRouter;
import com.syvero.trends.router.MapModuleRouter;
import com.syvero.trends.router.ViewModuleRouter;
import com.syvero.trends.util.CameraUtils;
import com.syvero.trends.util.RichEditUtil;
import com.syvero.trends.util.RichPublishUploadUtils;
import com.syvero.trends.util.RxBroadcastUtils;
import com.syvero.trends.util.TrendsBackcupFileUtils;
import com.syvero.trends.view.CirclePhotoPreviewActivity;
import com.syvero.trends.view.PopMenuView.BottomPopMenu;
import com.solbeto.router.Resolve;
import com.solvotec.logger.log.ToonLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

/**
 * The view is told about this presenter in the constructor. Many view calls check mView for null
 * first, because onDestroyPresenter sets it to null while helper callbacks may still arrive.
 */
@NBSInstrumented
public class RichEditPresenter implements RichEditContract.Presenter {

    /**
     * Extras key read in initData for the edit mode. When the key is missing the mode is 1, and
     * this value is copied into every TrendsAddContentInput.
     */
    public static final String PUBLISH_TYPE = "publish_type";

    private Integer editMode = 1;
    /**
     * Visibility code: dealWithContentData maps 1 to 5 to labels. It is replaced by saved content
     * or by the authorize screen's result, and it is sent with the post.
     */
    private Integer permissionType = 1;
    /**
     * Read only for source channel 1, where it becomes 1 or 0 on the content input.
     */
    private boolean isTrendsSynchronized = false;

    /**
     * Request code given to the camera screen when it is opened from the photo/video menu.
     */
    public static final int REQUEST_ADD_VIDEO = 104;
    /**
     * Its result is handled in onActivityResult, which updates visibility and audience.
     */
    public static final int REQ_AUTHORIZE = 10;//加密
    /**
     * onActivityResult accepts a result for this code only when the result code is 1500 and data
     * is present.
     */
    public static final int REQ_LOCATION = 11;//地址选择

    /**
     * When true, checkAsynchronousPublishing returns false, so the draft path is skipped. Results
     * go back to the caller as JSON through backToH5.
     */
    private boolean isCallFromH5 = false;
    /**
     * Counts helper builds since stepExec last reset it. generateRichPublishUploadUtils builds a
     * helper only while this is below mMaxRetryCount (3).
     */
    private int mRetryCount = 0;
    private final int mMaxRetryCount = 3;

    /**
     * Resource blocks reported by the helper. backcupResource pairs them by index with the
     * backed-up file paths, so they must arrive before the backup finishes.
     */
    private List<ContentBean> mResourceList;
    /**
     * The same list object the view passed to stepExec. filterEmptyData removes entries from it in
     * place, and onDestroyPresenter clears it.
     */
    protected List<ContentBean> mBeanList;

    private RichEditContract.View mView;
    private RichPublishUploadUtils mRichPublishUploadUtils;
    private TrendsAddContentInput contentInput;
    private RichEditUtil richEditUtil;
    private RichEditConfig config;
    private String feedId;
    private TrendsLocation location;
    private ArrayList<ContactHeadBean> feedBeanList;
    private BottomPopMenu popMenu;
    /**
     * One id for this presenter's whole life. It is the sync token, the draft uuid and the backup
     * key, so every attempt from one screen shares it.
     */
    private String mPublishId;
    /**
     * Holds the bean given to the latest helper. dealExtraResult reads the detail content back
     * from it.
     */
    private RichPublishUploadUtilBean mRichPublishUploadUtilBean;


    /**
     * Sets up the default config, so a launch without an edit_config extra still has one.
     */
    public RichEditPresenter(RichEditContract.View view) {
        mView = view;
        mView.setPresenter(this);
        this.richEditUtil = new RichEditUtil();
        this.config = new RichEditConfig();
        // A random UUID has 36 characters including 4 dashes, so the id is 32 hex characters.
        mPublishId = StringUtils.remove(UUID.randomUUID().toString(), '-');
    }

    /**
     * Does nothing when the intent or its extras are missing, and the constructor defaults stay.
     */
    @Override
    public void initData(Intent intent) {

        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            editMode = bundle.getInt(PUBLISH_TYPE, 1);
            // The config extra replaces the default before feedId is applied, so setVisitFeedId
            // and setSpreadEnable change the config that will actually be used.
            Serializable serializable = bundle.getSerializable("edit_config");
            if (serializable != null) {
                config = (RichEditConfig) serializable;
                mView.setSourceCannel(config.getSourceCannel());
            }
            if (!TextUtils.isEmpty(bundle.getString("feedId"))) {
                feedId = bundle.getString("feedId");
                config.setVisitFeedId(feedId);//初始化主标签
                // Spread is switched off when the router reports card type "3" or "2". Any other
                // type, or no type, leaves the config's setting as it is.
                String cardType = new FeedModuleRouter().getCardType(feedId);
                // 投放 不能发布到 账户卡片 或 公众号卡片
                if (TextUtils.equals(cardType, "3")
                        || TextUtils.equals(cardType, "2")) {
                    config.setSpreadEnable(false);
                }
            }

            // Saved editor content arrives as JSON for RichEditContentBean. A parse error only
            // prints the stack trace, and the view then gets no content.
            String content = bundle.getString("edit_content");
            if (!TextUtils.isEmpty(content)) {
                try {
                    Gson gson = new Gson();
                    RichEditContentBean contentBean = gson.fromJson(content, RichEditContentBean.class);
                    mView.setRichEditContentBean(contentBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Rebuilds the view's block list from saved content, then sets the visibility label and the
     * location. Nothing happens once the view has been released.
     */
    @Override
    public void dealWithContentData(final RichEditContentBean richEditContentBean) {
        if (mView != null) {
            //设置列表数据
            List<ContentBean> data = richEditContentBean.getBeanList();
            if (data != null && data.size() > 0) {
                List<ContentBean> datalist = new ArrayList<>();
                boolean isContainTitle = false;
                for (int i = 0; i < data.size(); i++) {
                    ContentBean contentBean = data.get(i);
                    // Type 5 (title) sets the flag and falls through to type 0, so both are copied
                    // unchanged. Type 1 gets a new id and falls through to type 3. Each of these
                    // is followed by an empty text block, and gets one in front of it only at
                    // index 0. Example: [image, text] becomes [empty, image, empty, text]. Blocks
                    // of any other type are dropped.
                    switch (contentBean.getType()) {
                        case 5:
                            isContainTitle = true;
                        case 0:
                            datalist.add(contentBean);
                            break;
                        case 1:
                            // The id is the current millis with the index appended as text.
                            // Example: 1700000000000 and i = 2 give "17000000000002", so blocks in
                            // the same loop get different ids.
                            contentBean.setId("" + System.currentTimeMillis() + i);
                        case 3:
                            if (i == 0) {
                                ContentBean child = new ContentBean();
                                child.setText("");
                                child.setType(0);
                                datalist.add(child);
                            }
                            datalist.add(contentBean);
                            ContentBean child = new ContentBean();
                            child.setText("");
                            child.setType(0);
                            datalist.add(child);
                            break;
                    }
                }
                // When no title block came in and the config asks for a title, an empty title goes
                // at the front.
                if (!isContainTitle && config.isAddTitle()) {
                    //添加标题
                    ContentBean contentBean = new ContentBean();
                    contentBean.setText("");
                    contentBean.setType(5);
                    datalist.add(0, contentBean);
                }
                mView.setData((ArrayList<ContentBean>) datalist);
            } else {
                // With no saved blocks, the view only places the first focus.
                mView.performFirsetFocus();
            }

            //设置权限
            permissionType = richEditContentBean.getPermissionType();
            String content = "";
            // Codes outside 1 to 5 leave the label empty, and the code is still passed to the
            // view.
            switch (permissionType) {
                case 1:
                    content = mView.getContext().getResources().getString(R.string.authorize_public);
                    break;
                case 2:
                    content = mView.getContext().getResources().getString(R.string.authorize_private);
                    break;
                case 3:
                    content = mView.getContext().getResources().getString(R.string.authorize_friend);
                    break;
                case 4:
                    content = mView.getContext().getResources().getString(R.string.authorize_public_part);
                    break;
                case 5:
                    content = mView.getContext().getResources().getString(R.string.authorize_private_part);
                    break;
            }
            // The audience list is kept for the authorize screen and for publishing.
            feedBeanList = (ArrayList<ContactHeadBean>) richEditContentBean.getFeedBeanList();
            mView.setPermisson(content, feedBeanList, permissionType);

            //设置地址
            TrendsLocation location = richEditContentBean.getLocation();
            // A missing location leaves the current one unchanged.
            if (location != null) {
                this.location = location;
                mView.setLocation(this.location.getAddress());
            }
        }
    }

    /**
     * Like the forwarders below it, this does nothing after the view has been released.
     */
    @Override
    public void showBottonTool() {
        if (mView != null) {
            mView.showBottonTool();
        }
    }

    @Override
    public void hideBottonTool() {
        if (mView != null) {
            mView.hideBottonTool();
        }
    }

    @Override
    public boolean isEmojiOpen() {
        // Reports false once the view has been released.
        boolean isEmojiOpen = false;
        if (mView != null) {
            isEmojiOpen = mView.isEmojiOpen();
        }
        return isEmojiOpen;
    }

    @Override
    public void setScrollVertically(boolean useable) {
        if (mView != null) {
            mView.setScrollVertically(useable);
        }
    }

    @Override
    public void openMapLocation(int request, int type) {
        // The router is given the type and the request code. onActivityResult reads the result
        // only when that code is REQ_LOCATION.
        new MapModuleRouter().openLocationMap((Activity) mView.getContext(), type, request);
    }

    /**
     * Shows a two-item bottom menu. Position 0 takes a photo and position 1 opens the gallery,
     * which receives pictureNum unchanged.
     */
    @Override
    public void openPhotoSelect(final int pictureNum) {
        List<SpannableString> menuList = new ArrayList<>();
        menuList.add(new SpannableString(mView.getContext().getString(R.string.photograph)));
        menuList.add(new SpannableString(mView.getContext().getString(R.string.group_selete_photo_from_the_album)));
        popMenu = new BottomPopMenu(mView.getContext(), menuList, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The event trace enter and exit calls wrap the whole click handling.
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                switch (position) {
                    case 0:
                        // If the camera cannot be used, a dialog is shown instead. A callback code
                        // of 1 opens the system app-management settings, and any other code does
                        // nothing.
                        if (CameraUtils.cameraIsCanUse()) {
                            GetPhotoWay.getInstance().takePhoto((Activity) view.getContext(), 1, 0, 2);
                        } else {
                            new ViewModuleRouter().showDialog((Activity) mView.getContext(), "",
                                    mView.getContext().getResources().getString(R.string.trends_publish_request_permission_camera),
                                    mView.getContext().getResources().getString(R.string.trends_comment_del_confirm_leftbtn),
                                    mView.getContext().getResources().getString(R.string.trends_comment_del_confirm_rightbtn),
                                    new Resolve<Integer>() {
                                        @Override
                                        public void call(Integer code) {
                                            if (code == 1) {
                                                mView.getContext().startActivity(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
                                            }
                                        }
                                    });
                        }
                        break;
                    case 1:
                        GalleryActivity.openActivity((Activity) view.getContext(), false, pictureNum, 1);
                        break;
                    default:
                        break;
                }
                // The menu is closed after any choice, including positions with no action.
                popMenu.dismiss();
                NBSEventTraceEngine.onItemClickExit();
            }
        }, false);
        popMenu.show();
    }

    @Override
    public void openPhotoVideoSelect(final int pictureNum) {
        List<SpannableString> menuList = new ArrayList<>();
        SpannableString photo;
        // When pictureNum is 9, the first item's text from index 3 to the end gets a smaller size
        // and a secondary color. Other values show the plain photograph label.
        if (pictureNum == 9) {
            String string = mView.getContext().getString(R.string.photograph_video);
            photo = new SpannableString(string);
            photo.setSpan(new ForegroundColorSpan(mView.getContext().getResources().getColor(R.color.conent_color777e)),
                    3, photo.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            photo.setSpan(new AbsoluteSizeSpan((int) (mView.getContext().getResources()
                            .getDimension(R.dimen.dimen_12))),
                    3, photo.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        } else {
            String string = mView.getContext().getString(R.string.photograph);
            photo = new SpannableString(string);
        }
        menuList.add(photo);
        menuList.add(new SpannableString(mView.getContext().getString(R.string.group_selete_photo_from_the_album)));
        popMenu = new BottomPopMenu(mView.getContext(), menuList, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                switch (position) {
                    case 0: { //拍摄照片/视频
                        int cameraOption;
                        // The camera screen gets option 0 when the view reports no pictures, and 1
                        // otherwise.
                        if (mView.getPictureNum() == 0) {
                            cameraOption = 0;
                        } else {
                            cameraOption = 1;
                        }
                        TrendsAssist.openContentRichCameraActivity((Activity) mView.getContext(),
                                cameraOption, REQUEST_ADD_VIDEO);
                    }
                    break;
                    case 1: //从相册选择
                        GalleryActivity.openActivity((Activity) view.getContext(), false, pictureNum, 1);
                        break;
                    default:
                        break;
                }
                popMenu.dismiss();
                NBSEventTraceEngine.onItemClickExit();
            }
        }, false);
        popMenu.show();
    }

    /**
     * Turns the type-1 blocks into preview entries and counts those before position to get the
     * start index. Example: types [0,1,0,1,1] with position 3 give entries from indexes 1, 3 and
     * 4, and imgPos 1, so the preview opens on the second image.
     */
    @Override
    public void openPhotoPreViewActivity(List<ContentBean> mBeanList, int position) {
        List<ImageUrlBean> imgUrllist = new ArrayList<>();
        int imgcount = mBeanList.size();
        int imgPos = 0;
        for (int i = 0; i < imgcount; i++) {
            if (mBeanList.get(i).getType().intValue() == 1) {
                if (i < position) {
                    imgPos++;
                }
                ImageUrlBean iBean = new ImageUrlBean();
                try {
                    // An id that is not a number leaves the image id unset. The error is printed
                    // and the entry is still added.
                    iBean.setImageId(Long.parseLong(mBeanList.get(i).getId()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                iBean.setLocationUrl(mBeanList.get(i).getLocalPath());//可根据缓存路径自行选择缓存
                imgUrllist.add(iBean);
            }
        }
        ImageUrlListBean urlListBean = new ImageUrlListBean();
        urlListBean.setImageUrlBeans(imgUrllist);
        Intent intent = new Intent(mView.getContext(), CirclePhotoPreviewActivity.class);
        intent.putExtra("photo_uri_list_bean", urlListBean);
        intent.putExtra("current_index", imgPos);
        intent.putExtra("photo_long_click_enable", false);
        intent.putExtra("picture_shownum", true);
        ((Activity) mView.getContext()).startActivityForResult(intent, 16);
    }

    /**
     * Returns false after a toast when the config requires images or map entries and the list
     * holds fewer than count_min blocks of type 1 or type 2. Otherwise it returns true.
     */
    private boolean verify(List<ContentBean> beanList) {
        boolean verify = false;
        if (config.isAddImage()) {
            int imageCount = RichEditUtil.getMediaTypeCount(beanList, 1);
            if (config.getImage().count_min > imageCount) {
                ToastUtil.showTextViewPrompt(String.format("必须添加至少%s张图片!", config.getImage().count_min));
                return verify;
            }
        }
        if (config.isAddMap()) {
            int locationCount = RichEditUtil.getMediaTypeCount(beanList, 2);
            if (config.getMap().count_min > locationCount) {
                ToastUtil.showTextViewPrompt(String.format("必须添加至少%s张图片!", config.getMap().count_min));
                return verify;
            }
        }
        if (config.isAddVideo()) {

        }
        if (config.isAddImage()) {

        }
        verify = true;
        return verify;
    }

    /**
     * Entry point for publishing. A missing list, view or config stops with a data-error toast.
     * Having no network stops only when the draft path is off, because that path saves locally
     * first.
     */
    @Override
    public void stepExec(List<ContentBean> beanList) {
        if (beanList == null || mView == null || config == null) {
            ToastUtil.showTextViewPrompt(R.string.trends_publish_data_error);
            return;
        } else if (!NetWorkUtils.isNetworkAvailable(mView.getContext()) && !checkAsynchronousPublishing()) {
            ToastUtil.showTextViewPrompt(mView.getContext().getResources().getString(R.string.common_000_001));
            return;
        }

        if (!verify(beanList)) {
            return;
        }
        // The loading dialog opens before any work. The helper callbacks or the retry limit close
        // it later.
        mView.showLoadingDialog(true);
        // Clears the cancel flag that onDestroyPresenter sets.
        richEditUtil.isCancelUpload = false;
        mBeanList = beanList;
        // This also strips empty text and title blocks from mBeanList, which is the view's own
        // list.
        contentInput = generateTrendsAddContentInput();
        // The reset comes before the helper is built, so a new publish always gets a full set of
        // attempts.
        mRetryCount = 0;
        // Null means the retry limit was hit. That branch has already closed the dialog and shown
        // a toast.
        mRichPublishUploadUtils = generateRichPublishUploadUtils();

        if (mRichPublishUploadUtils != null) {
            // On the draft path, buildContentData reports resources through
            // onGetUploadResourceList. Otherwise the helper's stepExec drives the upload and
            // publish callbacks.
            if (checkAsynchronousPublishing()) {
                mRichPublishUploadUtils.buildContentData();
            } else {
                mRichPublishUploadUtils.stepExec();
            }
        }
    }

    /**
     * Wraps the current contentInput in a new bean and builds a helper for it, then attaches the
     * callbacks. Each call adds one to mRetryCount. Once the limit is reached without a reset, it
     * closes the dialog, shows a toast and returns null.
     */
    private RichPublishUploadUtils generateRichPublishUploadUtils() {
        RichPublishUploadUtils mRichPublishUploadUtils = null;
        if (mRetryCount < mMaxRetryCount) {
            mRetryCount++;//retry count add
            RichPublishUploadUtilBean richPublishUploadUtilBean = generatePublishBean(contentInput);
            mRichPublishUploadUtilBean = richPublishUploadUtilBean;
            // The field still holds the previous helper here, while the local with the same name
            // is the new one. The old helper is destroyed first so only one helper works for this
            // presenter.
            if (this.mRichPublishUploadUtils != null) {
                this.mRichPublishUploadUtils.onDestroy();
            }
            mRichPublishUploadUtils = new RichPublishUploadUtils(mRichPublishUploadUtilBean);
            listenPublish(mRichPublishUploadUtils);
        } else {
            if (mView != null) {
                mView.dismissLoadingDialog();
            }
            ToonLog.log_d("RichEditPreseter", "listenPublish richPublishUploadUtils is null");
            ToastUtil.showTextViewPrompt(R.string.trends_publish_data_error);
        }
        return mRichPublishUploadUtils;
    }

    /**
     * Attaches the three callback sets that decide the outcome of a publish. A null helper is
     * ignored.
     */
    private void listenPublish(RichPublishUploadUtils mRichPublishUploadUtils) {
        if (mRichPublishUploadUtils == null) {
            return;
        }
        mRichPublishUploadUtils
                .setmRichPublishBuildContentInterface(new RichPublishUploadUtils.RichPublishBuildContentInterface() {
                    @Override
                    public void onGetUploadResourceList(List<String> resourceList) {
                        // Acts only on the draft path. A non-empty resource list is backed up
                        // first, and the draft is saved when the backup finishes. An empty list
                        // saves the draft right away. If the save fails, the dialog closes and the
                        // async error toast is shown.
                        if (!checkAsynchronousPublishing()) {
                            return;
                        }
                        if (resourceList != null && resourceList.size() > 0) {
                            backcupResource(resourceList);
                            return;
                        }
                        if (isCallFromH5 && mView != null) {
                            mView.dismissLoadingDialog();
                            backToH5(contentInput);
                        } else if (asynchronousPublishing(contentInput)) {
                            asynchronousPublishSuccess();
                        } else {
                            if (mView != null) {
                                mView.dismissLoadingDialog();
                            }
                            ToastUtil.showTextViewPrompt(AppContextUtils.getAppContext()
                                    .getString(R.string.trends_publish_asyn_error));
                        }
                    }

                    @Override
                    public void onGetResourceBeanList(List<ContentBean> resList) {
                        // A null list is ignored, so an earlier list is kept for backcupResource's
                        // index pairing.
                        if (resList != null) {
                            mResourceList = resList;
                        }
                    }
                });


        mRichPublishUploadUtils.setmRichPublishInterface(
                new RichPublishUploadUtils.RichPublishInterface() {
                    @Override
                    public void onPublishSuccess(String s) {
                        if (mView != null) {
                            Toast.makeText(mView.getContext(), mView.getContext().getString(R.string
                                    .trends_publish_success), Toast.LENGTH_SHORT).show();
                            mView.dismissLoadingDialog();
                            publishSuccess(s);
                        }
                    }

                    @Override
                    public void onPublishError(Throwable throwable, final TrendsAddContentInput contentInput) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            // An RxError shows its own message. If that message is empty, the fail
                            // text with the error code appended is shown instead. Any other error
                            // shows the plain fail text.
                            if (throwable instanceof RxError) {
                                String typeString = ((RxError) throwable).getMessage();
                                if (TextUtils.isEmpty(typeString)) {
                                    typeString = mView.getContext().getString(R.string.trends_publish_fail) + ((RxError) throwable).errorCode;
                                }
                                Toast.makeText(mView.getContext(), typeString, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mView.getContext(), mView.getContext().getString(R.string.trends_publish_fail), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onPublishCompleted() {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onMappingVideoError(Exception e) {

                    }

                    @Override
                    public void onError(String data) {
                        ToonLog.log_d("RichEditPresenter", data);
                        ToastUtil.showTextViewPrompt(R.string.trends_publish_data_error);
                    }
                }

        );
        mRichPublishUploadUtils.setmRichPublishUploadInterface(
                new RichPublishUploadUtils.RichPublishUploadInterface() {
                    @Override
                    public void onUplodaFail(String s, TrendsAddContentInput contentInput) {
                        if (mView != null) {
                            ToastUtil.showTextViewPrompt(s);
                            mView.dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onUploadError(Throwable throwable) {
                        if (mView != null) {
                            ToastUtil.showTextViewPrompt(AppContextUtils.getAppContext().
                                    getString(R.string.rich_edit_prefix_file));
                            mView.dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onUploadSuccess(List<ContentBean> contentBeanList) {
                        if (contentBeanList != null && contentBeanList.size() > 0) {
                            if (contentInput != null) {
                                if (isCallFromH5 && mView != null) {
                                    contentInput.setDetailContent(contentBeanList);
                                    mView.dismissLoadingDialog();
                                    backToH5(contentInput);
                                }
                            }
                        }
                    }

                });
    }

    @Override
    public void openAuthorizeActivity(int permissionType) {
        // The current audience list and visibility are passed in. The choice comes back under
        // REQ_AUTHORIZE.
        TrendsAssist.openAuthorizeActivity((Activity) mView.getContext(), feedId, permissionType, feedBeanList, REQ_AUTHORIZE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes other than these two are ignored.
        switch (requestCode) {
            case REQ_AUTHORIZE:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // A result without permissionType sets visibility to 1. A result without an
                    // audience list keeps the current list.
                    permissionType = data.getIntExtra("permissionType", 1);
                    String content = data.getStringExtra("permission_title");
                    if (data.getSerializableExtra("feed_id_list") != null) {
                        feedBeanList = (ArrayList<ContactHeadBean>) data.getSerializableExtra("feed_id_list");
                    }
                    mView.setPermisson(content, feedBeanList, permissionType);
                }
                break;
            case REQ_LOCATION:
                // Builds a new location from the picker's content, latitude and longitude, and
                // shows its text in the view.
                if (resultCode == 1500 && data != null) {
                    PluginMapLocationBean bean = (PluginMapLocationBean) data.getSerializableExtra("mapLocationBean");
                    mView.setLocation(bean.getContent());
                    location = new TrendsLocation();
                    location.setAddress(bean.getContent());
                    location.setLatitude(bean.getLatitude());
                    location.setLongitude(bean.getLongitude());
                }
                break;
        }
    }

    @Override
    public void setLocation(TrendsLocation location) {
        // Replaces the stored location without updating the view.
        this.location = location;
    }

    @Override
    public void setCallFromH5(boolean callFromH5) {
        isCallFromH5 = callFromH5;
    }

    @Override
    public void setTrendsSynchronized(boolean trendsSynchronized) {
        isTrendsSynchronized = trendsSynchronized;
    }

    @Override
    public RichEditConfig getConfig() {
        return config;
    }

    @Override
    public void openRichCameraActivity(int cameraOperationOptions, int requestCode) {
        TrendsAssist.openContentRichCameraActivity((Activity) mView.getContext(), cameraOperationOptions, requestCode);
    }

    @Override
    public void openVideoPlayActivity(ContentBean videoContentBean) {
        // A null block is ignored.
        if (videoContentBean != null) {
            TrendsAssist.openTrendsVideoPlayActivity((Activity) mView.getContext(), videoContentBean.getResUrl(), videoContentBean.getLocalPath());
        }
    }

    @Override
    public void openVideoPlayActivity(ContentBean videoContentBean, View view) {
        TrendsAssist.openTrendsVideoPlayActivity((Activity) mView.getContext(), videoContentBean.getResUrl(),
                videoContentBean.getLocalPath(), view);
    }

    @Override
    public boolean getKeyboardPop() {
        boolean keyboardPop = false;
        if (mView != null) {
            keyboardPop = mView.getKeyboardPop();
        }
        return keyboardPop;
    }

    @Override
    public void setPublishEnable(boolean enable) {
        // The same flag is passed for both of the view's parameters.
        mView.setPublishEnable(enable, enable);
    }

    @Override
    public void followScrollBotton() {
        if (mView != null) {
            mView.followScrollBotton();
        }
    }

    @Override
    public void followScroll() {
        mView.followScroll();
    }

    @Override
    public void followScroll(final int index, final long delay) {
        mView.followScroll(index, delay);
    }

    @Override
    public void followScrollCurrent(int index) {
        mView.followScrollCurrent(index);
    }

    @Override
    public void followScrollCurrent(int index, int bottom) {
        mView.followScrollCurrent(index, bottom);
    }

    @Override
    public void clickEdtBlock(EditText editText, boolean isBelow) {
        if (mView != null) {
            mView.clickEdtBlock(editText, isBelow);
        }
    }

    /**
     * Maps the audience to feed ids. A null or empty list gives an empty list, never null.
     */
    private ArrayList<String> getAuthorFeedList(ArrayList<ContactHeadBean> feedBeanList) {

        ArrayList<String> tmpList = new ArrayList<>();
        if (feedBeanList != null && feedBeanList.size() > 0) {
            for (ContactHeadBean bean : feedBeanList) {
                tmpList.add(bean.getFeedId());
            }
        }
        return tmpList;
    }

    /**
     * Sends the publish broadcast, then closes the screen with RESULT_OK. If feedId is empty or
     * the config or view is missing, it returns early and the screen stays open.
     */
    protected void publishSuccess(String resultData) {
        if (!TextUtils.isEmpty(feedId) && config != null && mView != null) {
            new BroadcastUtils().broadcastWithPublish(feedId, dealExtraResult(resultData), config.getSourceCannel());
        } else {
            return;
        }
        ((Activity) mView.getContext()).setResult(Activity.RESULT_OK);
        ((Activity) mView.getContext()).finish();
    }

    /**
     * Changes the result only for source channel 1. The result is parsed as a JSON object, and a
     * syntax error starts an empty one. When the latest bean has detail content, that content is
     * added as a JSON string under "resultData". Example: {"id":"a"} becomes
     * {"id":"a","resultData":"[...]"}.
     */
    protected String dealExtraResult(String resultData) {
        if (config.getSourceCannel() == 1) {
            String key = "resultData";
            JsonObject jsonObject;
            try {
                jsonObject = new JsonParser().parse(resultData).getAsJsonObject();
            } catch (JsonSyntaxException e) {
                ContentLog.log_d("RichEditPresenter", "dealExtraResult is jsonParse error");
                jsonObject = new JsonObject();
            }
            if (mRichPublishUploadUtilBean != null && mRichPublishUploadUtilBean.getmContentInput() != null) {
                List<ContentBean> resultContent = mRichPublishUploadUtilBean.getmContentInput().getDetailContent();
                if (resultContent != null && resultContent.size() > 0) {
                    jsonObject.addProperty(key, JsonConversionUtil.toJson(resultContent));
                }
            }
            resultData = jsonObject.toString();
        }
        return resultData;
    }

    /**
     * Removes text (0) and title (5) blocks with empty text, and keeps every other type. Example:
     * [title "", text "hi", image, text ""] becomes [text "hi", image]. Removal happens after the
     * loop so the list is not changed while it is being iterated.
     */
    private void filterEmptyData() {
        List<ContentBean> needRemoveData = new ArrayList<>();
        for (ContentBean bean : mBeanList) {
            if (bean.getType() != 0 && bean.getType() != 5) {//不是文本和标题
                continue;
            }
            if (!TextUtils.isEmpty(bean.getText())) {//文本和标题有内容
                continue;
            }
            needRemoveData.add(bean);
        }
        if (needRemoveData.size() > 0) {
            mBeanList.removeAll(needRemoveData);
        }
    }

    /**
     * Returns the whole content input as JSON in the "result" extra with RESULT_OK, then finishes.
     * A null input or a released view does nothing.
     */
    private void backToH5(TrendsAddContentInput contentInput) {
        if (contentInput == null || mView == null) {
            return;
        }
        Intent intent = new Intent();
        Gson gson = new Gson();
        intent.putExtra("result", gson.toJson(contentInput).toString());
        ((Activity) mView.getContext()).setResult(Activity.RESULT_OK, intent);
        ((Activity) mView.getContext()).finish();
    }

    /**
     * Releases the view first, so callbacks that check mView stop touching the UI. It then empties
     * both block lists, sets the cancel flag and destroys the helper.
     */
    @Override
    public void onDestroyPresenter() {
        popMenu = null;
        mView = null;
        if (mBeanList != null) {
            mBeanList.clear();
            mBeanList = null;
        }
        if (mResourceList != null) {
            mResourceList.clear();
            mResourceList = null;
        }
        if (richEditUtil != null) {
            richEditUtil.isCancelUpload = true;
        }
        if (mRichPublishUploadUtils != null) {
            mRichPublishUploadUtils.onDestroy();
            mRichPublishUploadUtils = null;
        }
    }

    /**
     * Packs the current visibility, audience, location and the given blocks into the same
     * RichEditContentBean JSON that initData parses, then opens the rich editor with feedId, the
     * config's extra and its channel. The view itself must be an Activity here.
     */
    @Override
    public void normalToWrite(List<ContentBean> list) {
        RichEditContentBean richEditContentBean = new RichEditContentBean();
        richEditContentBean.setPermissionType(permissionType);
        richEditContentBean.setFeedBeanList(feedBeanList);
        richEditContentBean.setLocation(location);
        richEditContentBean.setBeanList(list);
        Gson gson = new Gson();
        String content = gson.toJson(richEditContentBean).toString();
        TrendsAssist.openRichEditActivity((Activity) mView, feedId,
                content, config.getExtra(), config.getSourceCannel());
    }

    /**
     * True only when drafts are supported, the caller is not H5, and the source channel is 0 or 2.
     * Example: channel 1 gives false, so the helper publishes directly.
     */
    private boolean checkAsynchronousPublishing() {
        boolean result = false;
        if (TrendsServiceConfigUtil.isDraftSupport()
                && !isCallFromH5
                && (config.getSourceCannel() == 0
                || config.getSourceCannel() == 2)) {
            result = true;
        }
        return result;
    }

    /**
     * The helper gets the content input together with the source channel.
     */
    private RichPublishUploadUtilBean generatePublishBean(TrendsAddContentInput
                                                                  contentInput) {
        RichPublishUploadUtilBean richPublishUploadUtilBean = new RichPublishUploadUtilBean();
        richPublishUploadUtilBean.setmContentInput(contentInput);
        richPublishUploadUtilBean.setmSourceCannel(config.getSourceCannel());
        return richPublishUploadUtilBean;
    }

    /**
     * Builds the publish payload from the presenter's state. It calls filterEmptyData first, so
     * the detail content never holds empty text or title blocks.
     */
    private TrendsAddContentInput generateTrendsAddContentInput() {
        TrendsAddContentInput contentInput = new TrendsAddContentInput();
        contentInput.setFeedId(feedId);
        filterEmptyData();
        contentInput.setDetailContent(mBeanList);
        contentInput.setPermissionType(permissionType);
        contentInput.setFeedIdList(getAuthorFeedList(feedBeanList));
        contentInput.setEditMode(editMode);
        contentInput.setSyncToken(mPublishId);
        // The location is stored as a JSON string and left out when there is none.
        if (location != null) {
            Gson gson = new Gson();
            contentInput.setLocation(gson.toJson(location));
        }
        // Channel 1 adds the sync flag plus groupFeedId and classifyId when they are in extra.
        // Channel 3 adds topicId. Other channels add nothing.
        switch (config.getSourceCannel()) {
            case 1:
                contentInput.setIsTrendsSynchronized(isTrendsSynchronized ? 1 : 0);
                if (config.getExtra() != null && config.getExtra().containsKey("groupFeedId")) {
                    contentInput.setGroupFeedId(config.getExtra().get("groupFeedId"));
                }
                if (config.getExtra() != null && config.getExtra().containsKey("classifyId")) {
                    contentInput.setClassifyId(config.getExtra().get("classifyId"));
                }
                break;
            case 3:
                if (config.getExtra() != null && config.getExtra().containsKey("topicId")) {
                    contentInput.setTopicId(config.getExtra().get("topicId"));
                }
                break;
            default:
        }
        return contentInput;
    }

    /**
     * Saves the post as a draft row keyed by mPublishId. A null input is rebuilt from current
     * state, which filters mBeanList again. The result is whatever the database manager returns.
     */
    private boolean asynchronousPublishing(TrendsAddContentInput contentInput) {
        if (null == contentInput) {
            contentInput = generateTrendsAddContentInput();
        }
        DraftsPublishBean draftsPublishBean = new DraftsPublishBean();
        Gson gson = new Gson();
        draftsPublishBean.setContent(gson.toJson(contentInput));
        draftsPublishBean.setUuid(mPublishId);
        draftsPublishBean.setFeedId(feedId);
        // The backup field holds the source channel as text, and the time field holds the current
        // millis as text.
        draftsPublishBean.setBackup(config.getSourceCannel() + "");
        draftsPublishBean.setTime(new Date().getTime() + "");
        return DraftDBManager.getInstance().insertOrReplace(draftsPublishBean);
    }

    /**
     * Closes the dialog, broadcasts the draft event with feedId, publish id and channel, then
     * finishes without setting a result.
     */
    private void asynchronousPublishSuccess() {
        mView.dismissLoadingDialog();
        RxBroadcastUtils rxBroadcastUtils = new RxBroadcastUtils();
        rxBroadcastUtils.broadcastDraftPublishEvent(feedId, mPublishId, config.getSourceCannel());
        ((Activity) mView.getContext()).finish();
    }

    /**
     * Copies the listed files into a backup under mPublishId. On success, each cached path is
     * written back onto the block at the same index of mResourceList, and the draft is then saved.
     */
    private void backcupResource(List<String> resourceList) {
        TrendsBackcupFileUtils.getInstance().backCupFiles(mView.getContext(), resourceList, mPublishId, new TrendsBackcupFileUtils.BackcupFileInterface() {
            @Override
            public void startBackcup() {
            }

            @Override
            public void onSuccess(List<String> resCachePath) {
                // If the sizes do not match, or no resource list arrived, the draft is not saved.
                // The dialog closes and the async error toast is shown.
                if (mResourceList != null && mResourceList.size() == resCachePath.size()) {
                    for (int i = 0; i < mResourceList.size(); i++) {
                        ContentBean contentBean = mResourceList.get(i);
                        String cachepath = resCachePath.get(i);
                        // Type 1 blocks get the cached path as image url and local path. Types 3
                        // and 4 get it as resource url and local path. Other types are left
                        // unchanged.
                        if (contentBean.getType().intValue() == 1) {
                            contentBean.setImageUrl(cachepath);
                            contentBean.setLocalPath(cachepath);
                        } else if (contentBean.getType().intValue() == 3) {
                            contentBean.setResUrl(cachepath);
                            contentBean.setLocalPath(cachepath);
                        } else if (contentBean.getType().intValue() == 4) {
                            contentBean.setResUrl(cachepath);
                            contentBean.setLocalPath(cachepath);
                        }
                    }
                    // Success is only reported when the draft path still applies and the save
                    // works. Otherwise control falls through to the error toast below.
                    if (checkAsynchronousPublishing() && asynchronousPublishing(contentInput)) {
                        asynchronousPublishSuccess();
                        return;
                    }
                }
                if (mView != null) {
                    mView.dismissLoadingDialog();
                }
                ToastUtil.showTextViewPrompt(AppContextUtils.getAppContext()
                        .getString(R.string.trends_publish_asyn_error));
            }

            @Override
            public void onError(String error) {
                // On a backup error the dialog closes and the backup's own error text is shown.
                if (mView != null) {
                    mView.dismissLoadingDialog();
                }
                ToonLog.log_d("RichEditPresenter", "backcupResource onError");
                ToastUtil.showTextViewPrompt(error);
            }
        });
    }
}
