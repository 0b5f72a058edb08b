/*
 * Wraps a list of Flexible records with four int counters, code, iTotalDisplayRecords,
 * iTotalRecords and sEcho, behind plain getters and setters. The counters are set independently of
 * aaData, so none of them is checked against the list's size.
 */
package com.jaltavan.fcp.bean.result;

import java.util.ArrayList;

public class FlexibleList {
    private int code;

    private int iTotalDisplayRecords;

    private int iTotalRecords;

    private int sEcho;

    private ArrayList<Flexible> aaData;

    public int getCode() {
        return code;
    }

    public int getiTotalDisplayRecords() {
        return iTotalDisplayRecords;
    }

    public int getiTotalRecords() {
        return iTotalRecords;
    }

    public int getsEcho() {
        return sEcho;
    }

    public ArrayList<Flexible> getAaData() {
        return aaData;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setiTotalDisplayRecords(int iTotalDisplayRecords) {
        this.iTotalDisplayRecords = iTotalDisplayRecords;
    }

    public void setiTotalRecords(int iTotalRecords) {
        this.iTotalRecords = iTotalRecords;
    }

    public void setsEcho(int sEcho) {
        this.sEcho = sEcho;
    }

    public void setAaData(ArrayList<Flexible> aaData) {
        this.aaData = aaData;
    }

    /**
     * The aaData part is printed by ArrayList.toString, which calls Flexible.toString on each
     * element, e.g. aaData=[Flexible{...}]; a null list prints aaData=null.
     */
    @Override
    public String toString() {
        return "FlexibleList{" +
                "code=" + code +
                ", iTotalDisplayRecords=" + iTotalDisplayRecords +
                ", iTotalRecords=" + iTotalRecords +
                ", sEcho=" + sEcho +
                ", aaData=" + aaData +
                '}';
    }
}
