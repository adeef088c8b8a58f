/*
 * Turns staff and company card entities into what their screens show. staffOrComVcardFilter pulls
 * the phone and e-mail out of a card's custom fields. The two detail parsers build (name, value)
 * rows from fixed entity values, then from the remaining custom fields, leaving out the contact
 * fields and every empty value. The other helpers convert tag lists, compare edited values and
 * pick the error text for a failed call.
 */
package com.syvero.toon.business.company.util;

import android.text.TextUtils;
import android.util.Pair;

import com.syvero.network.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.business.company.configs.SocialCompanyConfig;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.ui.view.tagListView.TagListBean;
import com.syvero.toon.router.provider.card.CustomFieldBean;
import com.syvero.toon.router.provider.company.OrgCardEntity;
import com.syvero.toon.router.provider.company.StaffCardEntity;
import com.syvero.toon.router.provider.company.TagInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reading staff and company cards for their screens: the contact ways among a card's fields,
 * the detail rows, and tags for a tag view.
 */
public class CompanyUtil {

    /**
     * A card's phone and e-mail as its fields give them.
     */
    public static class ContactWays {
        /**
         * Both fields start as "", so a card without those fields yields empty strings rather than
         * null.
         */
        private String phoneNumber = "";
        private String email = "";

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public String getEmail() {
            return email;
        }
    }

    /**
     * @param valueIds the names of the phone field and of the e-mail field (CompanyConfig)
     */
    public static ContactWays staffOrComVcardFilter(List<CustomFieldBean> fields, String[] valueIds) {
        ContactWays ways = new ContactWays();
        if (fields == null) {
            return ways;
        }
        // valueIds must hold at least two names. When several fields share a name, the last one
        // wins, because each match overwrites the one before. The phone name is tested first, so
        // if both names are equal only phoneNumber is filled.
        for (CustomFieldBean field : fields) {
            if (TextUtils.equals(field.getFieldName(), valueIds[0])) {
                ways.phoneNumber = field.getFieldValue();
            } else if (TextUtils.equals(field.getFieldName(), valueIds[1])) {
                ways.email = field.getFieldValue();
            }
        }
        return ways;
    }

    /**
     * @return the company's detail rows (name, value): industry, address, then its other fields
     */
    public static List<Pair<String, String>> staffOrComDetailInfoParser(OrgCardEntity org) {
        List<Pair<String, String>> rows = new ArrayList<>();
        add(rows, "行业", org.getIndustry());
        // The address row falls back to locationDetail only when address is null or empty. If both
        // are empty, add drops the row.
        add(rows, "地址", TextUtils.isEmpty(org.getAddress()) ? org.getLocationDetail() : org.getAddress());
        addFields(rows, org.getFieldList());
        return rows;
    }

    /**
     * @return the staff's detail rows (name, value): hometown, blood type, then the other fields
     */
    public static List<Pair<String, String>> staffOrComDetailInfoParser(StaffCardEntity staff) {
        List<Pair<String, String>> rows = new ArrayList<>();
        add(rows, "家乡", staff.getHometown());
        add(rows, "血型", bloodType(staff.getBloodType()));
        addFields(rows, staff.getFieldList());
        return rows;
    }

    /**
     * @return the blood type stored as its position among the choices, "" where none is given
     */
    static String bloodType(String stored) {
        String[] types = SocialCompanyConfig.SOCIAL_SIGNAL_ITEM_BLOOD_TYPE;
        // The regex check keeps parseInt from seeing letters, signs or an empty string, so "-1" or
        // "A" give "" here.
        if (stored == null || !stored.matches("\\d+")) {
            return "";
        }
        int index = Integer.parseInt(stored);
        // Index 0 is never returned, and an index past the end of the table gives "". Example: "2"
        // gives types[2] when the table has at least three entries.
        return index > 0 && index < types.length ? types[index] : "";
    }

    public static List<TagListBean> convertTagInfo(List<TagInfo> tagInfos) {
        List<TagListBean> tags = new ArrayList<>();
        // Each tag's id is its position in the list: 0, 1, 2 and so on. The list must not be null.
        for (int i = 0; i < tagInfos.size(); i++) {
            tags.add(new TagListBean(i, tagInfos.get(i).getTagName()));
        }
        return tags;
    }

    private static void addFields(List<Pair<String, String>> rows, List<CustomFieldBean> fields) {
        if (fields == null) {
            return;
        }
        // Fields whose name is in CompanyConfig.staffValueIds are skipped for both the company and
        // the staff parser. Every other field becomes a row, in list order, if its value is not
        // empty.
        List<String> contact = Arrays.asList(com.syvero.toon.business.company.configs.CompanyConfig.staffValueIds);
        for (CustomFieldBean field : fields) {
            if (!contact.contains(field.getFieldName())) {
                add(rows, field.getFieldName(), field.getFieldValue());
            }
        }
    }

    private static void add(List<Pair<String, String>> rows, String name, String value) {
        // This is the only place that drops null or empty values, so no row ever has an empty
        // value.
        if (!TextUtils.isEmpty(value)) {
            rows.add(new Pair<>(name, value));
        }
    }

    /**
     * @return whether the new value differs from the old one (null and "" are the same)
     */
    public static boolean isValueChange(String oldValue, String newValue) {
        // Example: null against "" gives false, and "a" against null gives true.
        return !TextUtils.equals(oldValue == null ? "" : oldValue, newValue == null ? "" : newValue);
    }

    /**
     * @return what the company service said went wrong, else the message of the error code
     */
    public static String errorMessage(Throwable e) {
        if (e instanceof RxError && !TextUtils.isEmpty(((RxError) e).message)) {
            return ((RxError) e).message;
        }
        // A throwable that is not an RxError is looked up with code -1. An RxError without message
        // text is looked up by its own errorCode.
        return ErrorCodeUtil.getMessage(e instanceof RxError ? ((RxError) e).errorCode : -1).userMessage;
    }
}
