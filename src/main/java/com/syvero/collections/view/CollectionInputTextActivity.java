/*
 * An editor for the text of a saved collection item. onCreateContentView reads the item's JSON and
 * list position from the intent and fills the editor. A text watcher turns Save on only for
 * non-empty text and shows the count as n/5000. Save hides the keyboard and calls update, which
 * writes the edited IM content as JSON into an update request and sends it through SettingModel on
 * the io scheduler, handling the reply on the main thread. On success it returns the updated item
 * JSON and the unchanged position with RESULT_OK, in the form CollectionDetailActivity expects.
 * Cancel and back finish with no result.
 */
package com.syvero.collections.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.collections.R;
import com.syvero.collections.bean.IMContentBean;
import com.syvero.collections.bean.TNPUserNewCollection;
import com.syvero.collections.bean.TNPUserNewUpdateCollectionInput;
import com.syvero.collections.contract.MyCollectionsNewContract;
import com.syvero.collections.model.SettingModel;
import com.syvero.collections.util.CollectionsConfig;
import com.syvero.network.utils.errorcode.ErrorCodeUtil;
import com.syvero.picture.gallery.Utils.AndroidUtilities;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.ui.view.Header;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 收藏文本类型的编辑
 */
@NBSInstrumented
public class CollectionInputTextActivity extends BaseTitleActivity {

    private EditText editText;
    private String content;
    private TextView edt_input_num;
    private TNPUserNewCollection collectionBean;
    private CompositeSubscription mSubscription;
    /**
     * Stays -1 when the intent has no position, and is sent back unchanged.
     */
    private int selectPosition = -1;

    @Override
    public Header onCreateHeader(RelativeLayout layout) {
        Header.Builder builer = new Header.Builder(this, layout);
        builer.setTitle("编辑内容");
        builer.setRightButton(com.syvero.collections.R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSoftInputKeyboard();
                // update uses collectionBean, which is set only when the launching intent carried
                // the item JSON.
                if (!TextUtils.isEmpty(editText.getText().toString())) {
                    update();
                }
            }
        });
        builer.setLeftButton(com.syvero.collections.R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing without setResult leaves the default RESULT_CANCELED, so the caller
                // does not reload.
                finish();
            }
        });
        mHeader = builer.build();
        // Save starts disabled, and only the text watcher turns it on.
        mHeader.setRightBtnEnable(false);
        return mHeader;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public View onCreateContentView() {
        View mContentView = View.inflate(this, R.layout.collection_input_text, null);
        edt_input_num = (TextView) mContentView.findViewById(R.id.edt_input_num);
        editText = (EditText) mContentView.findViewById(R.id.edt_input);

        if (editText != null) {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Example: deleting down to 0 characters disables Save. Typing one character
                    // turns it back on.
                    if (s.length() > 0) {
                        mHeader.setRightBtnEnable(true);
                    } else {
                        mHeader.setRightBtnEnable(false);
                    }
                    int num = s.length();
                    // Shows the count against 5000, but nothing here limits the length.
                    edt_input_num.setText(num + "/5000");
                }
            });

        }

        // A one-time listener: after the first layout the editor's minimum height becomes the
        // content view's height, so the edit area fills the screen. Removing the listener stops
        // this from running on every later layout.
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                editText.setMinHeight(mContentView.getHeight());
                mContentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            selectPosition = intent.getIntExtra("position", -1);
            String objJson = intent.getStringExtra(CollectionsConfig.COLLECTIONDETAILBEAN);
            if (!TextUtils.isEmpty(objJson)) {
                Gson gson = new Gson();
                // gson is always a Gson here, so the instrumented fromJson path is the one taken.
                collectionBean = gson instanceof Gson ? NBSGsonInstrumentation.fromJson(gson, objJson, TNPUserNewCollection.class) : gson.fromJson(objJson, TNPUserNewCollection.class);
                if (collectionBean != null) {
                    content = collectionBean.getImContentBean().getText();
                    if (!TextUtils.isEmpty(content)) {
                        editText.setText(content);
                        // Puts the cursor at the end of the filled-in text.
                        editText.setSelection(content.length());
                    }
                }
            }
        }

        return mContentView;
    }

    private void init() {
        // mSubscription must exist before update adds its request to it.
        mSubscription = new CompositeSubscription();
    }

    /**
     * 关闭软盘
     */
    private void closeSoftInputKeyboard() {
        if (getSystemService(Context.INPUT_METHOD_SERVICE) != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard using the editor's window token, so the keyboard is closed before
            // the request starts.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }

    }

    /**
     * 更新数据
     */
    private void update() {
        MyCollectionsNewContract.Model mModel = new SettingModel();
        TNPUserNewUpdateCollectionInput input = new TNPUserNewUpdateCollectionInput();
        // The item's IM content object is changed in place, and the whole object, not only its
        // text, is written as the request content.
        IMContentBean imContentBean = collectionBean.getImContentBean();
        imContentBean.setText(editText.getText().toString());
        Gson gson = new Gson();
        input.setContent(gson instanceof Gson ? NBSGsonInstrumentation.toJson(gson, imContentBean) : gson.toJson(imContentBean));
        input.setCollectId(collectionBean.getCollectId());
        // The request runs on the io scheduler, and its callbacks run on the main thread, where
        // they can touch views.
        Subscription sub = mModel.updateCollection(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only RxError failures get a reaction: the loading dialog is closed and a
                        // toast shows the user message for the error code. Any other Throwable
                        // leaves the screen as it is.
                        if (e instanceof RxError) {
                            RxError rxError = (RxError) e;
                            //关闭加载dialog
                            dismissLoadingDialog();
                            AndroidUtilities.showToast(ErrorCodeUtil.getMessage(rxError.errorCode).userMessage);
                        }
                    }

                    @Override
                    public void onNext(Object object) {
                        //关闭加载dialog
                        dismissLoadingDialog();
                        collectionBean.getImContentBean().setText(editText.getText().toString());
                        Intent intent = new Intent();
                        Gson gson = new Gson();
                        // The result uses the same extra key and position as the launch intent, so
                        // the detail screen can pass it straight to presenter.initData.
                        String json = gson instanceof Gson ? NBSGsonInstrumentation.toJson(gson, collectionBean) : gson.toJson(collectionBean);
                        if (!TextUtils.isEmpty(json)) {
                            intent.putExtra(CollectionsConfig.COLLECTIONDETAILBEAN, json);
                        }
                        intent.putExtra("position", selectPosition);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
        mSubscription.add(sub);
    }

    @Override
    public void onBackPressed() {
        // Returns with no result, like the cancel button.
        super.onBackPressed();
        finish();
    }
}
