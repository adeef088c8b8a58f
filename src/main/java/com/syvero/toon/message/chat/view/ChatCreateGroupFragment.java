/*
 * Lets the user name a new group chat or rename an existing one. The mode comes from the fragment
 * arguments: with no "group_id" the screen creates a group, otherwise it renames one. The
 * presenter is built in onCreateContentView after the arguments are read. It supplies the initial
 * name, the input filters and the length check, and calls back through the view methods to show
 * dialogs, toasts and the loading state. In rename mode, text changes reported through
 * changeRightButtonStatus are posted to a handler. That handler enables Finish only when the name
 * is non-empty and differs from the first loaded name, and records whether leaving should ask to
 * save.
 */
package com.syvero.toon.message.chat.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.business.contact.bean.ContactHeadBean;
import com.syvero.toon.common.base.BaseFragment;
import com.syvero.toon.common.ui.view.ClearEditText;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.SysUtils;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.message.chat.contract.ChatCreateGroupNameContract;
import com.syvero.toon.message.chat.presenter.ChatCreateGroupPresenter;
import com.syvero.toon.message.chat.utils.MessageHandler;
import com.syvero.toon.message.moudle.MessageModel;
import com.solbeto.router.Resolve;
import com.solvotec.im.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 创建群-修改群名称
 */

public class ChatCreateGroupFragment extends BaseFragment implements ChatCreateGroupNameContract.View {
    /**
     * Contacts chosen for the new group, read from "choose_person_datas"; only set in create mode.
     */
    private List<ContactHeadBean> mData;
    private String mMyFeedId;
    private String mGroupId;
    private ChatCreateGroupNameContract.Presenter mPresenter;
    private ClearEditText mNameEt;
    /**
     * Starts true, so the screen stays in create mode when the fragment has no arguments at all.
     */
    private boolean isCreated = true;
    private boolean mIsFinish = false;
    public static final String IS_FINISH = "isFinish";
    /**
     * The name first loaded by the presenter; changeRightButtonColor compares the current text
     * with it to detect an edit.
     */
    private String mEditTextContent;
    /**
     * Set true when the field is emptied or differs from the loaded name; showConfirmDialog asks
     * to save only while it is true.
     */
    private boolean isShowConfirmDialog;
    /**
     * Created only when arguments exist, together with the mode fields.
     */
    private MessageHandler handler;

    @Override
    protected Header onCreateHeader(RelativeLayout container) {
        Header.Builder builder = new Header.Builder(getActivity(), container);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        builder.setTitle(R.string.toobar_chat_creategroup);
        // Finish trims the text first, so "  Team  " is sent as "Team" and a field of only spaces
        // is rejected as empty. A name that is too long shows the length dialog. Otherwise the
        // name goes to createChatGroup or updateChatGroup depending on the mode.
        builder.setRightButton(R.string.finish, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String name = mNameEt.getText().toString().trim();
                        if (!TextUtils.isEmpty(name)) {
                            if (mPresenter.isOverMaxLength(name)) {//字数长度大于最大
                                showDialog();
                            } else {
                                if (isCreated) {//创建群
                                    mPresenter.createChatGroup(mData, name, mIsFinish);
                                } else {//设置群信息-群名称
                                    mPresenter.updateChatGroup(mMyFeedId, mGroupId, name);
                                }
                            }
                        } else {
                            ToastUtil.showTextViewPrompt(R.string.group_name_not_is_empty);
                        }
                    }
                });
        return builder.build();
    }

    @Override
    protected View onCreateContentView() {
        // Must run before the mode check below and before initEditText, because both read
        // isCreated and the argument fields it sets.
        getIntentBundleData();
        View view = View.inflate(getActivity(), R.layout.activity_create_chat_group_name, null);
        TextView titleTxt = (TextView) view.findViewById(R.id.tv_title);//界面名称
        if (isCreated) {//创建
            mHeader.setTitle(getResources().getString(R.string.toobar_chat_creategroup));
        } else {//修改
            titleTxt.setVisibility(View.GONE);
            mHeader.setTitle(getResources().getString(R.string.setting_group_name));
        }
        mNameEt = (ClearEditText) view.findViewById(R.id.et_cgroupname);

        // The Finish and back handlers call mPresenter, so they depend on this view having been
        // built first.
        mPresenter = new ChatCreateGroupPresenter(getActivity(), this);
        //设置EditText最大光标，进行字符长度校验
        mPresenter.checkEditTextLength();
        initEditText();
        return view;
    }

    private void getIntentBundleData() {
        Bundle b = getArguments();
        if (b != null) {
            if (!b.containsKey("group_id")) {//创建
                isCreated = true;
                mData = (List<ContactHeadBean>) b.getSerializable("choose_person_datas");
                mIsFinish = b.getBoolean(IS_FINISH, false);
            } else {//修改
                isCreated = false;
                mGroupId = b.getString("group_id");
                mMyFeedId = b.getString("myFeedId");
            }
            // Only CHANGE_RIGHT_BUTTON_STATUS is acted on: its String payload goes to
            // changeRightButtonColor, and any other message code is ignored.
            handler = new MessageHandler(getActivity()){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case CHANGE_RIGHT_BUTTON_STATUS:
                            String content = (String) msg.obj;
                            changeRightButtonColor(content);
                            break;
                        default:
                            break;
                    }
                }
            };
        }
    }

    @Override
    public void showChatCreateGroupLoadingDialog(String content) {
        showLoadingDialog(true, content);
    }

    @Override
    public void cancelChatCreateGroupLoadingDialog() {
        dismissLoadingDialog();
    }

    @Override
    public void showToastChatCreateGroup(String content) {
        ToastUtil.showTextViewPrompt(content);
    }

    @Override
    public void showOverLengthDialog() {
        showDialog();
    }

    @Override
    public void setEditTextContent(String content) {
        // The loaded name is stored before setText, so change callbacks caused by setting the text
        // compare against the new value.
        mEditTextContent = content;
        mNameEt.setText(content);
        final InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is requested 500 ms later on a Timer thread, after the text has been
        // placed; the null check skips it if no input service was returned.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (inputManager != null)
                    inputManager.showSoftInput(mNameEt, 0);
            }
        }, 500);
    }

    @Override
    public void setEditTextFilter(InputFilter[] filterArry) {
        // A null array, or a call made before the field exists, is ignored and leaves the current
        // filters in place.
        if (mNameEt != null && filterArry != null) {
            mNameEt.setFilters(filterArry);
        }
    }

    @Override
    public void changeRightButtonStatus(String content) {
        // Only rename mode tracks edits; in create mode neither the button state nor the save
        // prompt flag changes.
        if (!isCreated) {
            Message msg = Message.obtain();
            msg.what = CHANGE_RIGHT_BUTTON_STATUS;
            msg.obj = content;
            handler.sendMessage(msg);
        }
    }

    private final int CHANGE_RIGHT_BUTTON_STATUS = 1000;

    /**
     * Example with the loaded name "Team": text "Team" disables Finish and clears the flag. Text
     * "Team2" enables Finish and sets the flag. An empty field disables Finish but still sets the
     * flag, so leaving an emptied field asks to save.
     */
    private void changeRightButtonColor(String content) {
        if (TextUtils.isEmpty(content)) {//群名称为空时，按钮灰
            mHeader.setRightBtnEnable(false);
            isShowConfirmDialog = true;
        } else {
            if (TextUtils.equals(content, mEditTextContent)) {//EditText内容未改变，按钮灰
                mHeader.setRightBtnEnable(false);
            } else {//正常情况
                mHeader.setRightBtnEnable(true);
            }
            isShowConfirmDialog = !TextUtils.equals(content, mEditTextContent);
        }
    }

    /**
     * An empty message is replaced with the create or rename failure text, chosen by the current
     * mode.
     */
    @Override
    public void showCreateGroupFailDialog(String content) {
        if (TextUtils.isEmpty(content)) {
            if (isCreated) {
                content = getString(R.string.create_group_chat_fail);
            } else {
                content = getString(R.string.update_group_chat_name_fail);
            }
        }
        MessageModel.getInstance().showDialogWithNoBtn(getActivity(), null, content);
    }

    private void showDialog() {
        MessageModel.getInstance().showDialogWithNoBtn(getActivity(), null, getActivity().getResources().getString(R.string.chat_group_name_maxlength));
    }

    @Override
    public void showEditTextEmptyDialog() {
        showGroupNameEmpty();
    }

    @Override
    public void dismissKeyBoard() {
        SysUtils.dismissKeyBoard(getActivity());
    }

    /**
     * The keyboard is hidden first in both modes. Create mode closes directly, while rename mode
     * goes through showConfirmDialog.
     */
    private void onBack() {
        SysUtils.dismissKeyBoard(getActivity());
        if (isCreated) {//创建
            getActivity().finish();
        } else {//修改
            showConfirmDialog();
        }
    }

    @Override
    public boolean onBackPress() {
        onBack();
        // Returning true marks the back press as handled here, so the activity does not apply its
        // own default back behaviour.
        return true;
    }

    @Override
    public void showConfirmDialog() {
        // Closes straight away in create mode, or in rename mode when the text was never changed
        // from the loaded name.
        if (isCreated || !isShowConfirmDialog) {//创建/名称未修改/
            getActivity().finish();
        } else {
            MessageModel.getInstance().showDialogWithNoTitle(getActivity(),
                    getActivity().getResources().getString(R.string.update_group_name_confirm),
                    getString(R.string.not_save), getString(R.string.save), new Resolve() {
                        @Override
                        public void call(Object param) {
                            // The save branch repeats the Finish checks (trim, empty, too long)
                            // but always calls updateChatGroup, because this dialog appears only
                            // in rename mode. Any other value closes the screen without saving.
                            if ((Integer) param == 1) {//“保存”被点击
                                String name = mNameEt.getText().toString().trim();
                                if (!TextUtils.isEmpty(name)) {
                                    if (mPresenter.isOverMaxLength(name)) {//字数长度大于最大
                                        showDialog();
                                    } else {
                                        mPresenter.updateChatGroup(mMyFeedId, mGroupId, name);
                                    }
                                } else {
                                    ToastUtil.showTextViewPrompt(R.string.group_name_not_is_empty);
                                }
                            } else {//“取消”被点击
                                getActivity().finish();
                            }
                        }
                    });
        }
    }

    @Override
    public void setPresenter(ChatCreateGroupNameContract.Presenter presenter) {

    }

    @Override
    public void onDestroy() {
        // Releases the presenter and drops view, data and handler references before the base class
        // finishes destruction.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
        mNameEt = null;
        mMyFeedId = null;
        mGroupId = null;
        mData = null;
        mEditTextContent = null;
        handler = null;
        super.onDestroy();
    }

    /**
     * The default name in create mode is looked up from the first chosen contact's feed id; with
     * no contacts, no default is requested. Rename mode looks it up by the group id.
     */
    private void initEditText() {
        //设置默认值
        if (isCreated) {//创建
            if (mData != null && mData.size() > 0) {
                mPresenter.setEditTextContent(null, mData.get(0).getBelongWithFeedId());
            }
        } else {//修改
            mPresenter.setEditTextContent(mGroupId, null);
        }

        mNameEt.setSelection(mNameEt.getText().length());//光标默认定位在文字末
        mNameEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Consuming only the Done action means pressing Done neither submits the name nor
                // gets the framework's default handling; other actions fall through.
                return actionId == EditorInfo.IME_ACTION_DONE;
            }
        });
    }

    private void showGroupNameEmpty() {
        MessageModel.getInstance().showDialogWithNoBtn(getActivity(), null, getActivity().getString(R.string.group_name_is_empty));
    }
}
