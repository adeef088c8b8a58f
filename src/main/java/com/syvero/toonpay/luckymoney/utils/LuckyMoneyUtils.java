/*
 * Formats a red-packet amount held in cents as yuan with two decimals, reading null as zero.
 */
package com.syvero.toonpay.luckymoney.utils;

import java.util.Locale;

/**
 * Red-packet amounts (kept in cents) as shown.
 */
public class LuckyMoneyUtils {

    /**
     * @return the amount in yuan with two decimals, e.g. 123 gives "1.23"
     */
    public static String stringMoney2Integer(Integer cents) {
        int value = cents == null ? 0 : cents;
        // Integer division gives the whole yuan and the remainder the cents, so -123 becomes -1
        // and 23, giving "-1.23".
        return String.format(Locale.US, "%d.%02d", value / 100, Math.abs(value % 100));
    }
}
