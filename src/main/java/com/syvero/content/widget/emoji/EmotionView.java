/*
 * Shows emojis in a seven-column grid whose adapter always has one cell more than the emoji list,
 * the last cell being the delete key. The list starts empty and is filled by the face module
 * router's callback, so until then only the delete key shows. Taps reach the listener either as an
 * emoji or as a delete.
 */
package com.syvero.content.widget.emoji;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.solbeto.router.Resolve;
import com.syvero.content.router.FaceModuleRouter;
import com.syvero.content.widget.emoji.bean.Emojicon;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoji panel of an input: the face module's default emojis, then a delete key.
 */
public class EmotionView extends GridView {

    private static final String DELETE = "⌫";

    private final List<Emojicon> mEmojis = new ArrayList<>();
    private OnEmojiClickListener mListener;

    public EmotionView(Context context) {
        super(context);
        setNumColumns(7);
        setGravity(Gravity.CENTER);
        final BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // The extra cell is the delete key, so the count is at least one even with no
                // emojis.
                return mEmojis.size() + 1;
            }

            @Override
            public Object getItem(int position) {
                // The delete cell has no item, so null comes back for it.
                return position < mEmojis.size() ? mEmojis.get(position) : null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled cell when the grid offers one.
                TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
                cell.setGravity(Gravity.CENTER);
                cell.setPadding(0, 12, 0, 12);
                cell.setText(position < mEmojis.size() ? mEmojis.get(position).getEmojiDesc() : DELETE);
                return cell;
            }
        };
        setAdapter(adapter);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener == null) {
                    return;
                }
                // Any position past the emojis is the delete key, matching how getView draws it.
                if (position < mEmojis.size()) {
                    mListener.click(mEmojis.get(position));
                } else {
                    mListener.clickDel();
                }
            }
        });
        new FaceModuleRouter().getDetaulstEmoji(new Resolve<List<Emojicon>>() {
            @Override
            public void call(List<Emojicon> emojis) {
                // A null result leaves the current emojis; a list replaces them all and refreshes
                // the grid.
                if (emojis != null) {
                    mEmojis.clear();
                    mEmojis.addAll(emojis);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    public void setOnEmojiClickListener(OnEmojiClickListener listener) {
        mListener = listener;
    }

    public interface OnEmojiClickListener {

        void click(Emojicon item);

        void clickDel();
    }
}
