/*
 * Wraps a list of hot search words as strings; the list stays null until set.
 */
package com.syvero.search.bean;

import java.util.List;

public class HotWordBean {
    private List<String> hotSearchWord;

    public List<String> getHotSearchWord() {
        return hotSearchWord;
    }

    public void setHotSearchWord(List<String> hotSearchWord) {
        this.hotSearchWord = hotSearchWord;
    }

}
