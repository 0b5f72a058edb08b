package com.elnovik.ptm.utils;

import java.util.regex.Pattern;

/**
 * 正则校验
 */
public class RegexUtils {

    /**
     * A 1, then a digit from 3 to 9, then nine more digits: eleven digits with nothing before or
     * after them.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 11位手机号码
     */
    public static boolean isMobileNum(String str) {
        return str != null && MOBILE.matcher(str).matches();
    }
}
