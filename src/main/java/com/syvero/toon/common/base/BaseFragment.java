/*
 * Base fragment that builds a fixed frame (status-bar spacer, header row, divider, content area)
 * and fills it from two abstract hooks, then fires onShow each time the fragment becomes visible,
 * whether by resuming or by being unhidden. Loading-dialog calls are forwarded to the hosting
 * BaseActivity, and runtime permissions are requested under one private request code whose result
 * is split into granted and denied lists.
 */
package com.syvero.toon.common.base;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.syvero.toon.R;
import com.syvero.toon.common.ui.view.Header;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 带标题栏的 Fragment 的基类：{@link #onCreateHeader} 创建标题栏，{@link #onCreateContentView()} 创建内容；
 * 每次显示给用户时调用 {@link #onShow()}
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Support-library fragments may only use the lower 16 bits for request codes, and this value
     * fits in them.
     */
    private static final int REQUEST_CODE_PERMISSION = 0x7f02;

    protected Header mHeader;
    protected View mContentView;
    /**
     * 标题栏上方的状态栏占位
     */
    protected View mViewTop;
    /**
     * 标题栏下的分割线
     */
    protected View mDivideLine;
    private RelativeLayout mHeaderLayout;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_base_title, container, false);
        mViewTop = root.findViewById(R.id.v_base_title_top);
        mHeaderLayout = (RelativeLayout) root.findViewById(R.id.rl_base_title_header);
        mDivideLine = root.findViewById(R.id.v_base_title_line);
        FrameLayout contentLayout = (FrameLayout) root.findViewById(R.id.fl_base_title_content);

        // With no header, both the header row and its divider are hidden; the status-bar spacer
        // stays.
        mHeader = onCreateHeader(mHeaderLayout);
        if (mHeader == null) {
            mHeaderLayout.setVisibility(View.GONE);
            mDivideLine.setVisibility(View.GONE);
        }
        mContentView = onCreateContentView();
        if (mContentView != null) {
            // A view that still has a parent would make addView throw, so it is detached first; a
            // subclass can thus hand back the same view when the fragment's view is created again.
            if (mContentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mContentView.getParent()).removeView(mContentView);
            }
            contentLayout.addView(mContentView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return root;
    }

    /**
     * 创建标题栏，放进 headerLayout；返回 null 时没有标题栏
     */
    protected abstract Header onCreateHeader(RelativeLayout headerLayout);

    /**
     * 创建内容
     */
    protected abstract View onCreateContentView();

    @Override
    public void onResume() {
        super.onResume();
        // Together with onHiddenChanged this makes onShow fire once per appearance: resuming while
        // hidden does not count, and unhiding only counts while resumed.
        if (!isHidden()) {
            onShow();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed()) {
            onShow();
        }
    }

    /**
     * 显示给用户时调用
     */
    protected void onShow() {
    }

    /**
     * 所在的页面收到新的 Intent（如从外部跳转到指定卡片）
     */
    protected void onNewIntent(android.content.Intent intent) {
    }

    /**
     * 所在的底部标签被点击
     */
    public void onTabClick() {
    }

    /**
     * 已选中的底部标签再次被点击
     */
    public void onTabClickAgain() {
    }

    /**
     * 返回键；返回 true 表示已处理
     */
    public boolean onBackPress() {
        return false;
    }

    /**
     * 按皮肤设置样式：换肤后按当前主题重设标题栏
     */
    public void loadStyle() {
        if (mHeader != null) {
            mHeader.invalidate();
        }
    }

    /**
     * Changes only the header row, not the divider; before onCreateView the row is null and the
     * call does nothing.
     */
    public void setHeaderVisibility(int visibility) {
        if (mHeaderLayout != null) {
            mHeaderLayout.setVisibility(visibility);
        }
    }

    /**
     * 隐藏标题栏和分割线
     */
    public void hideTitleView() {
        setHeaderVisibility(View.GONE);
        if (mDivideLine != null) {
            mDivideLine.setVisibility(View.GONE);
        }
    }

    public void showLoadingDialog(boolean cancelable) {
        showLoadingDialog(cancelable, null, null);
    }

    public void showLoadingDialog(boolean cancelable, String message) {
        showLoadingDialog(cancelable, message, null);
    }

    public void showLoadingDialog(boolean cancelable, String message, Map<String, Object> extra) {
        // Does nothing when the fragment is detached or its host is not a BaseActivity.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoadingDialog(cancelable, message, extra);
        }
    }

    public void dismissLoadingDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissLoadingDialog();
        }
    }

    /**
     * 是否已有全部权限
     */
    public boolean hasPermission(String... permissions) {
        for (String permission : permissions) {
            // A missing context counts as not granted; an empty permission list returns true.
            if (getContext() == null || ContextCompat.checkSelfPermission(getContext(), permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 申请权限，结果回调 {@link #onPermissionGranted} / {@link #onPermissionDenied}
     */
    public void requestPermissions(String... permissions) {
        // This is Fragment.requestPermissions, so the result comes back to this fragment's
        // onRequestPermissionsResult.
        requestPermissions(permissions, REQUEST_CODE_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results under any other request code are ignored here.
        if (requestCode != REQUEST_CODE_PERMISSION) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // Bounded by the shorter array; an interrupted request arrives with empty arrays, and then
        // neither callback runs.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        // Granted is reported before denied, and each callback runs only for a non-empty list; two
        // granted and one denied call both, in that order.
        if (!granted.isEmpty()) {
            onPermissionGranted(granted);
        }
        if (!denied.isEmpty()) {
            onPermissionDenied(denied);
        }
    }

    public void onPermissionGranted(List<String> permissions) {
    }

    public void onPermissionDenied(List<String> permissions) {
    }
}
