/*
 * Declares a source-retained annotation for fields or methods whose members give a category,
 * comment, method suffix and result class, with single defaulting to true and arguments to an
 * empty array.
 */
package com.elnovik.ap.service.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface Put {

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
    String methodSuffix();//put方法名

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
