/*
 * Screen for adding an app after OAuth. It reads an OpenAppInfo from the launching intent, runs
 * GetAppInfoTask to load the app's add info, and keeps the result for the add button. The task's
 * callback moves to the UI thread to store the result and hides the status layout when a publish
 * status is present. Tapping the add button hands both objects to OAuthInstall, which authorizes
 * and then registers the app; tapping the image item opens ChangeAvatarForAppActivity for a
 * result.
 */
package syvero.com.app.appManager.view;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.router.provider.app.OpenAppInfo;

import java.io.Serializable;

import syvero.com.app.R;
import syvero.com.app.appManager.bean.ICallbackAppinfo;
import syvero.com.app.appManager.bean.TNPAddInfoByIdOutput;
import syvero.com.app.appManager.utils.GetAppInfoTask;
import syvero.com.app.appManager.utils.LogUtils;
import syvero.com.app.view.ChangeAvatarForAppActivity;

/**
 * <p>OAuth授权添加应用页面</p>
 */
@NBSInstrumented
public class ToongineOAuthActivity extends BaseTitleActivity {
    private RelativeLayout pubstatusLayout;
    private TNPAddInfoByIdOutput addInfoByIdOutput;
    private OpenAppInfo openAppInfo;
    private final static String TAG = ToongineOAuthActivity.class.getSimpleName();
    /**
     * 更换头像请求码
     */
    public final static int REQUEST_CODE_CHANGE_AVATAR = 35000;
    /**
     * Intent参数(OpenAppInfo)
     */
    public final static String EXTRA_OPEN_APP_INFO = "OPEN_APP_INFO";


    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        Intent intent = getIntent();
        // A missing extra leaves openAppInfo null, which later skips the info task and makes the
        // add button only log.
        Serializable serializable = intent.getSerializableExtra(EXTRA_OPEN_APP_INFO);
        if (serializable != null) {
            this.openAppInfo = (OpenAppInfo) serializable;
        }
    }

    @Override
    public Header onCreateHeader(RelativeLayout rootView) {
        Header.Builder builder = new Header.Builder(this, rootView);
        builder.setTitle(getString(R.string.add_applaction));
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                ToongineOAuthActivity.this.onBackPressed();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        return initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private View initView() {
        View view = View.inflate(this, R.layout.activity_add_app, null);
        pubstatusLayout = (RelativeLayout) view.findViewById(R.id.pubstatus_desc);
        ImageView changeImageView = (ImageView) view.findViewById(R.id.change_image_item);
        changeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Intent intent = new Intent(ToongineOAuthActivity.this, ChangeAvatarForAppActivity.class);
                ToongineOAuthActivity.this.startActivityForResult(intent, REQUEST_CODE_CHANGE_AVATAR);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        Button oauthAddButton = (Button) view.findViewById(R.id.btn_owner_committee_button);
        oauthAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Both values must be present. A tap before the info task has delivered its
                // result, or after it delivered null, only logs.
                if (openAppInfo != null && addInfoByIdOutput != null) {
                    OAuthInstall.getInstance().oAuthToadd(ToongineOAuthActivity.this, openAppInfo, addInfoByIdOutput);
                } else {
                    LogUtils.d(TAG, "click oauthAddButton --- data is null");
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // The info task starts only if initDataFromFront already set openAppInfo; otherwise
        // addInfoByIdOutput never gets a value.
        if (openAppInfo != null) {
            ICallbackAppinfo callbackAppinfo = new ICallbackAppinfo() {
                @Override
                public void onCallBack(final Object data) {
                    // The thread this callback runs on depends on GetAppInfoTask, so the update is
                    // posted through runOnUiThread before any field or view is touched.
                    setUIOnUiThread(data);
                }
            };
            GetAppInfoTask appInfoTask = new GetAppInfoTask(ToongineOAuthActivity.this, openAppInfo, callbackAppinfo);
            NBSAsyncTaskInstrumentation.execute((AsyncTask) appInfoTask, new Void[0]);
        }
        return view;
    }

    private void setUIOnUiThread(final Object data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (data == null) {
                    LogUtils.d(TAG, "add manifest info is error!");
                } else {
                    addInfoByIdOutput = (TNPAddInfoByIdOutput) data;
                    // A non-empty pubStatus hides pubstatusLayout; an empty or null one leaves the
                    // layout as inflated.
                    if (!TextUtils.isEmpty(addInfoByIdOutput.getPubStatus())) {
                        pubstatusLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
}
