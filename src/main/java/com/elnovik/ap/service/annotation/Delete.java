/*
 * Declares an annotation for fields or methods with a category, a comment, a method suffix, a
 * result class, a single flag that defaults to true and optional argument strings.
 */
package com.elnovik.ap.service.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * SOURCE retention means only annotation processing during compilation can read it.
 */
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface Delete {

    /**
     * 对象所属数据分类
     *
     * @return
     */
    String category();

    /**
     * 对象简介
     *
     * @return
     */
    String comment();

    /**
     * 对象方法后缀
     *
     * @return
     */
    String methodSuffix();//delete方法名

    /**
     * 对象类型
     *
     * @return
     */
    Class resultType();

    /**
     * 结果类型
     *
     * @return
     */
    boolean single() default true;

    /**
     * 参数字符串
     *
     * @return
     */
    String[] arguments() default {};
}
