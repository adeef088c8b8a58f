/*
 * Holds one group-search category whose sort value is its natural order, so a list of these sorts
 * ascending by sort.
 */
package com.syvero.search.bean;

/**
 * 小组搜索的类别（/aggregation/getSearchType）：名称、编码、顺序（小的在前）
 */
public class GreatSearchTypeBean implements Comparable<GreatSearchTypeBean> {

    @Override
    public int compareTo(GreatSearchTypeBean o) {
        // Subtracts sort values: sort 2 against 5 gives -3, so the category with 2 comes first; a
        // sort never set is 0.
        return sort - o.sort;
    }

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    private int sort;

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

}
