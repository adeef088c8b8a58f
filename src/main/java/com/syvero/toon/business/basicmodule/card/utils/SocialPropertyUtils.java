/*
 * Formats social card properties for display. A sex code becomes a label from CardSocialConfigs,
 * and a birthday becomes age plus constellation. Checked interests become one comma-joined string,
 * and self-introduction labels without a color get one drawn at random from a fixed palette. All
 * methods are static; the only shared state is the palette constant.
 */
package com.syvero.toon.business.basicmodule.card.utils;

import android.text.TextUtils;

import com.syvero.toon.business.basicmodule.card.bean.local.CardSelfIntrolLabelBean;
import com.syvero.toon.business.basicmodule.card.configs.CardSocialConfigs;
import com.syvero.toon.common.utils.BirthdayUtils;
import com.syvero.toon.router.provider.card.TNPInterest;
import com.solvotec.logger.log.ToonLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SocialPropertyUtils {
    private static final String TAG = "SocialPropertyUtils";


    public static String getShowSex(String sex) {
        // The literal string "null" is treated like an empty value. The code is used as an index
        // into SOCIAL_SIGNAL_ITEM_SEX, so a non-numeric or out-of-range code is caught and logged,
        // and gives "".
        if (!TextUtils.isEmpty(sex) && !TextUtils.equals(sex, "null")) {
            try {
                return CardSocialConfigs.SOCIAL_SIGNAL_ITEM_SEX[Integer.parseInt(sex)];
            } catch (Exception e) {
                ToonLog.log_e(TAG, e.getMessage());
                e.printStackTrace();
            }
        }
        return "";
    }

    public static String getShowBirthday(String birthday) {
        if (!TextUtils.isEmpty(birthday)) {
            // Age and the 岁 suffix come first, then a space, then the constellation.
            return BirthdayUtils.getAge(birthday) + "岁" + ' ' + BirthdayUtils.getConstellation(birthday);
        }
        return "";
    }

    public static String getInterestStr(List<TNPInterest> interestData) {
        // Returns null for a null or empty list and "" when no interest is checked. Otherwise it
        // returns the checked names joined by commas with the trailing comma cut off, e.g. checked
        // "a" and "b" give "a,b".
        String interestStr = null;
        if (interestData != null && interestData.size() > 0) {
            StringBuilder interestSb = new StringBuilder();
            for (TNPInterest interest : interestData) {
                if (interest.isCheck()) {
                    interestSb.append(interest.getName()).append(",");
                }
            }
            interestStr = "";
            if (interestSb.length() > 0) {
                interestStr = interestSb.substring(0, interestSb.length() - 1);
            }
        }
        return interestStr;
    }

    private static final String[] labelColors = { "EF7C7C", "97D556", "4ECCC1", "FEBA4A", "3395FF" };

    public static List<CardSelfIntrolLabelBean> getSelfIntrolLabelColor(List<CardSelfIntrolLabelBean> selfIntrolLabels) {
        List<String> colors = new ArrayList<>();
        for (String color : labelColors) {
            colors.add(color);
        }
        // Colors already used by any label are removed from the pool, so new picks never repeat
        // them.
        for (CardSelfIntrolLabelBean selfIntrolLabel : selfIntrolLabels) {
            if (!TextUtils.isEmpty(selfIntrolLabel.getColor())) {
                colors.remove(selfIntrolLabel.getColor());
            }
        }
        if (colors.isEmpty()) {
            return selfIntrolLabels;
        }
        int scope = colors.size();
        // scope tracks the pool size, so each pick removes a random remaining color and no two
        // labels get the same new color. Once the pool is empty, later uncolored labels stay
        // uncolored; e.g. with two colors in use, at most three more labels are colored. The beans
        // are changed in place and the same list is returned.
        for (CardSelfIntrolLabelBean selfIntrolLabel : selfIntrolLabels) {
            if (TextUtils.isEmpty(selfIntrolLabel.getColor())) {
                Random random = new Random();
                selfIntrolLabel.setColor(colors.remove(random.nextInt(scope--)));
            }
            if (colors.isEmpty()) {
                return selfIntrolLabels;
            }
        }
        return selfIntrolLabels;
    }
}
