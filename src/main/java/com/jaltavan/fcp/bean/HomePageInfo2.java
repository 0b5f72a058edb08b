/*
 * Holds an alternative home page payload with a version string, a broadcast list and a category
 * list, matching the shape shown in the block comment. It reuses HomePageInfoRadioInfo for the
 * broadcasts. Unlike HomePageInfo, it does not implement Serializable, so passing it to
 * ObjectOutputStream throws NotSerializableException.
 */
package com.jaltavan.fcp.bean;

import java.util.List;

public class HomePageInfo2 {

   /* "broadList":[
        {
            "introduction":"string",
                "publisher_code":"string",
                "institution_id":0,
                "file_path":"string",
                "institution_name":"string",
                "publisher_name":"string",
                "broadcast_name":"string",
                "url":"string",
                "file_name":"string"
        }
  ],
        "classifyList":[
        {
            "classify_name":"string",
                "classify_id":0,
                "img_url":"string"
        }
  ],
        "version":"string"
}*/
   private String version;
    private List<HomePageInfoRadioInfo> broadList;
    private List<HomePageInfo2Classify> classifyList;

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    public List<HomePageInfoRadioInfo> getBroadList() {
        return broadList;
    }

    public void setBroadList(List<HomePageInfoRadioInfo> broadList) {
        this.broadList = broadList;
    }

    public List<HomePageInfo2Classify> getClassifyList() {
        return classifyList;
    }

    public void setClassifyList(List<HomePageInfo2Classify> classifyList) {
        this.classifyList = classifyList;
    }

    @Override
    public String toString() {
        // version is left out of this string, so two instances that differ only in version print
        // the same.
        return "HomePageInfo2{" +
                "broadList=" + broadList +
                ", classifyList=" + classifyList +
                '}';
    }
}
