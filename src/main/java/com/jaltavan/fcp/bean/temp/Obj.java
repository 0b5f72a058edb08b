/*
 * Declares an empty public class with no fields or methods.
 */
package com.jaltavan.fcp.bean.temp;

public class Obj {
}
