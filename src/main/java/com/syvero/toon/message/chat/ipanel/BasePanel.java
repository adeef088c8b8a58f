package com.syvero.toon.message.chat.ipanel;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.syvero.toon.message.chat.ipanel.interfaces.OnPanelItemClickListener;

import java.util.List;

/**
 * A panel of pages that slide sideways, one grid a page ({@link #buildGridViews()}).
 */
public abstract class BasePanel implements IPanel {
    private final Context mContext;
    private OnPanelItemClickListener mOnPanelItemClickListener;
    private View mView;

    public BasePanel(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public OnPanelItemClickListener getOnPanelItemClickListener() {
        return mOnPanelItemClickListener;
    }

    public void setOnPanelItemClickListener(OnPanelItemClickListener listener) {
        mOnPanelItemClickListener = listener;
    }

    /**
     * @return the pages, one view each
     */
    public abstract List<View> buildGridViews();

    /**
     * @return how the pager sits in the panel
     */
    protected RelativeLayout.LayoutParams getViewPageLayoutParams() {
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * @return how many pages hold total items, pageCount a page (e.g. 11 items, 8 a page: 2)
     */
    protected int getPageSize(int total, int pageCount) {
        return (total + pageCount - 1) / pageCount;
    }

    @Override
    public View obtainView() {
        if (mView == null) {
            RelativeLayout layout = new RelativeLayout(mContext);
            ViewPager pager = new ViewPager(mContext);
            final List<View> pages = buildGridViews();
            pager.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    return pages.size();
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    container.addView(pages.get(position));
                    return pages.get(position);
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView((View) object);
                }
            });
            layout.addView(pager, getViewPageLayoutParams());
            mView = layout;
        }
        return mView;
    }
}
