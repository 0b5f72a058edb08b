/*
 * Order status codes held as strings, so they compare as text; the fields are not final.
 */
package com.jaltavan.fcp.base;

public class OrderConstant {
    public static String STATUS_EMPTY = "";
    public static String STATUS_0 = "0";
    public static String STATUS_2 = "2";
    public static String STATUS_3 = "3";
    public static String STATUS_4 = "4";
}
