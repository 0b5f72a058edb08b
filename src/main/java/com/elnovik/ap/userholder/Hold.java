package com.elnovik.ap.userholder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 属性持有者注解
 */
@Retention(RetentionPolicy.SOURCE)
public @interface Hold {

}
