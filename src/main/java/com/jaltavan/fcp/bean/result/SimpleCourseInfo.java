/*
 * Declares a long course_id, an int serial_number and two strings, with no accessors or other
 * methods.
 */
package com.jaltavan.fcp.bean.result;

/**
 * 描述：简单课程信息，在course表中通过course_id来将bean中的url ，serial_number更新。
 *
 */

public class SimpleCourseInfo {

    private long  course_id;

    private int serial_number;

    private String url;

    private String file_path;
}
