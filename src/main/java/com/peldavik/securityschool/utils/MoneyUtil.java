package com.peldavik.securityschool.utils;

import java.util.Locale;

/**
 * (Missing from the first commit, written from SelectPayDialog and PaymentActivity.) Shows an
 * amount of yuan with two decimals.
 */
public class MoneyUtil {

    public static String formatMoney(double money) {
        return String.format(Locale.CHINA, "%.2f", money);
    }
}
