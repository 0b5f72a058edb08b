/*
 * Getter and setter names found for one annotated field.
 */
package com.elnovik.ap.userholder;

/**
 * 方法元数据封装
 */
public class MetaInfo {
    public String getMethodName;
    public String setMethodName;
}
