/*
 * An empty class; an instance carries no data, only its type.
 */
package com.jaltavan.fcp.bean.event;

public class Event1 {
}
