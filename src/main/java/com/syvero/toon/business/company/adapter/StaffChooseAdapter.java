/*
 * Binds rows of staff, each with avatar, name, subtitle and a checkbox, and passes checkbox
 * changes to a StaffChooseContract presenter. onBind stores the row position in the checkbox tag,
 * and onCheckedChanged reads it back to find the StaffInfoBean, record the choice on it and tell
 * the presenter the feed id and new state. Staff already marked selected get a fixed, unclickable
 * checkbox.
 */
package com.syvero.toon.business.company.adapter;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.syvero.org.R;
import com.syvero.toon.adapter.internal.BaseAdapter;
import com.syvero.toon.adapter.internal.ItemHolder;
import com.syvero.toon.business.bean.StaffInfoBean;
import com.syvero.toon.business.company.contract.StaffChooseContract;
import com.syvero.toon.business.company.router.FeedRouter;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.router.provider.feed.TNPFeed;

public class StaffChooseAdapter extends BaseAdapter<StaffInfoBean> implements
        CompoundButton.OnCheckedChangeListener {
    private StaffChooseContract.Presenter mListener;
    private FeedRouter mFeedRouter;

    public StaffChooseAdapter(Context context, int layoutId, StaffChooseContract.Presenter listener) {
        super(context, null, layoutId);
        this.context = context;
        this.mListener = listener;
        mFeedRouter = new FeedRouter();
    }

    @Override
    public void onBind(ItemHolder holder, StaffInfoBean data, int pos, final int position) {

        ShapeImageView siv_ivAvatar = (ShapeImageView) holder.getView(R.id.siv_ivAvatar);
        TextView tv_staff_name = (TextView) holder.getView(R.id.tv_staff_name);
        TextView tv_position = (TextView) holder.getView(R.id.tv_position);
        CheckBox cb_keyword_choose = (CheckBox) holder.getView(R.id.cb_keyword_choose);

        //头像
        mFeedRouter.showAvatar(null, "3", data.getTnpFeed().getAvatarId(),
                siv_ivAvatar, null, null);
        String sName = data.getTnpFeed().getTitle();
        tv_staff_name.setText(sName);
        //职位
        tv_position.setText(data.getTnpFeed().getSubtitle());

        // The tag is set before the listener and before setChecked, so a change fired during this
        // bind already resolves to this row's position.
        cb_keyword_choose.setTag(position);
        cb_keyword_choose.setOnCheckedChangeListener(StaffChooseAdapter.this);
        //显示是否已经被选中
        if (data.isSelected()) {
            cb_keyword_choose.setBackgroundResource(R.drawable.company_selected_const);
            cb_keyword_choose.setClickable(false);
        } else {
            cb_keyword_choose.setBackgroundResource(R.drawable.checkbox_blue_style);
            cb_keyword_choose.setClickable(true);
            // setChecked runs only when the recycled checkbox differs from the bean; it still
            // fires onCheckedChanged, which stores the same value again and notifies the
            // presenter.
            if (cb_keyword_choose.isChecked() ^ data.isChoosed()) {
                cb_keyword_choose.setChecked(data.isChoosed());
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int position = (int) buttonView.getTag();
        StaffInfoBean bean = getItem(position);
        // A null bean or feed stops the update, so nothing reaches the presenter.
        if (null != bean) {
            bean.setChoosed(isChecked);
            TNPFeed feed = bean.getTnpFeed();
            if (null != feed)
                mListener.updateSelectedStaff(feed.getFeedId(), isChecked);
        }
    }
}
