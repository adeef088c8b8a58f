/*
 * Filters address book beans by a search key and passes highlighting through to SearchResultUtil.
 */
package com.syvero.addressBook.util;

import android.text.TextUtils;
import android.widget.TextView;

import com.syvero.toon.bean.AddressBookBean;
import com.syvero.toon.common.utils.SearchResultUtil;
import com.syvero.toon.common.utils.StringsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The address book's search: a contact matches by name, by the name's pinyin or initials, or by
 * number; highlighting as the common search does.
 */
public class SearchUtils {

    /**
     * @return the contacts that match the key, in list order; empty for an empty key
     */
    public List<AddressBookBean> backSearchResult(String key, List<AddressBookBean> list) {
        List<AddressBookBean> result = new ArrayList<>();
        if (TextUtils.isEmpty(key) || list == null) {
            return result;
        }
        // Names, full pinyin and initials are compared in lower case, so "ZS" and "zs" match
        // alike. The number is compared with the key as typed.
        String lower = key.toLowerCase();
        for (AddressBookBean bean : list) {
            // A null name is searched as empty, so it matches only through the number.
            String name = bean.getName() == null ? "" : bean.getName();
            String spell = StringsUtils.converterToSpell(name).toLowerCase();
            String first = StringsUtils.converterToFirstSpell(name).toLowerCase();
            String phone = bean.getMobilePhone() == null ? "" : bean.getMobilePhone();
            if (name.toLowerCase().contains(lower) || spell.contains(lower) || first.contains(lower)
                    || phone.contains(key)) {
                result.add(bean);
            }
        }
        return result;
    }

    /**
     * Shows the text with the key highlighted (as the common search does).
     *
     * @return whether the text holds the key
     */
    public boolean hightLightKeyWordsWithPinyin(TextView view, String input, String searchKey, String pre, int cutLength) {
        return SearchResultUtil.hightLightKeyWordsWithPinyin(view, input, searchKey, pre, cutLength);
    }
}
