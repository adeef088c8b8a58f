/*
 * init builds the list from the string array and hands it to the view. clickItem moves the mark,
 * persists the choice and asks for a redraw and restyle. onDestroyPresenter drops the view, so
 * init and clickItem must come before it.
 */
package com.syvero.user.skin.presenter;

import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.skin.SkinResourcesManager;
import com.syvero.toon.configs.CommonConfig;
import com.syvero.user.common.tnp.DesktopResBean;
import com.syvero.user.skin.contract.SkinContract;

import java.util.ArrayList;
import java.util.List;

import syvero.com.user.R;

/**
 * Presenter of the skin grid: the skins the app ships (res user_skins), the one in use (stored as
 * "current_skin_local_path", the name in CommonConfig.THEME_STATUS) and choosing another.
 */
public class SkinPresenter implements SkinContract.Presenter {

    static final String KEY_CURRENT_SKIN = "current_skin_local_path";

    private SkinContract.View mView;
    /**
     * The same list object goes to the view in init, so later mark changes are seen through it.
     */
    private List<DesktopResBean> mList = new ArrayList<>();

    public SkinPresenter(SkinContract.View view) {
        mView = view;
    }

    @Override
    public void init() {
        // Null or empty when no skin has been chosen yet.
        String current = SharedPreferencesUtil.getInstance().getObject(KEY_CURRENT_SKIN, String.class);
        mList = new ArrayList<>();
        for (String item : mView.getContext().getResources().getStringArray(R.array.user_skins)) {
            // Each entry reads "name|colour". split takes a regex, which is why the bar is
            // escaped; an entry without a bar fails on parts[1].
            String[] parts = item.split("\\|");
            DesktopResBean bean = new DesktopResBean();
            bean.setName(parts[0]);
            bean.setColorName(parts[1]);
            // Marks the entry whose name equals the stored one. With nothing stored, only the
            // first entry is marked, because the list is still empty when it is checked. Example:
            // nothing stored and three entries marks only the first; a stored name that matches no
            // entry marks none.
            bean.setSelect(parts[0].equals(current) || (current == null || current.isEmpty()) && mList.isEmpty());
            mList.add(bean);
        }
        mView.setShowDataList(mList);
    }

    @Override
    public void onResume() {
        mView.updateBean();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void setSkinBeanList(List<DesktopResBean> list) {
        mList = list;
    }

    /**
     * Uses the skin at the position: it is stored and marked, and the screen redraws.
     */
    @Override
    public void clickItem(int position) {
        // Positions outside the list are ignored.
        if (position < 0 || position >= mList.size()) {
            return;
        }
        DesktopResBean chosen = mList.get(position);
        for (DesktopResBean bean : mList) {
            // Compares by identity, so exactly one bean ends up marked even if two share a name.
            bean.setSelect(bean == chosen);
        }
        SharedPreferencesUtil.getInstance().setObject(KEY_CURRENT_SKIN, chosen.getName());
        CommonConfig.THEME_STATUS = chosen.getName();
        // The choice is stored and set in CommonConfig, then the skin resource cache is cleaned,
        // and only then is the view told to redraw and restyle.
        SkinResourcesManager.clean();
        mView.updateBean();
        mView.changeStyle();
    }

    @Override
    public void onDestroyPresenter() {
        mView = null;
    }
}
