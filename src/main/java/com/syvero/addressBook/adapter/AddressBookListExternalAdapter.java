/*
 * Binds contacts into a list sectioned by each bean's initial, showing name, avatar and phone
 * number, with no action button. The constructor and replaceList build the ContactsSectionIndexer
 * from mList, and getSectionIndexer hands it to the base adapter. Each bind fills the row, runs
 * the base bind, then hides three tagged divider lines.
 */
package com.syvero.addressBook.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syvero.addressBook.R;
import com.syvero.addressBook.contract.IAddressBookModel;
import com.syvero.addressBook.model.AddressBookModel;
import com.syvero.addressBook.util.AddressBookToolUtil;
import com.syvero.toon.bean.AddressBookBean;
import com.syvero.toon.common.base.BaseViewHolder;
import com.syvero.toon.common.base.ClassifyBaseAdapter;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;

import java.util.ArrayList;
import java.util.List;

public class AddressBookListExternalAdapter extends ClassifyBaseAdapter<AddressBookBean> {

    private ContactsSectionIndexer mSectionIndex;
    private IAddressBookModel model;
    private ToonDisplayImageConfig mOptions;

    public AddressBookListExternalAdapter(Context context, List<AddressBookBean> dataList) {
        super(context, dataList);
        // Indexes mList, the base adapter's list, which replaceList later refills in place.
        mSectionIndex = createContactsSectionIndexer(mList);
        model = new AddressBookModel();
        mOptions = new ToonDisplayImageConfig.Builder()
                .showImageForEmptyUri(R.drawable.default_head_person132)
                .showImageOnLoading(R.drawable.default_head_person132)
                .showImageOnFail(R.drawable.default_head_person132)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_feed_address_book;
    }

    /**
     * 用一个新的列表显式替换旧的列表
     *
     * @param list
     */
    @Override
    public void replaceList(List<AddressBookBean> list) {
        // A null argument leaves an empty list and an empty index. The index is rebuilt before
        // notifyDataSetChanged so the redraw sees matching sections.
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        mSectionIndex = createContactsSectionIndexer(mList);
        notifyDataSetChanged();
    }


    /**
     * Groups rows by getInitial() in order of first appearance, using parallel lists of section
     * keys and counts. Initials A, B, A give sections [A, B] and counts [2, 1], so a repeat later
     * in the list adds to the earlier section rather than opening a new one. A null initial
     * becomes a section of its own, since ArrayList.indexOf matches null.
     */
    private ContactsSectionIndexer createContactsSectionIndexer(List<AddressBookBean> list) {
        List<String> sections = new ArrayList<>();
        List<Integer> counts = new ArrayList<>();

        for (AddressBookBean resultBean : list) {
            int i = sections.indexOf(resultBean.getInitial());

            if (i == -1) {
                sections.add(resultBean.getInitial());
                counts.add(1);
            } else {
                int count = counts.get(i);
                counts.set(i, count + 1);
            }
        }
        String[] sections_ = new String[sections.size()];
        int[] indices = new int[counts.size()];
        sections.toArray(sections_);
        for (int i = 0; i < indices.length; i++) {
            indices[i] = counts.get(i);
        }
        return new ContactsSectionIndexer(sections_, indices);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {

        ShapeImageView photoView = (ShapeImageView) holder.get(R.id.lv_item_feed_address_book_avatar);
        TextView nameView = (TextView) holder.get(R.id.tv_item_feed_address_book_name);
        TextView tv_introduction = (TextView) holder.get(R.id.tv_item_feed_address_book_introduction);
        AddressBookBean bean = getItem(position);

        // A null item skips the row fields, but the base bind and the divider hiding still run.
        if (bean != null) {
            AddressBookToolUtil.ViewDrawText(nameView, bean.getName());
            // The introduction shows the mobile number when there is one, and is cleared
            // otherwise.
            if (!TextUtils.isEmpty(bean.getMobilePhone())) {
                tv_introduction.setText(mContext.getString(R.string.address_book_phone_text)+bean.getMobilePhone());
            } else {
                tv_introduction.setText("");
            }
            //把数据库的图片设置上去
            model.setPhotoToImage(bean.getContactId(), photoView, mOptions);
        }

        // The tagged lines are hidden after the base bind so they stay hidden. The layout must
        // contain views with these tags, since findViewWithTag returns null otherwise.
        super.onBindViewHolder(holder, position);
        //去除分割线
        holder.getConvertView().findViewWithTag("topLongLine").setVisibility(View.GONE);
        holder.getConvertView().findViewWithTag("normalLine").setVisibility(View.GONE);
        holder.getConvertView().findViewWithTag("belowLongLine").setVisibility(View.GONE);

    }

    @Override
    public ClassifyBaseAdapter.ContactsSectionIndexer getSectionIndexer() {
        return mSectionIndex;
    }

}
