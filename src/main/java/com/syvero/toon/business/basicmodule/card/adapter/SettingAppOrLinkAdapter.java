package com.syvero.toon.business.basicmodule.card.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.card.R;
import com.syvero.customconfigs.ChangeUIUtils;
import com.syvero.toon.common.utils.ScreenUtil;
import com.syvero.toon.common.utils.ViewHolder;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;
import com.syvero.toon.router.provider.app.TNPGetListRegisterAppOutput;
import com.syvero.toon.router.provider.app.TNPToonAppOutput;

import java.util.List;

public class SettingAppOrLinkAdapter extends BaseAdapter {

    private List mTNPBizApp;
    private LayoutInflater mInflater;
    private ToonDisplayImageConfig options = new ToonDisplayImageConfig.Builder()
            .showImageOnLoading(R.drawable.default_app_iamge)
            .showImageForEmptyUri(R.drawable.default_app_iamge)
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
            .build();


    public SettingAppOrLinkAdapter(Context context, List tnpBizApps) {
        this.mTNPBizApp = tnpBizApps;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mTNPBizApp != null ? mTNPBizApp.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mTNPBizApp != null ? mTNPBizApp.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View tempView = convertView;
        if (tempView == null) {
            tempView = mInflater.inflate(R.layout.item_event_edit_view_for_setting, null);
        }

        TextView tvTitle = ViewHolder.get(tempView, R.id.tv_event_edit_item_name);
        ImageView icon = ViewHolder.get(tempView, R.id.tv_event_edit_item_icon);
        View divider = ViewHolder.get(tempView, R.id.tv_divider);
        ImageView ivArrow = ViewHolder.get(tempView, R.id.iv_arrow);

        ChangeUIUtils.getInstance().changeUI(tvTitle,"4_0_text_color_color","4_0_text_font_font");
        ChangeUIUtils.getInstance().changeUI(ivArrow,"m1_backgroundRes");
        divider.setVisibility(View.VISIBLE);
        String iconUrl = "";
        String title = "";
        long appId = 0;

        if(mTNPBizApp.get(position) instanceof TNPGetListRegisterAppOutput) {
            TNPGetListRegisterAppOutput tnpBizApp = (TNPGetListRegisterAppOutput) mTNPBizApp.get(position);
            if (tnpBizApp != null) {
                appId = tnpBizApp.getAppId();
                if (tnpBizApp.getSfTitle() != null) {
                    title = tnpBizApp.getSfTitle() ;
                } else {
                    title = "";
                }
                iconUrl = tnpBizApp.getSfIcon();
            }
        }else if(mTNPBizApp.get(position) instanceof TNPToonAppOutput){
            TNPToonAppOutput tnpToonAppOutput = (TNPToonAppOutput) mTNPBizApp.get(position);
            if(tnpToonAppOutput.getAppId()!=null){
                appId = tnpToonAppOutput.getAppId().intValue();
            }
            if(tnpToonAppOutput.getAppName()!=null){
                title = tnpToonAppOutput.getAppName();
            }
            if(tnpToonAppOutput.getAppIcon()!=null){
                iconUrl = tnpToonAppOutput.getAppIcon();
            }
        }

        if (!TextUtils.isEmpty(String.valueOf(appId)) && TextUtils.equals(String.valueOf(appId), "-1")) {
            ToonImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_common_app_add, icon);
            ivArrow.setVisibility(View.GONE);
            ChangeUIUtils.getInstance().changeUI(icon,"m4_backgroundRes");
        } else {
            ToonImageLoader.getInstance().displayImage(iconUrl, icon, options);
            ivArrow.setVisibility(View.VISIBLE);
        }
        tvTitle.setText(title);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) divider.getLayoutParams();
        if (position == mTNPBizApp.size() - 1) {  //最后一个则隐藏分割线
            divider.setVisibility(View.GONE);

        } else {
            params.setMargins(ScreenUtil.dp2px(15), 0, 0, 0);
            divider.setVisibility(View.VISIBLE);
        }
        divider.requestLayout();

        return tempView;
    }

    public void setPluginData(List tnpPluginInstances) {
        this.mTNPBizApp = tnpPluginInstances;
        this.notifyDataSetChanged();
    }
}
