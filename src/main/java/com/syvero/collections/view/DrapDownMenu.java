/*
 * Builds a drop-down popup menu whose rows are inflated from a string array, with optional icons.
 * The style setters store ids and colours that setItemView reads while inflating rows into
 * itemList, so they must be called before it. initItem moves those rows into the popup's
 * LinearLayout with a slide-in layout animation. A row click reaches onClick through the integer
 * tag on that row; onClick recolours the previous and the new row and passes the position to the
 * listener. Dismissing the popup empties the layout and restores the host window's alpha.
 */
package com.syvero.collections.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.collections.R;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class DrapDownMenu implements View.OnClickListener {
	private Context mContext;
	private View contentView;
	private List<View> itemList;
	private LayoutInflater inflater;
	private PopupWindow mPopupWindow;
	/**
	 * Holds the row views while the popup is shown; every dismiss empties it.
	 */
	private LinearLayout drapdownView = null;

	private OnDrapDownMenuItemClickListener mOnDrapDownMenuItemClickListener;
	private int resid_item_bg;
	private int resid_item_divider;
	private int color_item_text;
	private int color_item_text_noclick;
	/**
	 * Index of the row last painted in the "no-click" colour; it starts at 0 because setItemView
	 * paints row 0 in that colour.
	 */
	private int previousPosition = 0;

	public interface OnDrapDownMenuItemClickListener {
		void onItemClick(View view, int position);
	}

	public DrapDownMenu(Context context, int width, int height) {
		this.mContext = context;
		this.inflater = LayoutInflater.from(this.mContext);
		this.contentView = this.inflater.inflate(R.layout.view_drapdown, null, true);
		drapdownView = (LinearLayout) this.contentView.findViewById(R.id.drapdown_view);
		mPopupWindow = new PopupWindow(this.contentView, width, height);
		// The background drawable, focusable and outside-touchable settings together let a tap
		// outside the popup or the back key dismiss it.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setFocusable(true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				// This detaches the rows, but itemList still holds them, so they can be added
				// again on a later show.
				drapdownView.removeAllViews();
				// Undoes any dimming done through backgroundAlpha.
				backgroundAlpha(1.0f);
			}
		});
		this.itemList = new ArrayList<View>();
	}

	/**
	 * 动画效果
     */

	public static LayoutAnimationController getAnimationController(int time) {
		// Each row starts six of its own heights below its place and slides up to it; with 350 ms
		// and the 0.1 delay, each row starts 35 ms after the one before.
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 6.0F, Animation.RELATIVE_TO_SELF, 0.0F);
		animation.setDuration(time);
		// Rows start one after another, each delayed by 0.1 of the duration; ORDER_NORMAL runs them
		// top to bottom.
		LayoutAnimationController controller = new LayoutAnimationController(animation, 0.1F);
		controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
		return controller;
	}

	/**
	 *
	 * 设置菜单背景图片
	 * @param resid
	 */
	public void setContentViewBg(int resid) {
		if (this.contentView != null) {
			this.contentView.setBackgroundResource(resid);
		}
	}

	public void setItemBackgroundResource(int resid) {
		this.resid_item_bg = resid;
	}

	public void setItemDivider(int resid) {
		this.resid_item_divider = resid;
	}

	public void setItemTextColor(int color_item_text) {
		this.color_item_text = color_item_text;
	}

	public void setItemTextColorForNoclick(int color_item_text_noclick) {
		this.color_item_text_noclick = color_item_text_noclick;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void setItemView(String[] items, int[] resIds) {
		if (items != null) {
			int itemCount = items.length;
			int resCount = 0;
			if (resIds != null) {
				resCount = resIds.length;
			}
			// Icons must be absent or match the labels one to one; for example, 3 labels with 2
			// icons add no rows at all.
			if ((itemCount == resCount) || (resCount == 0)) {
				View itemView;
				RelativeLayout rl;
				ImageView item_icon;
				TextView item_tv;
				View item_divider;
				// Each call appends to itemList, so calling setItemView twice keeps both sets of
				// rows.
				for (int i = 0; i < itemCount; i++) {
					itemView = this.inflater.inflate(R.layout.drapdown_view_item, null, true);
					rl = (RelativeLayout) itemView.findViewById(R.id.drapdown_view_item_rl);
					item_icon = (ImageView) itemView.findViewById(R.id.drapdown_view_item_imgvIcon);
					item_tv = (TextView) itemView.findViewById(R.id.drapdown_view_item_tv);
					item_divider = itemView.findViewById(R.id.drapdown_view_item_divider);
					if (resCount == 0) {
						item_icon.setVisibility(View.GONE);
						item_tv.setGravity(Gravity.CENTER);
					} else {
						item_icon.setVisibility(View.VISIBLE);
						item_icon.setImageResource(resIds[i]);
					}
					item_tv.setText(items[i]);
					if (this.color_item_text != 0) {
						item_tv.setTextColor(this.color_item_text);
					}
					// Row 0 starts in the selected colour, which matches previousPosition's
					// initial 0; this overrides the normal colour set just above.
					if ((this.color_item_text_noclick != 0 && i == 0))
						item_tv.setTextColor(this.color_item_text_noclick);
					// onClick uses this tag both to find the row in drapdownView and to report the
					// position.
					rl.setTag(Integer.valueOf(i));
					rl.setOnClickListener(this);
					if (this.resid_item_bg != 0) {
						rl.setBackgroundResource(this.resid_item_bg);
					}
					if (this.resid_item_divider != 0) {
						item_divider.setBackgroundResource(this.resid_item_divider);
					}
					if (i == itemCount - 1) {
						item_divider.setVisibility(View.GONE);
					}
					this.itemList.add(itemView);
				}
			}
		}
	}

	/**
	 *
	 * 隐藏菜单
	 */
	public void dismiss() {
		mPopupWindow.dismiss();
	}

	/**
	 * 点击事件监听
	 */
	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		if (this.mOnDrapDownMenuItemClickListener != null) {
			// Rows are recoloured only when both colours are set; previousPosition is updated
			// either way.
			if (this.color_item_text != 0 && this.color_item_text_noclick != 0) {
				// getChildAt returns null when the rows are not attached, for example after a
				// dismiss, so recolouring is skipped then.
				if (drapdownView.getChildAt(previousPosition) != null) {
					TextView previousTv = (TextView) drapdownView.getChildAt(previousPosition).findViewById(R.id.drapdown_view_item_tv);
					previousTv.setTextColor(color_item_text);
				}
				if (drapdownView.getChildAt((Integer) view.getTag()) != null) {
					TextView currentTv = (TextView) drapdownView.getChildAt((Integer) view.getTag()).findViewById(R.id.drapdown_view_item_tv);
					currentTv.setTextColor(color_item_text_noclick);
				}
			}
			previousPosition = (Integer) view.getTag();
			this.mOnDrapDownMenuItemClickListener.onItemClick(view, (Integer) view.getTag());
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	private void initItem() {
		// 设置layout动画
		drapdownView.setLayoutAnimation(getAnimationController(350));
		// A view can be added only while it has no parent, and onDismiss ensures that by removing
		// all rows.
		for (View v : itemList) {
			drapdownView.addView(v);
		}
	}


	/**
	 * 设置添加屏幕的背景透明度
	 */

	public void backgroundAlpha(float bgAlpha) {
		if (mContext != null) {
			// mContext must be an Activity for this cast; 1.0f is fully opaque, and lower values
			// dim the whole window behind the popup.
			WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
			lp.alpha = bgAlpha;
			((Activity) mContext).getWindow().setAttributes(lp);
		}
	}
}
