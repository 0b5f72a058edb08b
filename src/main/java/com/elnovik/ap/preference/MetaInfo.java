/*
 * Pairs a preference key with the suffix naming its generated accessors.
 */
package com.elnovik.ap.preference;

public class MetaInfo {

    public String key;

    public String methodSuffix;

    public MetaInfo(String key, String methodSuffix) {
        this.key = key;
        this.methodSuffix = methodSuffix;
    }
}
