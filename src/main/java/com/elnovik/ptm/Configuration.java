package com.elnovik.ptm;

/**
 * app 配置文件
 *
 */
public class Configuration {

	/**
	 * These are compile-time constants inlined into callers, so rebuild every class that uses them
	 * after changing them.
	 */
	public static final boolean IS_DEBUG = true;
	public static final boolean IS_TEST_SERVER = false; //测试服务器和线上服务器的切换 true为测试服务器

}
