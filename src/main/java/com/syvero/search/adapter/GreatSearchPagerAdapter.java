/*
 * Supplies one ready-made Fragment per search-result tab and uses the tab's name as the page
 * title. The tab list and the fragment list are matched by index, and the fragment list alone sets
 * the page count.
 */
package com.syvero.search.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.syvero.search.bean.TabBean;

import java.util.List;

/**
 * 搜索结果的分类页：每个标签一个 Fragment
 */
public class GreatSearchPagerAdapter extends FragmentStatePagerAdapter {

    private final List<TabBean> tabList;
    private final List<Fragment> fragmentList;

    public GreatSearchPagerAdapter(FragmentManager fm, List<TabBean> tabList, List<Fragment> fragmentList) {
        super(fm);
        this.tabList = tabList;
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position past the end of tabList returns null, so fragments beyond the tabs get no
        // title.
        return position < tabList.size() ? tabList.get(position).getName() : null;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so
        // new contents in fragmentList are shown instead of cached pages.
        return POSITION_NONE;
    }
}
