/*
 * Data holder for one contact-list section: an institution's name, address and logo plus its
 * Teacher list. teacherList stays null until set, unlike EvaluationQuestion.options, which starts
 * empty.
 */
package com.jaltavan.fcp.bean.temp;

import com.jaltavan.fcp.bean.Teacher;
import java.util.List;

/**
 * Description:通讯录分组（机构及其老师）
 */
public class ContactGroup {

    private String name;
    private String addr;
    private String logo;
    private List<Teacher> teacherList;

    public ContactGroup() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public List<Teacher> getTeacherList() {
        return teacherList;
    }

    public void setTeacherList(List<Teacher> teacherList) {
        this.teacherList = teacherList;
    }
}
