/*
 * Gathers a Book list and a BookPicture list with three int counts, each behind a plain getter and
 * setter. The lists are stored by reference and are null until set, while the counts default to 0,
 * so an unset count cannot be told apart from a real zero.
 */
package com.jaltavan.fcp.bean.result;

import com.jaltavan.fcp.bean.Book;
import com.jaltavan.fcp.bean.BookPicture;

import java.util.List;

public class BookOtherInfoResult {


    private List<Book> bookList;

    /**
     * Independent of the size of bookList; nothing here keeps the counts and the lists in step.
     */
    private int comTotal;

    private int expTotal;

    private int insTotal;

    private List<BookPicture> pictureList;

    public List<BookPicture> getPictureList() {
        return pictureList;
    }

    public void setPictureList(List<BookPicture> pictureList) {
        this.pictureList = pictureList;
    }

    public List<Book> getBookList() {
        return bookList;
    }

    public void setBookList(List<Book> bookList) {
        this.bookList = bookList;
    }

    public int getComTotal() {
        return comTotal;
    }

    public void setComTotal(int comTotal) {
        this.comTotal = comTotal;
    }

    public int getExpTotal() {
        return expTotal;
    }

    public void setExpTotal(int expTotal) {
        this.expTotal = expTotal;
    }

    public int getInsTotal() {
        return insTotal;
    }

    public void setInsTotal(int insTotal) {
        this.insTotal = insTotal;
    }
}
