/*
 * Serializable data holder for one venue: identity, name, header, address, nature code, detail
 * text, code, image list, coordinates, linked expert id and type, each with a getter/setter pair.
 */
package com.jaltavan.fcp.bean;

import java.io.Serializable;

/**
 * Description:场馆（机构）实体类。institution_nature "01" 为公立；img_url 为逗号分隔的图片列表。
 */
public class Organization implements Serializable {

    private long id;
    private String institution_name;
    private String institution_header;
    private String institution_address;
    /**
     * Compared as text, so "1" does not equal "01" and does not count as public.
     */
    private String institution_nature;
    private String institution_detail;
    private String institution_code;
    /**
     * Splitting "a.jpg,b.jpg" on commas gives two images; a value with no comma gives one.
     */
    private String img_url;
    /**
     * Latitude and longitude are strings, so callers must parse them before any map or distance
     * use. Double.parseDouble fails on an empty or null value.
     */
    private String latitude;
    private String longitude;
    /**
     * Defaults to 0 when never set, so a missing link cannot be told apart from an explicit zero
     * id.
     */
    private long expert_id;
    private int institution_type;

    public Organization() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getInstitution_name() {
        return institution_name;
    }

    public void setInstitution_name(String institution_name) {
        this.institution_name = institution_name;
    }

    public String getInstitution_header() {
        return institution_header;
    }

    public void setInstitution_header(String institution_header) {
        this.institution_header = institution_header;
    }

    public String getInstitution_address() {
        return institution_address;
    }

    public void setInstitution_address(String institution_address) {
        this.institution_address = institution_address;
    }

    public String getInstitution_nature() {
        return institution_nature;
    }

    public void setInstitution_nature(String institution_nature) {
        this.institution_nature = institution_nature;
    }

    public String getInstitution_detail() {
        return institution_detail;
    }

    public void setInstitution_detail(String institution_detail) {
        this.institution_detail = institution_detail;
    }

    public String getInstitution_code() {
        return institution_code;
    }

    public void setInstitution_code(String institution_code) {
        this.institution_code = institution_code;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public long getExpert_id() {
        return expert_id;
    }

    public void setExpert_id(long expert_id) {
        this.expert_id = expert_id;
    }

    public int getInstitution_type() {
        return institution_type;
    }

    public void setInstitution_type(int institution_type) {
        this.institution_type = institution_type;
    }
}
