/*
 * Joins list elements with a separator between neighbours.
 */
package com.jaltavan.fcp.utils;

import java.util.List;

/**
 * 用分隔符连接字符串，空列表得到 ""。
 */
public class JoinUtil {

    public static String join(List<String> list, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            // The separator goes only before elements after the first: ["a","b","c"] with ","
            // gives "a,b,c". A null element is appended as "null".
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(list.get(i));
        }
        return sb.toString();
    }
}
