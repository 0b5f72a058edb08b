/*
 * Holds a single public name, which the constructor sets.
 */
package com.jaltavan.fcp.bean.temp;

/**
 * 制作赚取积分详情bean
 */
public class MakeIntegral {
    public MakeIntegral(String name) {
        this.name = name;
    }
    public String name;
}
