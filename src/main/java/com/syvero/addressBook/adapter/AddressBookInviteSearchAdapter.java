/*
 * Lists the search hits with the same row layout and binding as the invite list, then redraws each
 * name with the search key highlighted. The key is held in the adapter and read at bind time, so
 * setSearchContent has to come before the rows are refreshed.
 */
package com.syvero.addressBook.adapter;

import android.content.Context;
import android.widget.TextView;

import com.syvero.addressBook.R;
import com.syvero.addressBook.bean.AddressBookExtendBean;
import com.syvero.addressBook.model.AddressBookModel;
import com.syvero.addressBook.util.SearchUtils;
import com.syvero.toon.common.base.BaseRecyclerAdapter;
import com.syvero.toon.common.base.BaseViewHolder;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;

import java.util.List;

/**
 * The contacts to invite that match the search, the key highlighted in the name.
 */
public class AddressBookInviteSearchAdapter extends BaseRecyclerAdapter<AddressBookExtendBean> {

    private final AddressBookModel mModel = new AddressBookModel();
    private final SearchUtils mSearchUtils = new SearchUtils();
    private final ToonDisplayImageConfig mOptions;
    private String mSearchContent;

    public AddressBookInviteSearchAdapter(Context context, List<AddressBookExtendBean> list) {
        super(context, list);
        mOptions = new ToonDisplayImageConfig.Builder()
                .showImageForEmptyUri(R.drawable.default_head_person132)
                .showImageOnLoading(R.drawable.default_head_person132)
                .showImageOnFail(R.drawable.default_head_person132)
                .build();
    }

    /**
     * Only stores the key; nothing is redrawn until the rows are bound again.
     */
    public void setSearchContent(String searchContent) {
        mSearchContent = searchContent;
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_address_book_invite;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        AddressBookExtendBean bean = getItem(position);
        // The shared binding runs first and writes the plain name, which the highlighting below
        // then replaces; in the other order the highlight would be overwritten. Unlike the invite
        // adapter, no base class binding runs here.
        AddressBookInviteAdapter.bind(holder, bean, mModel, mOptions);
        if (bean != null) {
            // Skipped for a null bean, as bind also left that row alone.
            mSearchUtils.hightLightKeyWordsWithPinyin((TextView) holder.get(R.id.tv_address_book_invite_name),
                    bean.getName(), mSearchContent, "", 19);
        }
    }
}
