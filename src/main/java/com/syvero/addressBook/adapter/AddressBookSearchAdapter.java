/*
 * Binds contact search results into a flat list with no sections, highlighting the query inside
 * each name. setSearchContent stores the query that later binds read, so it has to be set before
 * rows are redrawn for the highlighting to match. Each bind applies theme styling, then sets the
 * name, avatar, phone icon and a status-driven action button. Status "1" or "4" fetches
 * card-exchange data and opens it, "2" shows a disabled label, and other statuses call the list
 * presenter's sendSMS.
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
import com.syvero.addressBook.util.SearchUtils;
import com.syvero.customconfigs.ChangeUIUtils;
import com.syvero.toon.bean.AddressBookBean;
import com.syvero.toon.common.base.BaseRecyclerAdapter;
import com.syvero.toon.common.base.BaseViewHolder;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.common.utils.ScreenUtil;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.router.provider.card.RelationOfCardBean;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AddressBookSearchAdapter extends BaseRecyclerAdapter<AddressBookBean> {
    /**
     * Used for resources and toasts, and cast to Activity when a card is opened.
     */
    private Context mContext;
    private ToonDisplayImageConfig mOptions;
    /**
     * Null until setSearchContent is called; while null, names are shown without highlighting.
     */
    private String mSearchContent;
    private IAddressBookModel model;
    private SearchUtils mSearchUtils;
    private AddressBookListContract.Presenter mListP;
    private int mInitPos = 0;

    /**
     * Passed as the length argument of the highlight call.
     */
    private int CUTLENGTH_SINGLELINE = 19;
    public AddressBookSearchAdapter(Context context, List<AddressBookBean> data, AddressBookListContract.Presenter mListP) {
        super(context, data);
        mContext = context;
        model = new AddressBookModel();
        this.mListP = mListP;
        //获取高亮搜索工具类
        mSearchUtils = new SearchUtils();
        mOptions = new ToonDisplayImageConfig.Builder()
                .showImageForEmptyUri(R.drawable.default_head_person132)
                .showImageOnLoading(R.drawable.default_head_person132)
                .showImageOnFail(R.drawable.default_head_person132)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    public void setSearchContent(String searchContent) {
        this.mSearchContent = searchContent;
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_feed_address_book;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        ShapeImageView photoView = (ShapeImageView) holder.get(R.id.lv_item_feed_address_book_avatar);
        TextView nameView = (TextView) holder.get(R.id.tv_item_feed_address_book_name);
        ImageView typeView = (ImageView) holder.get(R.id.iv_item_feed_address_book_phone_icon);
        final TextView exchangeView = (TextView) holder.get(R.id.tv_item_feed_address_book_exchange);
        View dividerShort = holder.get(R.id.v_item_feed_address_book_divider_short);
        TextView tv_introduction = (TextView) holder.get(R.id.tv_item_feed_address_book_introduction);

        // Theme styling runs on every bind, before the null check on the item, so even a row with
        // a null item gets these styles.
        ChangeUIUtils.getInstance().changeUI(nameView,"9_0_text_title_color_color","9_0_text_title_font_font");
        ChangeUIUtils.getInstance().changeUI(tv_introduction,"9_0_text_subTitle_font_font", "9_4_text_subtitle_color_color");
        ChangeUIUtils.getInstance().changeUI(typeView,"m8_backgroundRes");

        final AddressBookBean bean = getItem(position);

        if (bean != null) {
            //设置描述
            tv_introduction.setText(R.string.contact_phone_contact_info);
            //设置姓名
            AddressBookToolUtil.ViewDrawText(nameView, bean.getName());

            if (bean.isHasMobile()) {
                typeView.setVisibility(View.VISIBLE);
            }else{
                typeView.setVisibility(View.GONE);
            }

            //把数据库的图片设置上去
            model.setPhotoToImage(bean.getContactId(), photoView, mOptions);

            exchangeView.setVisibility(View.VISIBLE);
            exchangeView.setWidth(ScreenUtil.dp2px(50));
            exchangeView.setHeight(ScreenUtil.dp2px(26));
            //跟bean的状态挂钩
            if (TextUtils.equals(bean.getStatus(),"1") || TextUtils.equals(bean.getStatus(),"4")) {
                //获取探讯卡
                exchangeView.setTag(bean.getContactId());
                // The contact id stored in the tag just above is read back at click time, so a
                // recycled row acts on the contact it was last bound to.
                exchangeView.setText(R.string.address_book_exchange);
                exchangeView.setTextColor(mContext.getResources().getColor(R.color.c1));
                exchangeView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_address_book_list_exchange));
                exchangeView.setClickable(true);
                exchangeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String contactId = (String) exchangeView.getTag();
                        // The lookup is subscribed on an io thread and observed on the main
                        // thread, where the Activity cast and the toast touch the UI; mContext
                        // must be an Activity or the cast throws. A null result shows the
                        // phone-change warning.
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
                                    }
                                });
                    }
                });
            }else if(TextUtils.equals(bean.getStatus(),"2")){
                //显示已邀请
                exchangeView.setText(R.string.address_book_list_exchange);
                exchangeView.setTextColor(mContext.getResources().getColor(R.color.c8));
                exchangeView.setBackground(null);
                // A recycled view may still hold a listener from an earlier bind; turning
                // clickability off keeps taps from reaching it.
                exchangeView.setClickable(false);
            }else {
                //显示邀请
                exchangeView.setText(R.string.address_book_install_button);
                exchangeView.setTextColor(mContext.getResources().getColor(R.color.c1));
                exchangeView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_address_book_list_exchange));
                exchangeView.setClickable(true);
                exchangeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener captures the bean at bind time, so the SMS is sent for the
                        // contact this row showed when bound.
                        mListP.sendSMS(bean);
                    }
                });
            }

            // Runs after ViewDrawText on the same nameView, passing the full name, the query and
            // CUTLENGTH_SINGLELINE. It is skipped when no query has been set or the name is empty,
            // so those rows keep the ViewDrawText result.
            if (nameView != null && mSearchContent != null && !TextUtils.isEmpty(bean.getName())) {
                mSearchUtils.hightLightKeyWordsWithPinyin(nameView, bean.getName(), mSearchContent, "", CUTLENGTH_SINGLELINE);
            }
        }

        // Called outside the null check, so the divider is set even for a null item. No base bind
        // or tagged-line hiding follows it here.
        commonDividerLine(position, dividerShort);
    }

    /**
     * There is no header case here: the short divider shows under every row except the last, so
     * with getItemCount() of 3 only position 2 hides it.
     */
    private void commonDividerLine(int position, View dividerShort) {

        if(position == getItemCount()-1){
            dividerShort.setVisibility(View.GONE);
        }else{
            dividerShort.setVisibility(View.VISIBLE);
        }

    }
}
