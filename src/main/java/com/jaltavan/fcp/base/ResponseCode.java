/*
 * Integer codes that tell apart a default failure, a network failure and a parsing failure of a
 * request.
 */
package com.jaltavan.fcp.base;

public class ResponseCode {
     public static final int FAILED_DEFAULT=-1;
     public static final int FAILED_NET=1;
     public static final int FAILED_PARSE=2;
}
