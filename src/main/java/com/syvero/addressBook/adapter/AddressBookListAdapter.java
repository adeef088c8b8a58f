/*
 * Binds phone contacts into a sectioned list whose sections are built from each bean's status
 * string. The constructor and replaceList both build a ContactsSectionIndexer from mList, and
 * getSectionIndexer hands it to the base adapter. Each row bind sets the name, avatar and phone
 * icon, plus an action button whose look and click behaviour depend on the same status. Status "1"
 * or "4" rows fetch card-exchange data on an io thread and open it on the main thread. Status "2"
 * rows show a disabled label, and all other statuses call the presenter's sendSMS.
 */
package com.syvero.addressBook.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.addressBook.R;
import com.syvero.addressBook.contract.AddressBookListContract;
import com.syvero.addressBook.contract.IAddressBookModel;
import com.syvero.addressBook.model.AddressBookModel;
import com.syvero.addressBook.router.CardModuleRouter;
import com.syvero.addressBook.util.AddressBookOperationUtil;
import com.syvero.addressBook.util.AddressBookToolUtil;
import com.syvero.customconfigs.ChangeUIUtils;
import com.syvero.toon.bean.AddressBookBean;
import com.syvero.toon.common.base.BaseViewHolder;
import com.syvero.toon.common.base.ClassifyBaseAdapter;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.common.utils.ScreenUtil;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.router.provider.card.RelationOfCardBean;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AddressBookListAdapter extends ClassifyBaseAdapter<AddressBookBean> {
    /**
     * Read only by createContactsSectionIndexer: when it is 0, every status other than "0" is
     * counted in the install-contact section, including "4" and unrecognised values.
     */
    private int mOpenMode;
    private AddressBookListContract.Presenter mPresenter;

    /**
     * Rebuilt whenever the list is replaced, so its sections and counts describe the rows
     * currently held.
     */
    private ContactsSectionIndexer mSectionIndex;
    private IAddressBookModel model;
    /**
     * Avatar options built once and reused on every bind: default_head_person132 is shown for an
     * empty URI, while loading and on failure, with memory and disk caching on.
     */
    private ToonDisplayImageConfig mOptions;

    public AddressBookListAdapter(Context context, List<AddressBookBean> dataList, AddressBookListContract.Presenter fPresenter, int openMode) {
        super(context, dataList);
        // mOpenMode is assigned before the first index is built, so statuses are grouped with the
        // real mode; replaceList rebuilds the index when the list changes.
        mOpenMode = openMode;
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
        this.mPresenter = fPresenter;
        setHeadLayout(R.layout.view_item_header_new);
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_feed_address_book;
    }

    /**
     * 用一个新的列表显式替换旧的列表
     * @param list
     */
    @Override
    public void replaceList(List<AddressBookBean> list) {
        // Clears and refills mList in place rather than swapping the reference, so it stays the
        // same object. A null argument leaves an empty list and an empty index.
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }

        // The index is rebuilt before notifyDataSetChanged so the redraw reads sections that match
        // the new rows.
        mSectionIndex = createContactsSectionIndexer(mList);
        notifyDataSetChanged();
    }


    /**
     * Walks the list once, counting rows per section in order of first appearance. Sections and
     * counts are parallel lists, so index i in one matches index i in the other. With mode 1 and
     * statuses 1, 0, 1, 4 the result is sections [install, no-install, new] with counts [2, 1, 1].
     * In a non-zero mode, statuses other than "0", "1", "2" and "4" are not counted in any
     * section.
     */
    private ContactsSectionIndexer createContactsSectionIndexer(List<AddressBookBean> list) {
        List<String> sections = new ArrayList<>();
        List<Integer> counts = new ArrayList<>();

        for (AddressBookBean resultBean:list) {
            String status = resultBean.getStatus();

            if(TextUtils.equals(status,"0")){
                // Sections are keyed by their resolved display text, so each lookup compares the
                // localized string.
                int i = sections.indexOf(mContext.getString(R.string.address_book_no_install_contact));

                if (i == -1) {
                    sections.add(mContext.getString(R.string.address_book_no_install_contact));
                    counts.add(1);
                } else {
                    int count = counts.get(i);
                    counts.set(i, count + 1);
                }
            }else if(TextUtils.equals(status,"1") || TextUtils.equals(status,"2") || mOpenMode == 0){
                int i = sections.indexOf(mContext.getString(R.string.address_book_install_contact));

                if (i == -1) {
                    sections.add(mContext.getString(R.string.address_book_install_contact));
                    counts.add(1);
                } else {
                    int count = counts.get(i);
                    counts.set(i, count + 1);
                }
            }else if(TextUtils.equals(status,"4")) {
                int i = sections.indexOf(mContext.getString(R.string.address_book_new_contact));

                if (i == -1) {
                    sections.add(mContext.getString(R.string.address_book_new_contact));
                    counts.add(1);
                } else {
                    int count = counts.get(i);
                    counts.set(i, count + 1);
                }
            }

        }
        // Unboxes the counts into the int array the indexer constructor takes; both arrays have
        // the same length.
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
        TextView introductionView = (TextView) holder.get(R.id.tv_item_feed_address_book_introduction);
        ImageView typeView = (ImageView) holder.get(R.id.iv_item_feed_address_book_phone_icon);
        final TextView exchangeView = (TextView) holder.get(R.id.tv_item_feed_address_book_exchange);
        View dividerShort = holder.get(R.id.v_item_feed_address_book_divider_short);

        final AddressBookBean bean = getItem(position);

        // A null item skips all row fields, but the base bind and the divider hiding below still
        // run.
        if (bean != null) {
            //设置描述
            introductionView.setText(R.string.contact_phone_contact_info);
            //设置姓名
            AddressBookToolUtil.ViewDrawText(nameView, bean.getName());

            if (bean.isHasMobile()) {
                typeView.setVisibility(View.VISIBLE);
                ChangeUIUtils.getInstance().changeUI(typeView,"m8_backgroundRes");
            }else{
                typeView.setVisibility(View.GONE);
            }
            //把数据库的图片设置上去
            model.setPhotoToImage(bean.getContactId(), photoView, mOptions);

            //跟bean的状态挂钩
            exchangeView.setVisibility(View.VISIBLE);
            // The button is sized to 50 by 26 dp, converted to pixels, on every bind whatever the
            // status.
            exchangeView.setWidth(ScreenUtil.dp2px(50));
            exchangeView.setHeight(ScreenUtil.dp2px(26));
            if (TextUtils.equals(bean.getStatus(),"1") || TextUtils.equals(bean.getStatus(),"4") ) {
                //获取探讯卡
                exchangeView.setTag(bean.getContactId());
                // The contact id is kept in the view's tag and read back at click time, so a
                // recycled row acts on the contact it was last bound to.
                exchangeView.setText(R.string.address_book_exchange);
                exchangeView.setTextColor(mContext.getResources().getColor(R.color.c1));
                exchangeView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_address_book_list_exchange));
                exchangeView.setClickable(true);
                //配置换卡涂层
                ChangeUIUtils.getInstance().changeUI(exchangeView,"95_0_button_checked_border_color_color","95_0_button_checked_text_color_color");
                    exchangeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String contactId = (String) exchangeView.getTag();
                            // The lookup is subscribed on an io thread and observed on the main
                            // thread, where the Activity cast and toasts touch the UI; mContext
                            // must be an Activity or the cast throws. A null result shows the
                            // phone-change warning, and an error shows the common prompt.
                            new AddressBookOperationUtil().getInfoForCardExchange(contactId)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Action1<RelationOfCardBean>() {
                                        @Override
                                        public void call(RelationOfCardBean relationOfCardBean) {
                                            if(relationOfCardBean != null){
                                                CardModuleRouter router = new CardModuleRouter();
                                                router.openRelationOfCard((Activity) mContext,relationOfCardBean);
                                            }else {
                                                ToastUtil.showWarnToast(mContext.getString(R.string.address_book_phone_change));
                                            }
                                        }
                                    }, new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                            ToastUtil.showTextViewPrompt(mContext.getString(R.string.common_000_001));
                                        }
                                    });
                        }
                    });
            }else if(TextUtils.equals(bean.getStatus(),"2")){
                //显示已邀请
                ChangeUIUtils.getInstance().changeUI(exchangeView,"95_0_button_unchecked_border_color_color","95_0_button_unchecked_text_color_color");
                exchangeView.setText(R.string.address_book_list_exchange);
                exchangeView.setTextColor(mContext.getResources().getColor(R.color.c8));
                exchangeView.setBackground(null);
                // A recycled view may still hold a click listener from an earlier bind; turning
                // clickability off keeps taps from reaching it.
                exchangeView.setClickable(false);
            }else {
                //显示邀请
                ChangeUIUtils.getInstance().changeUI(exchangeView,"95_0_button_checked_border_color_color","95_0_button_checked_text_color_color");
                exchangeView.setText(R.string.address_book_install_button);
                exchangeView.setTextColor(mContext.getResources().getColor(R.color.c1));
                exchangeView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_address_book_list_exchange));
                exchangeView.setClickable(true);
                exchangeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener captures the bean at bind time, so the SMS is sent for the
                        // contact this row showed when it was bound.
                        mPresenter.sendSMS(bean);
                    }
                });
            }

            commonDividerLine(position, dividerShort);
        }

        // The tagged lines are hidden after the base bind, so they stay hidden whatever that call
        // did. The row layout must contain views with these tags, since findViewWithTag returns
        // null otherwise.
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

    /**
     * When isShowHeader is set, the short divider is always hidden. Otherwise it shows under every
     * row but the last: with getItemCount() of 5, positions 0 to 3 show it and position 4 hides
     * it.
     */
    private void commonDividerLine(int position, View dividerShort) {
        if (isShowHeader) {
            dividerShort.setVisibility(View.GONE);
        }else {

            if(position == getItemCount()-1){
                dividerShort.setVisibility(View.GONE);
            }else{
                dividerShort.setVisibility(View.VISIBLE);
            }



        }
    }
}
