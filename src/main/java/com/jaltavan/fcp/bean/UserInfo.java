/*
 * Data holder for the logged-in parent account. It holds profile fields, a login_token that
 * AboutFlexibleService sends with its requests, and a separate accid/token pair. A toString lists
 * every field.
 */
package com.jaltavan.fcp.bean;

/**
 * Description:家长用户信息。accid、token 为云信登录所用。
 */
public class UserInfo {

    /**
     * Held as a String, unlike the long ids in the other beans, so compare it with equals.
     */
    private String user_id;
    private String parents_name;
    private String parents_sex;
    private String mobile;
    private String address;
    private String password;
    /**
     * Province and city are separate strings from address; nothing here keeps the three
     * consistent.
     */
    private String province;
    private String city;
    private String img_url;
    /**
     * AboutFlexibleService reads this through UserHolder and adds it as token_value only when it
     * is non-empty. A null or empty value sends the request without that parameter.
     */
    private String login_token;
    private String nick_name;
    /**
     * The accid/token pair is separate from login_token; AboutFlexibleService never sends either
     * of these two.
     */
    private String accid;
    private String token;

    public UserInfo() {
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getParents_name() {
        return parents_name;
    }

    public void setParents_name(String parents_name) {
        this.parents_name = parents_name;
    }

    public String getParents_sex() {
        return parents_sex;
    }

    public void setParents_sex(String parents_sex) {
        this.parents_sex = parents_sex;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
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

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getLogin_token() {
        return login_token;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return "UserInfo{" +
                "user_id='" + user_id + '\'' +
                ", parents_name='" + parents_name + '\'' +
                ", parents_sex='" + parents_sex + '\'' +
                ", mobile='" + mobile + '\'' +
                ", address='" + address + '\'' +
                ", password='" + password + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", img_url='" + img_url + '\'' +
                ", login_token='" + login_token + '\'' +
                ", nick_name='" + nick_name + '\'' +
                ", accid='" + accid + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}
