/*
 * Holds two lists from one search-type response: recommended categories and categories searched
 * together. Each element type sorts ascending by its sort value. The two types are built
 * differently. RecommendSearchTypeBean takes name, code and sort in its only constructor and has
 * no sort setter. InnerSearchTypeBean has the default constructor and setters for all three
 * fields.
 */
package com.syvero.search.bean;

import java.util.List;

/**
 * 搜索类别（/app/getSearchType，3.0）：推荐给用户选的类别和一次搜索里一起搜的类别
 */
public class RecommandSearchType30 {
    private List<RecommendSearchTypeBean> recommendSearchType;

    public List<RecommendSearchTypeBean> getRecommendSearchType() {
        return recommendSearchType;
    }

    public void setRecommendSearchType(List<RecommendSearchTypeBean> recommendSearchType) {
        this.recommendSearchType = recommendSearchType;
    }

    private List<InnerSearchTypeBean> innerSearchType;

    public List<InnerSearchTypeBean> getInnerSearchType() {
        return innerSearchType;
    }

    public void setInnerSearchType(List<InnerSearchTypeBean> innerSearchType) {
        this.innerSearchType = innerSearchType;
    }

    /**
     * 推荐的搜索类别：名称、编码、优先级（小的在前）
     */
    public static class RecommendSearchTypeBean implements Comparable<RecommendSearchTypeBean> {

        private int sort;

        /**
         * This is the only constructor, so every recommended category gets its sort value at
         * creation. The value then stays fixed, since no setter exists for it.
         */
        public RecommendSearchTypeBean(String name, String code, int sort) {
            this.name = name;
            this.code = code;
            this.sort = sort;
        }

        public int getSort() {
            return sort;
        }

        @Override
        public int compareTo(RecommendSearchTypeBean o) {
            // Orders ascending by sort: 1 against 4 gives -3, so the category with priority 1
            // comes first.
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

    }
    /**
     * 一次搜索里一起搜的类别：名称、编码、顺序（小的在前）
     */
    public static class InnerSearchTypeBean implements Comparable<InnerSearchTypeBean> {

        @Override
        public int compareTo(InnerSearchTypeBean o) {
            // Uses the same ordering as the recommended type. An inner category whose sort was
            // never set holds 0 and sorts before any positive value.
            return sort - o.sort;
        }

        private String code;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        private int sort;

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

    }
}
