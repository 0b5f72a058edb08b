package com.elnovik.ap.service;

import java.util.List;

/**
 * One annotated request: what ServiceWriteHelper needs to write its service method.
 */
public class MetaInfo {

    private String category;
    private String methodSuffix;
    /**
     * Fully qualified name of the result type.
     */
    private String resultType;
    private String comment;
    /**
     * Java expression giving the url, e.g. "a.b.Api.LOGIN" or "a.b.Api.detail(id)".
     */
    private String requestUrl;
    /**
     * get, post, put or delete: the BaseDaoNet method to call.
     */
    private String requestMethod;
    private String[] arguments;
    private List<String> urlArguments;
    /**
     * Same default as the single() member of the request annotations.
     */
    private boolean single = true;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getMethodSuffix() {
        return methodSuffix;
    }

    public void setMethodSuffix(String methodSuffix) {
        this.methodSuffix = methodSuffix;
    }

    public String getResultType() {
        return resultType;
    }

    public void setResultType(String resultType) {
        this.resultType = resultType;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public String getRequestMethod() {
        return requestMethod;
    }

    public void setRequestMethod(String requestMethod) {
        this.requestMethod = requestMethod;
    }

    public String[] getArguments() {
        return arguments;
    }

    public void setArguments(String[] arguments) {
        this.arguments = arguments;
    }

    public List<String> getUrlArguments() {
        return urlArguments;
    }

    public void setUrlArguments(List<String> urlArguments) {
        this.urlArguments = urlArguments;
    }

    public boolean isSingle() {
        return single;
    }

    public void setSingle(boolean single) {
        this.single = single;
    }
}
