/*
 * Serializable class record holding a numeric id and a name, each with a plain getter and setter,
 * plus a no-argument constructor.
 */
package com.jaltavan.fcp.bean;

import java.io.Serializable;

/**
 * Description:班级实体类
 */
public class Class1 implements Serializable {

    private long id;
    private String class_name;

    public Class1() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }
}
