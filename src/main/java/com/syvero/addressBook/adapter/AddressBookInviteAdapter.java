/*
 * Shows the contacts to invite as rows grouped under initials, each with name, number, tick and
 * device photo. The section index is recomputed from the list on construction and on every
 * replaceList, so the initials beside the rows follow the data. The static bind is shared with the
 * search adapter so both screens draw a row the same way. It reads the tick from the bean, so
 * toggling a contact means changing its bean and binding the row again.
 */
package com.syvero.addressBook.adapter;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syvero.addressBook.R;
import com.syvero.addressBook.bean.AddressBookExtendBean;
import com.syvero.addressBook.model.AddressBookModel;
import com.syvero.addressBook.util.AddressBookToolUtil;
import com.syvero.toon.common.base.BaseViewHolder;
import com.syvero.toon.common.base.ClassifyBaseAdapter;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts to invite, A-Z by the name's initial, each with its tick.
 */
public class AddressBookInviteAdapter extends ClassifyBaseAdapter<AddressBookExtendBean> {

    /**
     * Used here only to load contact photos into the rows; it holds no list state.
     */
    private final AddressBookModel mModel = new AddressBookModel();
    private final ToonDisplayImageConfig mOptions;
    private ContactsSectionIndexer mSectionIndex;

    public AddressBookInviteAdapter(Context context, List<AddressBookExtendBean> list) {
        super(context, list);
        // The same default head picture covers an empty URI, loading and failure, so a contact
        // without a photo looks like one whose photo failed to load.
        mOptions = new ToonDisplayImageConfig.Builder()
                .showImageForEmptyUri(R.drawable.default_head_person132)
                .showImageOnLoading(R.drawable.default_head_person132)
                .showImageOnFail(R.drawable.default_head_person132)
                .build();
        setHeadLayout(R.layout.view_item_header_new);
        // Indexes mList, the list as the base constructor stored it.
        mSectionIndex = index(mList);
    }

    @Override
    public void replaceList(List<AddressBookExtendBean> list) {
        // Rebuilt before the base class takes the new list; a null list is indexed as empty, so
        // the section index is never built from null.
        mSectionIndex = index(list == null ? new ArrayList<AddressBookExtendBean>() : list);
        super.replaceList(list);
    }

    /**
     * Walks the list once: sections keep their first-seen order and each bean adds one to its
     * initial's count, a null initial going under "#". Initials A, A, B, null give sections [A, B,
     * #] and counts [2, 1, 1]. The counts match row positions only when beans of one initial are
     * adjacent; an A after the B is still added to the first A section.
     */
    private static ContactsSectionIndexer index(List<AddressBookExtendBean> list) {
        List<String> sections = new ArrayList<>();
        List<Integer> counts = new ArrayList<>();
        for (AddressBookExtendBean bean : list) {
            String initial = bean.getInitial() == null ? "#" : bean.getInitial();
            int i = sections.indexOf(initial);
            if (i == -1) {
                sections.add(initial);
                counts.add(1);
            } else {
                counts.set(i, counts.get(i) + 1);
            }
        }
        int[] countArray = new int[counts.size()];
        for (int i = 0; i < countArray.length; i++) {
            countArray[i] = counts.get(i);
        }
        return new ContactsSectionIndexer(sections.toArray(new String[0]), countArray);
    }

    @Override
    public ContactsSectionIndexer getSectionIndexer() {
        return mSectionIndex;
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_address_book_invite;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The base class binds its part first, then bind fills in the row.
        super.onBindViewHolder(holder, position);
        bind(holder, getItem(position), mModel, mOptions);
    }

    /**
     * Returns without touching the views when bean is null, so the row keeps whatever it showed
     * before.
     */
    static void bind(BaseViewHolder holder, AddressBookExtendBean bean, AddressBookModel model,
                     ToonDisplayImageConfig options) {
        if (bean == null) {
            return;
        }
        AddressBookToolUtil.ViewDrawText((TextView) holder.get(R.id.tv_address_book_invite_name), bean.getName());
        ((TextView) holder.get(R.id.tv_address_book_invite_phone)).setText(bean.getMobilePhone());
        ((CheckBox) holder.get(R.id.cb_address_book_invite)).setChecked(bean.isChecked());
        model.setPhotoToImage(bean.getContactId(), (ShapeImageView) holder.get(R.id.iv_address_book_invite_avatar), options);
    }
}
