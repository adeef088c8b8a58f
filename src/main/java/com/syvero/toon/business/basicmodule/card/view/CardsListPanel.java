/*
 * Builds a dropdown list of the user's cards, with optional rows to pick all cards or create a
 * card. It reports the choice through a promise that resolves exactly once. Each row is a TNPFeed.
 * The all and create rows are placeholder feeds with reserved ids, so every outcome reaches the
 * promise in the same form. Picking a row, dismissing the panel and failing to show it all go
 * through settle. Its flag means only the first of these reaches the promise.
 */
package com.syvero.toon.business.basicmodule.card.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solbeto.router.VPromise;
import com.syvero.card.R;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.List;
import java.util.Map;

/**
 * The panel of my cards that opens under a title bar (cardProvider /openCardsListPanel): a row
 * for all cards unless left out, one row a card (the current one marked, with its unread count
 * where given), and a "create a card" row when asked for. The promise gets the card chosen:
 * feed id "-1" for all cards, "-2" to create one, "-100" when the panel closes with none chosen.
 */
public class CardsListPanel extends PopupWindow {

    public static final String FEED_ID_ALL = "-1";
    public static final String FEED_ID_CREATE = "-2";
    public static final String FEED_ID_NONE = "-100";

    private final VPromise mPromise;
    /**
     * Set on the first settle, so the dismiss that follows a tap on a row does not also resolve
     * the promise with FEED_ID_NONE.
     */
    private boolean mSettled;

    public CardsListPanel(Activity activity, List<TNPFeed> cards, String currentFeedId, boolean isNoAll,
                          boolean isAddCreate, Map<String, Long> unreadCounts, VPromise promise) {
        super(activity);
        mPromise = promise;
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(activity.getResources().getColor(R.color.card_popup_background));
        if (!isNoAll) {
            addRow(activity, list, feed(FEED_ID_ALL, activity.getString(R.string.card_panel_all)),
                    TextUtils.isEmpty(currentFeedId) || FEED_ID_ALL.equals(currentFeedId), null);
        }
        // cards must not be null. Unread counts are looked up by feed id, and a missing entry
        // gives null, which shows no count.
        for (TNPFeed card : cards) {
            addRow(activity, list, card, TextUtils.equals(card.getFeedId(), currentFeedId),
                    unreadCounts == null ? null : unreadCounts.get(card.getFeedId()));
        }
        if (isAddCreate) {
            addRow(activity, list, feed(FEED_ID_CREATE, activity.getString(R.string.card_panel_create)), false, null);
        }
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        // Any dismissal settles with FEED_ID_NONE. After a row was picked, this call is ignored
        // because the panel is already settled.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                settle(feed(FEED_ID_NONE, ""));
            }
        });
    }

    /**
     * Builds a placeholder feed carrying only an id and a title, used for the reserved all, create
     * and none results.
     */
    private static TNPFeed feed(String feedId, String title) {
        TNPFeed feed = new TNPFeed();
        feed.setFeedId(feedId);
        feed.setTitle(title);
        return feed;
    }

    private void addRow(Activity activity, LinearLayout list, final TNPFeed card, boolean current, Long unread) {
        TextView row = (TextView) activity.getLayoutInflater().inflate(R.layout.item_card_panel, list, false);
        String text = card.getTitle() == null ? "" : card.getTitle();
        if (unread != null && unread > 0) {
            // A count is shown only when it is positive. For example, a card titled "Work" with 3
            // unread is shown as "Work (3)".
            text = text + " (" + unread + ")";
        }
        row.setText(text);
        row.setSelected(current);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel settles before dismissing, so the card that was picked, not
                // FEED_ID_NONE, reaches the promise.
                settle(card);
                dismiss();
            }
        });
        list.addView(row);
    }

    private void settle(TNPFeed card) {
        if (!mSettled) {
            mSettled = true;
            if (mPromise != null) {
                mPromise.resolve(card);
            }
        }
    }

    public void show(View anchor) {
        // An anchor that is not attached cannot show a dropdown, so the caller is answered at once
        // with FEED_ID_NONE instead of waiting forever.
        if (anchor != null && anchor.getWindowToken() != null) {
            showAsDropDown(anchor);
        } else {
            settle(feed(FEED_ID_NONE, ""));
        }
    }
}
