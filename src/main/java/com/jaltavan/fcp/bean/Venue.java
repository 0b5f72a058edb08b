/*
 * Serializable holder for one venue record with twenty-four private fields, read and written only
 * through paired getters and setters that store values unchanged. Seventeen fields are Strings,
 * including coordinates and status, and the rest are int or long flags, ids and a balance. Nothing
 * is validated or defaulted beyond Java's null and 0, and toString prints every field in
 * declaration order.
 */
package com.jaltavan.fcp.bean;

import java.io.Serializable;

/**
 * Description:场馆实体类
 */

public class Venue implements Serializable {

    /**
     * All String fields start null, so getters such as getInstitution_name return null, not an
     * empty string, until set, and toString shows them as 'null'.
     */
    private String institution_name;
    private String institution_address;
    private String institution_header;
    private String institution_code;
    private String institution_detail;
    /**
     * institution_nature and institution_nature_name are independent fields; setting one does not
     * update the other, so callers must keep them consistent themselves.
     */
    private String institution_nature;
    private String institution_nature_name;
    private String institution_remarks;
    private String logo;
    /**
     * Longitude and latitude are kept as text; any numeric parsing, range check or handling of a
     * malformed value happens outside this class.
     */
    private String longitude;
    private String latitude;
    private String img_url;
    private String expert_name;

    public String getInstitution_name() {
        return institution_name;
    }

    public void setInstitution_name(String institution_name) {
        this.institution_name = institution_name;
    }

    public String getInstitution_address() {
        return institution_address;
    }

    public void setInstitution_address(String institution_address) {
        this.institution_address = institution_address;
    }

    public String getInstitution_header() {
        return institution_header;
    }

    public void setInstitution_header(String institution_header) {
        this.institution_header = institution_header;
    }

    public String getInstitution_code() {
        return institution_code;
    }

    public void setInstitution_code(String institution_code) {
        this.institution_code = institution_code;
    }

    public String getInstitution_detail() {
        return institution_detail;
    }

    public void setInstitution_detail(String institution_detail) {
        this.institution_detail = institution_detail;
    }

    public String getInstitution_nature() {
        return institution_nature;
    }

    public void setInstitution_nature(String institution_nature) {
        this.institution_nature = institution_nature;
    }

    public String getInstitution_nature_name() {
        return institution_nature_name;
    }

    public void setInstitution_nature_name(String institution_nature_name) {
        this.institution_nature_name = institution_nature_name;
    }

    public String getInstitution_remarks() {
        return institution_remarks;
    }

    public void setInstitution_remarks(String institution_remarks) {
        this.institution_remarks = institution_remarks;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getExpert_name() {
        return expert_name;
    }

    public void setExpert_name(String expert_name) {
        this.expert_name = expert_name;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * status is a String here, while Teacher stores its status as a long, so the two cannot be
     * compared without conversion.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getInstitution_type() {
        return institution_type;
    }

    public void setInstitution_type(String institution_type) {
        this.institution_type = institution_type;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * is_check, is_show and is_deleted are ints and is_follow is a long; none is limited to 0 and
     * 1 here, so any integer set is kept as given.
     */
    public int getIs_check() {
        return is_check;
    }

    public void setIs_check(int is_check) {
        this.is_check = is_check;
    }

    public int getIs_show() {
        return is_show;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }

    /**
     * expert_id sits beside expert_name with no link between them; changing one leaves the other
     * as it was.
     */
    public long getExpert_id() {
        return expert_id;
    }

    public void setExpert_id(long expert_id) {
        this.expert_id = expert_id;
    }

    /**
     * balance is a plain long with no unit, floor or overflow check; a negative value is stored
     * and returned unchanged.
     */
    public long getBalance() {
        return balance;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public long getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(long is_follow) {
        this.is_follow = is_follow;
    }

    /**
     * Declared after most accessors but stored and printed like the earlier fields; their position
     * only affects where they appear in toString.
     */
    private String province;
    private String city;
    private String status;
    private String institution_type;
    private long id;
    private int is_check;
    private int is_show;
    private long expert_id;
    private long balance;

    public int getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    private long is_follow;//是否关注
    private int is_deleted;//是否删除


    /**
     * Output order matches declaration order, ending with is_follow and is_deleted; a numeric
     * field shown as 0 may be either explicitly 0 or never set.
     */
    @Override
    public String toString() {
        return "Venue{" +
                "institution_name='" + institution_name + '\'' +
                ", institution_address='" + institution_address + '\'' +
                ", institution_header='" + institution_header + '\'' +
                ", institution_code='" + institution_code + '\'' +
                ", institution_detail='" + institution_detail + '\'' +
                ", institution_nature='" + institution_nature + '\'' +
                ", institution_nature_name='" + institution_nature_name + '\'' +
                ", institution_remarks='" + institution_remarks + '\'' +
                ", logo='" + logo + '\'' +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", img_url='" + img_url + '\'' +
                ", expert_name='" + expert_name + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", status='" + status + '\'' +
                ", institution_type='" + institution_type + '\'' +
                ", id=" + id +
                ", is_check=" + is_check +
                ", is_show=" + is_show +
                ", expert_id=" + expert_id +
                ", balance=" + balance +
                ", is_follow=" + is_follow +
                ", is_deleted=" + is_deleted +
                '}';
    }
}
