/*
 * Builds image URLs from a base URL passed through Contact.onServer.
 */
package com.hyphenate.easeui;

public class ImageHelper2 {
    public final static String getBaseUrl() {
        return com.jaltavan.fcp.Contact.onServer("http://203.0.113.10/app");
    }
    /**
     * return the picture path
     */
    public static String getImageUrl(final String fileName) {

        // A name containing uploadFiles anywhere is appended as it is; otherwise a.jpg becomes
        // base/uploadFiles/a.jpg.
        if (fileName.contains("uploadFiles")) {
            return getBaseUrl() + "/" + fileName;
        } else {
            return getBaseUrl() + "/uploadFiles/" + fileName;
        }
    }
}
