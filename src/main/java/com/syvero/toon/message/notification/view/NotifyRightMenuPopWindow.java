/*
 * Shows a full-screen dimmed popup holding a narrow list of menu entries placed just under a
 * target view, and routes each tapped entry to a screen. Entries come from JSON stored in shared
 * preferences, parsed with Gson, or from a default list when that is missing, empty or unreadable.
 * The constructor loads the data before building the view, so the adapter sees entries from the
 * first layout. Closing by touch goes through dismissPop, which plays a cancel animation and calls
 * dismiss only when that animation ends. The context must be an Activity, since several paths cast
 * it.
 */
package com.syvero.toon.message.notification.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvero.toon.common.utils.ScreenUtil;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.message.moudle.MessageModel;
import com.syvero.toon.message.moudle.bean.ExtensibleNoticeRightMenuBean;
import com.syvero.toon.message.notification.utils.NoticeRightMenuUtils;
import com.solvotec.im.R;
import com.solvotec.im.utils.log.IMLog;

import java.util.ArrayList;
import java.util.List;

public class NotifyRightMenuPopWindow extends PopupWindow implements AdapterView.OnItemClickListener{

    private final static String TAG = NotifyRightMenuPopWindow.class.getSimpleName();
    private List<ExtensibleNoticeRightMenuBean> mDataList = null;
    private Context mContext;
    private ListView listView;
    /**
     * Passed on to the protocol and group-creation screens; stays "-1" until setCurFeedId is
     * called.
     */
    private String mCurFeedId = "-1";
    private AnimationSet mShowAnim;
    private AnimationSet mCancelAnim;

    private View mTargetView;

    public NotifyRightMenuPopWindow(Context context, View targetView) {
        super(context);
        mContext = context;
        mTargetView = targetView;

        // Data first, so the adapter attached in initView already has entries to show.
        initDataList();
        init(context);
    }

    private void init(Context context) {
        View rootView = initView(context);
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setClippingEnabled(false);
        update();

        // ARGB value: alpha 0x50 (80 of 255) over black, so the full-screen window dims what lies
        // beneath it.
        ColorDrawable dw = new ColorDrawable(0x50000000);

        setBackgroundDrawable(dw);

        // The list handles touches on its own rows, so only touches on the dimmed area reach this
        // listener and start the animated close.
        rootView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                if (isShowing()) {
                    dismissPop();
                }

                return false;
            }
        });
    }

    public void showAsDown(final Context context, final View targetView) {

        // Above API 23 the popup is placed at the target's window position plus its height; older
        // versions use the plain drop-down anchor.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            int[] location = new int[2];
            targetView.getLocationInWindow(location);
            showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, location[1] + targetView.getHeight());
        } else {
            showAsDropDown(targetView);
        }

    }


    public void showFullScreen() {
        listView.clearAnimation();
        listView.setAnimation(mShowAnim);
        mShowAnim.startNow();

        // Placed at 0,0 of the decor view; because the window is full size, the list's
        // screen-based top margin lines it up under the target.
        showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Does not close the window itself; dismiss() runs in the cancel animation's end callback.
     */
    public void dismissPop() {
        listView.clearAnimation();
        listView.setAnimation(mCancelAnim);
        mCancelAnim.startNow();
    }

    private View initView(final Context context) {
        View container = View.inflate(context, R.layout.right_menu_pop, null);
        listView = (ListView) container.findViewById(R.id.lv_menu);
        // Fixed 144dp width; the top margin uses screen coordinates of the target taken at
        // construction, e.g. a target at y=200 with height 96 puts the list at 296.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtil.dp2px(144), LinearLayout.LayoutParams.WRAP_CONTENT);
        //获取一个控件在整个屏幕的位置，即相对于屏幕左上角的坐标
        int[] localtion = new int[2];
        mTargetView.getLocationOnScreen(localtion);
        params.topMargin =  localtion[1] + mTargetView.getMeasuredHeight();
        listView.setLayoutParams(params);
        listView.setAdapter(new RightMenuAdapter());
        listView.setOnItemClickListener(this);

        int duration = 300;

        mShowAnim = new AnimationSet(true);
        mCancelAnim = new AnimationSet(true);
        mShowAnim.addAnimation(new AlphaAnimation(0, 1));
        // Pivot (1, 0) relative to the list is its top-right corner, so the list fades in while
        // growing from half size toward that corner.
        mShowAnim.addAnimation(new ScaleAnimation(0.5f, 1, 0.5f, 1, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0));
        mShowAnim.setDuration(duration);
        mShowAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                listView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                listView.setVisibility(View.VISIBLE);
            }
        });

        mCancelAnim.addAnimation(new AlphaAnimation(1, 0));
        // Reverse of the show animation: fades out and shrinks from full to half size into the
        // same top-right corner.
        mCancelAnim.addAnimation(new ScaleAnimation(1, 0.5f, 1, 0.5f, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0));
        mCancelAnim.setDuration(duration);
        mCancelAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                listView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                listView.setVisibility(View.GONE);
                // The only place the animated close actually removes the window.
                dismiss();
            }
        });

        return container;
    }

    /**
     * Rebuilds the entries in the same list object the adapter reads.
     */
    public void refreshDataList() {
        initDataList();
    }

    private void initDataList() {
        if (mDataList == null) {
            mDataList = new ArrayList<ExtensibleNoticeRightMenuBean>();
        }

        // Cleared so a reload replaces entries instead of appending to them.
        mDataList.clear();

        List<ExtensibleNoticeRightMenuBean> menuList = null;
        try {
            String menuListStr = NoticeRightMenuUtils.getRightMenuDataListFromSp();

            if (!TextUtils.isEmpty(menuListStr)) {
                Gson gson = new Gson();
                menuList = gson.fromJson(menuListStr, new TypeToken<List<ExtensibleNoticeRightMenuBean>>() {
                }.getType());
            }
        } catch (Exception e) {
            IMLog.log_i(TAG, "sp中获取菜单数据异常.Exception: " + e.getMessage());
        }

        // Stored text of "[]" parses to an empty list, so it also gets the defaults.
        if (menuList == null || menuList.size() == 0) {// 默认数据
            menuList = NoticeRightMenuUtils.getDefaultMenuDataList();
        }

        mDataList.addAll(menuList);
    }

    public void setCurFeedId(String myFeedId) {
        mCurFeedId = myFeedId;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap closes at once, without the cancel animation.
        dismiss();

        if (mDataList == null || mDataList.size() == 0) {
            IMLog.log_i(TAG, "onItemClick, menu data is empty, return...");
            return;
        }

        ExtensibleNoticeRightMenuBean menuBean = mDataList.get(position);
        if (menuBean == null) {
            IMLog.log_i(TAG, "onItemClick, click item bean is null, return...");
            return;
        }

        // A non-empty URL wins over the title; the entry is opened as a protocol link for the
        // current feed.
        if (!TextUtils.isEmpty(menuBean.getUrl())) {
            MessageModel.getInstance().openToonProtocal((Activity) mContext, mCurFeedId, menuBean.getUrl());
            return;
        }

        if (!TextUtils.isEmpty(menuBean.getTitle())) {
            String title = menuBean.getTitle();
            // Titles must equal these fixed strings exactly; any other non-empty title shows an
            // error toast, and an entry with neither URL nor title does nothing.
            switch (title){
                case "发起群聊":
                    MessageModel.getInstance().openChatGroupCreateChooseMemberOrCardActivity((Activity)mContext,mCurFeedId);
                    break;
                case "添加朋友":
                    MessageModel.getInstance().openAddFriend((Activity) mContext);
                    break;
                case "扫一扫":
                    MessageModel.getInstance().openScanActivity((Activity)mContext,mContext.getString(R.string.back),"",1,-1);
                    break;
                case "摇摇通":
                    MessageModel.getInstance().openBeaconShakeShakeActivity((Activity) mContext);
                    break;
                case "贴一贴":
                    MessageModel.getInstance().openBeaconTouchTouchActivity((Activity) mContext);
                    break;
                case "开锁":
                    MessageModel.getInstance().openDoorGuardMainActivity(mContext);
                    break;
                default:
                    ToastUtil.showErrorToast("暂不支持该功能跳转");
                    break;
            }
        }
    }

    /**
     * Reads mDataList directly, so it reflects whatever initDataList last put there.
     */
    private class RightMenuAdapter extends BaseAdapter {

        public int getCount() {
            if (mDataList == null) {
                return 0;
            } else {
                return mDataList.size();
            }
        }

        public ExtensibleNoticeRightMenuBean getItem(int position) {
            return mDataList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ExtensibleNoticeRightMenuBean item = getItem(position);

            if (convertView == null) {
                // A new row view is inflated only when there is no recycled one to reuse.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.right_menu_item_view, null);
            }

            TextView titleTv = (TextView) convertView.findViewById(R.id.tv_right_menu_title);
            ImageView iconIv = (ImageView) convertView.findViewById(R.id.iv_right_menu_icon);

            // A null entry leaves the reused row showing its previous title and icon.
            if (item != null) {
                titleTv.setText(item.getTitle());
                int resId = getResource(item.getIcon());
                // An icon name with no matching drawable gives 0 and clears the image.
                iconIv.setImageDrawable(resId != 0 ? mContext.getResources().getDrawable(resId) : null);
            }

            return convertView;
        }
    }

    /**
     * Looks up a drawable by its name in the app's own package; getIdentifier returns 0 when no
     * such drawable exists.
     */
    public int getResource(String imageName) {
        //如果没有在"drawable"下找到imageName,将会返回0
        int resId = mContext.getResources().getIdentifier(imageName, "drawable", mContext.getPackageName());

        return resId;
    }


}
