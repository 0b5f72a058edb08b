/*
 * Declares five private string fields with no methods and implements Serializable, so instances
 * can pass through Java serialization.
 */
package com.jaltavan.fcp.bean.result;

import java.io.Serializable;

public class OnlineCourseResult implements Serializable {

    private String course_name ;

    private String course_introduction;

    private String course_type;

    private String course_author;

    private String create_person;

}
