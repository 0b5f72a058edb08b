/*
 * Holds one boolean constant, which javac inlines wherever it is read.
 */
package com.hyphenate.easeui;

public class Configuration2 {

    public final static boolean IS_TEST_SERVER = false; //true 测试服务器

}
