/*
 * Shows the recommended cards in a dialog, one tickable row each, built in onCreateDialog from the
 * fragment arguments. Tapping a row flips its tick in CardAdapter, whose parallel mChecked list
 * holds the state. The exchange button runs exchangeFriend, which reads the ticked cards, sends
 * one friend request per card from my card through ContactModuleRouter and then closes the dialog
 * at once.
 */
package com.syvero.relationship.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvero.relationship.R;
import com.syvero.relationship.router.ContactModuleRouter;
import com.syvero.relationship.router.FeedModuleRouter;
import com.syvero.toon.router.provider.card.TNPGetListCardResult;
import com.syvero.toon.router.provider.contact.TNPAskForFriendInput;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 推荐名片: cards recommended to my card (arguments {@link #ARG_FEED_ID}, {@link #ARG_CARDS}), all
 * ticked at first; exchanging asks each ticked card to be friends with mine.
 */
public class CardRecommendDialogFragment extends DialogFragment {

    public static final String ARG_FEED_ID = "feedId";

    public static final String ARG_CARDS = "cards";

    protected View closeView;

    protected CardAdapter mAdapter;

    private String mFeedId;

    @Override
    @SuppressWarnings("unchecked")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Missing arguments fall back to an empty Bundle. That gives a null card id and a null
        // list, which the adapter turns into no rows.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        mFeedId = args.getString(ARG_FEED_ID);
        // Unchecked cast: the serializable under ARG_CARDS must be a list of TNPGetListCardResult,
        // or the loops over it throw ClassCastException.
        List<TNPGetListCardResult> cards = (List<TNPGetListCardResult>) args.getSerializable(ARG_CARDS);
        View view = View.inflate(getActivity(), R.layout.dialog_relationship_card_recommend, null);
        closeView = view.findViewById(R.id.iv_card_recommend_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ListView listView = (ListView) view.findViewById(R.id.lv_card_recommend);
        mAdapter = new CardAdapter(cards);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                // The position indexes straight into mChecked, which has one entry per row.
                mAdapter.toggle(position);
            }
        });
        view.findViewById(R.id.tv_card_recommend_exchange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exchangeFriend();
            }
        });
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(view);
        return dialog;
    }

    /**
     * Asks each ticked card to be friends with mine, then closes.
     */
    public void exchangeFriend() {
        List<TNPGetListCardResult> selectCard = mAdapter.getSelectCard();
        // My card is looked up once for all requests. When it isn't found, the requests go out
        // without my title.
        TNPFeed mine = new FeedModuleRouter().getFeedById(mFeedId);
        for (TNPGetListCardResult card : selectCard) {
            TNPAskForFriendInput input = new TNPAskForFriendInput();
            input.setFeedId(mFeedId);
            input.setTitle(mine == null ? null : mine.getTitle());
            input.setFriendFeedId(card.getFeedId());
            // When the friend's feed isn't found locally, its title and user id stay unset and
            // only the card ids are sent.
            TNPFeed feed = new FeedModuleRouter().getFeedById(card.getFeedId());
            if (feed != null) {
                input.setFriendTitle(feed.getTitle());
                input.setFriendUserId(feed.getUserId());
            }
            // Both actions are empty, so replies are ignored. The error action also keeps RxJava
            // from raising OnErrorNotImplementedException when a request fails.
            new ContactModuleRouter().askForFriend(input).subscribe(new Action1<Object>() {
                @Override
                public void call(Object o) {
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                }
            });
        }
        // Runs right after the requests are subscribed, without waiting for any reply.
        dismiss();
    }

    /**
     * The recommended cards, each with its tick.
     */
    protected class CardAdapter extends BaseAdapter {

        /**
         * mCards and mChecked always share size and order, so index i of one belongs to index i of
         * the other.
         */
        private final List<TNPGetListCardResult> mCards = new ArrayList<>();

        private final List<Boolean> mChecked = new ArrayList<>();

        CardAdapter(List<TNPGetListCardResult> cards) {
            if (cards != null) {
                for (TNPGetListCardResult card : cards) {
                    mCards.add(card);
                    // Every card starts ticked.
                    mChecked.add(true);
                }
            }
        }

        void toggle(int position) {
            // Flips one tick and redraws; the position must be within the list.
            mChecked.set(position, !mChecked.get(position));
            notifyDataSetChanged();
        }

        /**
         * @return the ticked cards
         */
        public List<TNPGetListCardResult> getSelectCard() {
            // Keeps the cards in their original order.
            List<TNPGetListCardResult> list = new ArrayList<>();
            for (int i = 0; i < mCards.size(); i++) {
                if (mChecked.get(i)) {
                    list.add(mCards.get(i));
                }
            }
            return list;
        }

        @Override
        public int getCount() {
            return mCards.size();
        }

        @Override
        public TNPGetListCardResult getItem(int position) {
            return mCards.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_relationship_card_recommend, null);
            }
            // Every field, the tick included, is set on each bind, because a recycled row still
            // holds the previous row's state.
            TNPGetListCardResult card = getItem(position);
            // This lookup only supplies the title. Without a local feed, the row shows the card's
            // feedId instead.
            TNPFeed feed = new FeedModuleRouter().getFeedById(card.getFeedId());
            new FeedModuleRouter().showAvatar(card.getFeedId(), null, card.getAvatarId(),
                    (ImageView) convertView.findViewById(R.id.iv_card_recommend_avatar));
            ((TextView) convertView.findViewById(R.id.tv_card_recommend_title)).setText(feed == null ? card.getFeedId() : feed.getTitle());
            ((CheckBox) convertView.findViewById(R.id.cb_card_recommend)).setChecked(mChecked.get(position));
            return convertView;
        }
    }
}
