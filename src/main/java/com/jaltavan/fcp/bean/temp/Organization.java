/*
 * Declares a class whose only member is an empty public constructor.
 */
package com.jaltavan.fcp.bean.temp;

public class Organization {
    public Organization() {
    }
}
