/*
 * Serves as a view's long-click listener. Each accepted long press inflates the given layout,
 * wires its copy button to the clipboard and shows it in a new focusable popup. The popup appears
 * at the last point set with setPosition, or under the view when none is set. The latest popup is
 * kept so isShowing and disMiss act on it, and the listener hears of each show and dismissal.
 */
package com.syvero.content.widget.body.text;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvero.content.R;

/**
 * The copy popup a long press on a BodyTextPanel's text opens, at the point pressed; "复制" puts
 * the text on the clipboard.
 */
public class PopupWindowController implements View.OnLongClickListener {

    private final Context mContext;
    private final int mLayoutId;
    private PopupWindow mPopupWindow;
    private boolean mIfCanLongClick = true;
    private OnBodyTextPanelLongClickListener mListener;
    private int mX = -1;
    private int mY = -1;

    public PopupWindowController(Context context, int layoutId) {
        mContext = context;
        mLayoutId = layoutId;
    }

    public void setIfCanLongClick(boolean ifCanLongClick) {
        mIfCanLongClick = ifCanLongClick;
    }

    public void setOnPopWindowListener(OnBodyTextPanelLongClickListener listener) {
        mListener = listener;
    }

    /**
     * The screen point of the press; -1, -1 when none.
     */
    public void setPosition(int x, int y) {
        mX = x;
        mY = y;
    }

    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    public void disMiss() {
        if (isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public boolean onLongClick(final View v) {
        // Returning false when disabled, or when the view is not a TextView, leaves the long press
        // to other handling; returning true below consumes it.
        if (!mIfCanLongClick || !(v instanceof TextView)) {
            return false;
        }
        View content = LayoutInflater.from(mContext).inflate(mLayoutId, null);
        // The layout must hold a view with this id, because the lookup result is used unchecked.
        content.findViewById(R.id.content_textpanel_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    // Copies the view's whole text as it is at tap time, not a selection.
                    clipboard.setPrimaryClip(ClipData.newPlainText(null, ((TextView) v).getText().toString()));
                }
                disMiss();
            }
        });
        // Being focusable and outside-touchable lets a touch outside close the popup, which also
        // fires the dismiss listener.
        mPopupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mListener != null) {
                    mListener.onBodyTextPanelPopupWindowDismiss();
                }
            }
        });
        // Both coordinates must be non-negative. The point stays set for later presses until
        // setPosition changes it.
        if (mX >= 0 && mY >= 0) {
            mPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, mX, mY);
        } else {
            mPopupWindow.showAsDropDown(v);
        }
        if (mListener != null) {
            mListener.onBodyTextPanelPopupWindowShow();
        }
        return true;
    }
}
