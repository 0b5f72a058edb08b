/*
 * An empty class whose instances carry no fields, only their type.
 */
package com.jaltavan.fcp.bean.event;

public class PaySuccess {
}
