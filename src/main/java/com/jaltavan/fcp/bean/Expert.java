/*
 * Serializable data holder for an expert's id, name, introduction text and image address, so an
 * instance can go wherever Java serialization is required.
 */
package com.jaltavan.fcp.bean;

import java.io.Serializable;

/**
 * Description:专家实体类
 */
public class Expert implements Serializable {

    private long id;
    private String expert_name;
    private String expert_introduction;
    /**
     * Image location as a plain string; this class neither loads nor checks it.
     */
    private String img_url;

    public Expert() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getExpert_name() {
        return expert_name;
    }

    public void setExpert_name(String expert_name) {
        this.expert_name = expert_name;
    }

    public String getExpert_introduction() {
        return expert_introduction;
    }

    public void setExpert_introduction(String expert_introduction) {
        this.expert_introduction = expert_introduction;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
