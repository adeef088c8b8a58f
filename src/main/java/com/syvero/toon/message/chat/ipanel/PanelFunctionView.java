/*
 * Builds the pages of a grid function panel, with four columns and up to eight entries on each
 * page. buildGridViews loads the entry list stored for the current group flag as JSON and falls
 * back to default entries when nothing usable is stored. It then copies the entries into
 * mTotalDatas and creates one WrapGridView per page. Each grid gets its own adapter over an
 * eight-entry slice from getCurrentGridViewData, and every grid reports taps back to this view,
 * which passes the tapped entry to the panel item listener.
 */
package com.syvero.toon.message.chat.ipanel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.toon.common.utils.ScreenUtil;
import com.syvero.toon.message.chat.customviews.WrapGridView;
import com.syvero.toon.message.chat.ipanel.interfaces.OnPanelItemClickListener;
import com.syvero.toon.message.chat.utils.MessageInputExtensibleUtils;
import com.syvero.toon.message.notification.utils.NoticeFastClickUtils;
import com.solvotec.im.R;
import com.solvotec.im.utils.log.IMLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class PanelFunctionView extends BasePanel implements AdapterView.OnItemClickListener {
    private static final String TAG = PanelFunctionView.class.getSimpleName();

    /**
     * Full ordered entry list shared by buildGridViews and getCurrentGridViewData; it is created
     * on the first build and refilled in place on each later build, so page slices always index
     * into the latest list.
     */
    private List<ExtensibleMessageInputBean> mTotalDatas;
    private static final int DEFAULT_NUM_COLUMNS = 4;
    /**
     * Entries per page; with four columns a full page shows two rows.
     */
    private static final int DEFAULT_PAGE_CONUT = 8;

    /**
     * Chooses which stored or default entry list is loaded; it is read only inside buildGridViews,
     * so a change made through setIsGroup shows on the next build.
     */
    private boolean mIsGroup = false;

    public PanelFunctionView(Context context) {
        super(context);
    }

    public PanelFunctionView(Context context, OnPanelItemClickListener listener) {
        this(context);
        setOnPanelItemClickListener(listener);
    }

    @Override
    public List<View> buildGridViews() {
        // Stays null unless the stored string parses, which sends any read or parse failure to the
        // defaults below.
        List<ExtensibleMessageInputBean> data = null;
        try {
            String dataString = MessageInputExtensibleUtils.getExtensibleMessageInputDataListFromSp(mIsGroup);

            if (!TextUtils.isEmpty(dataString)) {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // ExtensibleMessageInputBean objects for the list.
                Type type = new TypeToken<List<ExtensibleMessageInputBean>>(){}.getType();
                data = (List<ExtensibleMessageInputBean>) NBSGsonInstrumentation.fromJson(gson, dataString, type);
            }
        } catch (Exception e) {
            // A failure is only logged; data stays null and the default list is used instead.
            IMLog.log_i(TAG, "sp get data is Exception: " + e.getMessage());
        }
        // An empty stored array counts as missing, so a stored list with zero entries falls back
        // to the defaults.
        if (data == null || data.size() == 0) {
            data = MessageInputExtensibleUtils.getDefaultFunctionDataList(getContext(), mIsGroup);
        }
        if (mTotalDatas == null) {
            mTotalDatas = new ArrayList<>();
        }
        // Clearing before adding keeps repeated builds from stacking duplicate entries.
        mTotalDatas.clear();
        mTotalDatas.addAll(data);
        List<View> datas = new ArrayList<View>();

        // The page count comes from getPageSize with the entry total and eight per page, and one
        // grid is made for each page index from 0.
        int pageSize = getPageSize(mTotalDatas.size(), DEFAULT_PAGE_CONUT);
        for (int i = 0; i < pageSize; i++) {
            datas.add(getViewPagerItem(i));
        }
        return datas;
    }

    @Override
    protected RelativeLayout.LayoutParams getViewPageLayoutParams() {
        // The pager area fills its parent and is centred in it.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        return params;
    }

    /**
     * desc: GridView item 点击回调
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // A tap judged too soon after the previous one is dropped, and the last click time is
        // cleared so the next tap is judged afresh; the trace exit call still runs before
        // returning, so enter and exit stay paired.
        if(NoticeFastClickUtils.isFastDoubleClick(position)) {
            NoticeFastClickUtils.clearLastClickTime();
            NBSEventTraceEngine.onItemClickExit();
            return;
        }
        if (getOnPanelItemClickListener() != null) {
            // Each page's GridView numbers its items from 0, so the item is taken from that page's
            // own adapter rather than from the full list.
            getOnPanelItemClickListener().onPanelItemClick(6, position, (ExtensibleMessageInputBean) parent.getItemAtPosition(position),-1,"");
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    /**
     * desc: 获取 GridView 的实例，并绑定数据
     *
     * @param index GridView 的索引
     */
    private GridView getViewPagerItem(int index) {
        // 生成 GridView
        WrapGridView gv = new WrapGridView(getContext());
        // Width fills the pager and height wraps, so the grid takes only the rows its slice needs.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        gv.setLayoutParams(params);
        gv.setVerticalSpacing(ScreenUtil.dp2px(4));
        gv.setNumColumns(DEFAULT_NUM_COLUMNS);
        gv.setVerticalScrollBarEnabled(false);
        gv.setHorizontalScrollBarEnabled(false);
        // A transparent selector hides the default pressed highlight on grid cells.
        gv.setSelector(android.R.color.transparent);
        // 设置数据源
        PluginGridViewAdapter adapter = new PluginGridViewAdapter(getContext(), getCurrentGridViewData(index));
        gv.setAdapter(adapter);
        // Every page shares this view as its click handler, so onItemClick serves all pages.
        gv.setOnItemClickListener(this);
        return gv;
    }

    /**
     * Returns the slice of mTotalDatas for a page: it starts at index times eight and ends eight
     * later, clamped to the list size. For example, with 11 entries page 1 starts at 8 and ends at
     * 16, which is clamped to 11, giving entries 8, 9 and 10. A page index past the end gives an
     * empty list. Call it only after buildGridViews has filled mTotalDatas.
     */
    public List<ExtensibleMessageInputBean> getCurrentGridViewData(int index) {
        List<ExtensibleMessageInputBean> dataList = new ArrayList<>();

        int topLimit = index * DEFAULT_PAGE_CONUT;
        int bottomLimit = topLimit + DEFAULT_PAGE_CONUT;
        if (bottomLimit > mTotalDatas.size()) {
            bottomLimit = mTotalDatas.size();
        }

        for (int i = topLimit; i < bottomLimit; i++) {

            dataList.add(mTotalDatas.get(i));
        }

        return dataList;
    }




    /**
     * Adapter over one page's slice; it keeps the list it is given and inflates item_message_panel
     * cells that show each entry's title and icon.
     */
    public static class PluginGridViewAdapter extends BaseAdapter {
        private List<ExtensibleMessageInputBean> mBeans;
        private Context mContext;

        public PluginGridViewAdapter(Context ctx, List<ExtensibleMessageInputBean> beans) {
            mContext = ctx;
            mBeans = beans;
        }

        public int getCount() {
            return mBeans.isEmpty() ? 0 : mBeans.size();
        }

        public Object getItem(int position) {
            // An empty slice yields null instead of an index error.
            return mBeans.isEmpty() ? null : mBeans.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled convertView is reused, so each call rewrites the title and icon for its
            // position; a null bean leaves the cell as it was.
            ExtensibleMessageInputBean bean = mBeans.get(position);
            if (null == convertView) {
                convertView = View.inflate(mContext, R.layout.item_message_panel, null);
            }

            ImageView imageView = (ImageView) convertView.findViewById(R.id.panel_view);
            if (bean != null) {
                TextView tv = (TextView)convertView.findViewById(R.id.panel_text);
                tv.setText(bean.getTitle());
                // Entries without a prebuilt selector drawable get one assembled from their
                // highlight and normal values; otherwise the prebuilt one is shown.
                if(bean.getSelectorDrawable() == null) {
                    imageView.setImageDrawable(MessageInputExtensibleUtils.buildSelectorDrawable(bean.getHighlight(), bean.getNormal()));
                } else {
                    imageView.setImageDrawable(bean.getSelectorDrawable());
                }
            }
            return convertView;
        }

    }

    /**
     * Only stores the flag; the next buildGridViews call uses it to pick the entry list.
     */
    public void setIsGroup(boolean mIsGroup) {
        this.mIsGroup = mIsGroup;
    }
}
