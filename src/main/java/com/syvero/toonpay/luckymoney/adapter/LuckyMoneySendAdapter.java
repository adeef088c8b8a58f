/*
 * Feeds a list of sent red packets, in the same way as the receive adapter but for
 * TNPGetListSendPacketOutput rows. It holds a list that can be replaced, inflates the shared row
 * layout only for a missing view, and fills the title, time and amount. The packet is stored as
 * the row's tag and passed on click to a context that implements the contract's item-click
 * listener.
 */
package com.syvero.toonpay.luckymoney.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvero.toonpay.R;
import com.syvero.toonpay.luckymoney.bean.TNPGetListSendPacketOutput;
import com.syvero.toonpay.luckymoney.contract.LuckyMoneyReceiveAndSendListContract;
import com.syvero.toonpay.luckymoney.utils.LuckyMoneyUtils;

import java.util.List;

/**
 * The red packets sent: title, date and amount; a tap hands the packet to the screen
 * (a {@link LuckyMoneyReceiveAndSendListContract.OnRecyclerViewItemClickListener}).
 */
public class LuckyMoneySendAdapter extends BaseAdapter {

    private final boolean mRecv;

    private final Context mContext;

    /**
     * A raw list; each element is cast to TNPGetListSendPacketOutput when its row is bound, so an
     * element of any other type throws ClassCastException there.
     */
    private List mData;

    public LuckyMoneySendAdapter(boolean recv, Context context, List data) {
        mRecv = recv;
        mContext = context;
        mData = data;
    }

    /**
     * Swaps in the full new list and redraws; it never adds to the old list.
     */
    public void notifyDataSendChange(List data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows an empty list.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids follow the place in the list and not the packet.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a missing view is inflated. A recycled row keeps its old contents until every field
        // below is written again.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_luck_money_list, null);
        }
        TNPGetListSendPacketOutput item = (TNPGetListSendPacketOutput) mData.get(position);
        View row = convertView.findViewById(R.id.rl_luckmoney_list);
        // Setting the tag on each bind keeps clicks on a recycled row tied to the packet it now
        // shows.
        row.setTag(item);
        ((TextView) convertView.findViewById(R.id.tv_luckmoney_item_title)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_luckmoney_item_time)).setText(DateFormat.format("MM-dd HH:mm", item.getTime()));
        // A null amount shows as 0 cents. A text such as "150" parses to 150, while a non-numeric
        // one throws NumberFormatException.
        Integer cents = item.getAmount() == null ? 0 : Integer.valueOf(item.getAmount());
        ((TextView) convertView.findViewById(R.id.tv_luckmoney_item_amount)).setText(LuckyMoneyUtils.stringMoney2Integer(cents));
        // The listener is replaced on each bind and takes the packet from the clicked view's tag.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext instanceof LuckyMoneyReceiveAndSendListContract.OnRecyclerViewItemClickListener) {
                    ((LuckyMoneyReceiveAndSendListContract.OnRecyclerViewItemClickListener) mContext).onItemClick(v, v.getTag());
                }
            }
        });
        return convertView;
    }
}
