package com.syvero.toon.message.chat.ipanel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbeto.router.Resolve;
import com.solvotec.im.R;
import com.syvero.content.widget.emoji.EmotionView;
import com.syvero.content.widget.emoji.bean.Emojicon;
import com.syvero.db.dao.entity.EmojiDetail;
import com.syvero.db.dao.entity.EmojiGroup;
import com.syvero.toon.message.chat.adapter.ChatEmojiGridViewAdapter;
import com.syvero.toon.message.chat.ipanel.interfaces.OnPanelItemClickListener;
import com.syvero.toon.message.moudle.MessageModel;
import com.syvero.toon.message.moudle.bean.EmojiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoji panel: a page over a row of tags. The first tag's page holds the default emojis, each
 * downloaded pack's tag shows the pack's faces, and a long press on a pack's tag asks for the
 * pack's detail. Reported under panel type {@link PanelFactory#PANEL_EMOJI}.
 */
public class PanelEmojiView implements IPanel {
    /** A default emoji was tapped; data is its {@link Emojicon}. */
    public static final int DEFAULT_EMOJI = 0;
    /** The default page's delete key was tapped. */
    public static final int DELETE = 1;
    /** A pack's face was tapped; data is its {@link EmojiItem}. */
    public static final int FACE = 2;
    /** A pack's tag was long pressed; the tag is the pack id. */
    public static final int DETAIL = 3;

    private final Context mContext;
    private final OnPanelItemClickListener mListener;
    private final List<String> mPackIds = new ArrayList<>();
    private LinearLayout mView;
    private FrameLayout mPage;
    private LinearLayout mTags;
    private EmotionView mDefaultPage;
    private String mShownPackId;

    PanelEmojiView(Context context, OnPanelItemClickListener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    public View obtainView() {
        if (mView == null) {
            mView = new LinearLayout(mContext);
            mView.setOrientation(LinearLayout.VERTICAL);
            mPage = new FrameLayout(mContext);
            mView.addView(mPage, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            HorizontalScrollView tagRow = new HorizontalScrollView(mContext);
            mTags = new LinearLayout(mContext);
            tagRow.addView(mTags);
            mView.addView(tagRow);
            mDefaultPage = new EmotionView(mContext);
            mDefaultPage.setOnEmojiClickListener(new EmotionView.OnEmojiClickListener() {
                @Override
                public void click(Emojicon item) {
                    mListener.onPanelItemClick(PanelFactory.PANEL_EMOJI, DEFAULT_EMOJI, item, -1, "");
                }

                @Override
                public void clickDel() {
                    mListener.onPanelItemClick(PanelFactory.PANEL_EMOJI, DELETE, null, -1, "");
                }
            });
            refresh(null);
        }
        return mView;
    }

    /**
     * Reads the downloaded packs again and shows the page of the pack emojiTag names, else the pack
     * shown before, else the default emojis.
     */
    public void refresh(String emojiTag) {
        if (mView == null) {
            return;
        }
        mPackIds.clear();
        mTags.removeAllViews();
        addTag(mContext.getString(R.string.chat_emoji_default), null);
        MessageModel.getInstance().queryAllEmojiGroup(new Resolve<List<EmojiGroup>>() {
            @Override
            public void call(List<EmojiGroup> groups) {
                for (EmojiGroup group : groups) {
                    mPackIds.add(group.getPackId());
                    addTag(TextUtils.isEmpty(group.getName()) ? group.getPackId() : group.getName(), group.getPackId());
                }
            }
        });
        showPage(mPackIds.contains(emojiTag) ? emojiTag : mPackIds.contains(mShownPackId) ? mShownPackId : null);
    }

    private void addTag(String title, final String packId) {
        TextView tag = new TextView(mContext);
        tag.setText(title);
        tag.setPadding(24, 12, 24, 12);
        tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(packId);
            }
        });
        if (packId != null) {
            tag.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mListener.onPanelItemClick(PanelFactory.PANEL_EMOJI, DETAIL, null, -1, packId);
                    return true;
                }
            });
        }
        mTags.addView(tag);
    }

    /**
     * @param packId the pack whose faces to show, null for the default emojis
     */
    private void showPage(final String packId) {
        mShownPackId = packId;
        mPage.removeAllViews();
        if (packId == null) {
            mPage.addView(mDefaultPage);
            return;
        }
        List<EmojiItem> faces = new ArrayList<>();
        List<EmojiDetail> details = MessageModel.getInstance().queryEmojiDetailByPackId(packId);
        if (details != null) {
            for (EmojiDetail detail : details) {
                EmojiItem face = new EmojiItem();
                face.setEmojiPackId(packId);
                face.setEmojiIcon(detail.getEmojiIcon());
                face.setEmojiIconUrl(detail.getEmojiIconUrl());
                face.setEmojiGif(detail.getEmojiGif());
                face.setEmojiGifUrl(detail.getEmojiGifUrl());
                faces.add(face);
            }
        }
        final ChatEmojiGridViewAdapter adapter = new ChatEmojiGridViewAdapter(mContext, faces);
        GridView grid = new GridView(mContext);
        grid.setNumColumns(4);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mListener.onPanelItemClick(PanelFactory.PANEL_EMOJI, FACE, adapter.getItem(position), -1, packId);
            }
        });
        mPage.addView(grid);
    }
}
