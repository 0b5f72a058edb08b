/*
 * Serializable bean for one textbook as returned by the server: bibliographic data, price, sales,
 * owning institution, file location, and whether the user collected it. Fields are named after the
 * JSON keys quoted beside them and have plain accessors with no checks. Unset numbers read 0 and
 * unset strings read null.
 */
package com.jaltavan.fcp.bean;

import java.io.Serializable;

public class Book implements Serializable {
    private String book_name;//                             "book_name": "教育部校外教育",
    private String book_author;//                               "book_author": "ptm用户",
    private String book_publisher;//                               "book_publisher": "清华大学出版社",
    /**
     * May be empty, as in the sample, so check for empty as well as null before use.
     */
    private String isbn;//                               "isbn": "",
    /**
     * The comment describes this as a link to the book's details, not the details text itself.
     */
    private String book_introduction;//                               "book_introduction": "教材的详情，是一个链接",
    /**
     * Type code kept as a string, sample "0".
     */
    private String book_type;//                               "book_type": "0",
    private String book_picture;//                               教材图片
    /**
     * Location of the book file, kept apart from book_picture, which locates the image.
     */
    private String file_path;//                               文件路径
    /**
     * The institution name comes with each book, so it can be shown without a separate lookup by
     * institution_id.
     */
    private String institution_name;//                               机构名称
    private String modify_user;//                               "modify_user": "ptm用户",
    /**
     * Status is a string here, sample "0", unlike the long status in Article.
     */
    private String status;//                               "status": "0",
    /**
     * Book id; institution_id ties the book to the institution named in institution_name.
     */
    private long   id;//                              "id": 10, 教材id
    private long   institution_id;//                          "institution_id": 3, 机构id
    /**
     * Modification time as a long, with no unit stated.
     */
    private long   modify_time;//                          "modify_time": 323232325235, 修改时间
    /**
     * A float keeps about seven significant digits, so 196.22 is stored as the nearest float
     * value; round it when formatting prices.
     */
    private float  book_price;//                          "book_price": 196.22,
    /**
     * A long here, while Course and ActiveCourse keep sales as an int.
     */
    private long   sale_num;//                          "sale_num": 7,
    /**
     * Collected flag as an int, 0 until set.
     */
    private int isCollect;//是否收藏

    /**
     * The accessors are plain reads and writes, and the setters accept null and any number.
     */
    public String getBook_name() {
        return book_name;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public String getBook_author() {
        return book_author;
    }

    public void setBook_author(String book_author) {
        this.book_author = book_author;
    }

    public String getBook_publisher() {
        return book_publisher;
    }

    public void setBook_publisher(String book_publisher) {
        this.book_publisher = book_publisher;
    }

    public String getIsbn() {
        return isbn;
    }

    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }

    public String getBook_introduction() {
        return book_introduction;
    }

    public void setBook_introduction(String book_introduction) {
        this.book_introduction = book_introduction;
    }

    public String getBook_type() {
        return book_type;
    }

    public void setBook_type(String book_type) {
        this.book_type = book_type;
    }

    public String getBook_picture() {
        return book_picture;
    }

    public void setBook_picture(String book_picture) {
        this.book_picture = book_picture;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public String getInstitution_name() {
        return institution_name;
    }

    public void setInstitution_name(String institution_name) {
        this.institution_name = institution_name;
    }

    public String getModify_user() {
        return modify_user;
    }

    public void setModify_user(String modify_user) {
        this.modify_user = modify_user;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getInstitution_id() {
        return institution_id;
    }

    public void setInstitution_id(long institution_id) {
        this.institution_id = institution_id;
    }

    public long getModify_time() {
        return modify_time;
    }

    public void setModify_time(long modify_time) {
        this.modify_time = modify_time;
    }

    public float getBook_price() {
        return book_price;
    }

    public void setBook_price(float book_price) {
        this.book_price = book_price;
    }

    public long getSale_num() {
        return sale_num;
    }

    public void setSale_num(long sale_num) {
        this.sale_num = sale_num;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    /**
     * Prints all seventeen fields in declaration order.
     */
    @Override
    public String toString() {
        return "Book{" +
                "book_name='" + book_name + '\'' +
                ", book_author='" + book_author + '\'' +
                ", book_publisher='" + book_publisher + '\'' +
                ", isbn='" + isbn + '\'' +
                ", book_introduction='" + book_introduction + '\'' +
                ", book_type='" + book_type + '\'' +
                ", book_picture='" + book_picture + '\'' +
                ", file_path='" + file_path + '\'' +
                ", institution_name='" + institution_name + '\'' +
                ", modify_user='" + modify_user + '\'' +
                ", status='" + status + '\'' +
                ", id=" + id +
                ", institution_id=" + institution_id +
                ", modify_time=" + modify_time +
                ", book_price=" + book_price +
                ", sale_num=" + sale_num +
                ", isCollect=" + isCollect +
                '}';
    }
}
