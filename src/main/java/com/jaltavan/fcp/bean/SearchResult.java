/*
 * Data holder for one search hit: id, display name, image address and a type string that tells
 * callers which kind of item the id belongs to.
 */
package com.jaltavan.fcp.bean;

/**
 * Description:搜索结果。type：book、course、x_course、a_course、inst。
 */
public class SearchResult {

    private long id;
    private String name;
    private String img_url;
    /**
     * Compared as text; a value outside the listed kinds matches none of them.
     */
    private String type;

    public SearchResult() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
