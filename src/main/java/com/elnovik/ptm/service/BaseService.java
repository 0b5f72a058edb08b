/*
 * Turns a server JSON string into a typed Response through JsonUtil, first into a tree node and
 * then into the caller's generic type.
 */
package com.elnovik.ptm.service;

import android.text.TextUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.elnovik.ptm.bean.Response;
import com.elnovik.ptm.utils.JsonUtil;
import com.elnovik.ptm.utils.LogUtil;

import java.io.IOException;

/**
 * 从json里解析出Response的基类service
 * 这里请根据实际的服务端情况自行修改
 *
 */
public class BaseService {

    /**
     * 从json里解析出Response<Result>的结果，json为空时返回null
     */
    public static final <T> Response<T> json2HttpContentResult(String json, TypeReference<Response<T>> typeReference) throws IOException {
        Response<T> result = null;

        // Empty or null input is only logged, so callers get null rather than an exception and
        // must check for it.
        if(TextUtils.isEmpty(json)){
            LogUtil.e("BaseService里解析的json字符串为空");
        }else {
            JsonNode root = JsonUtil.json2node(json);
            result = JsonUtil.node2pojo(root, typeReference);
        }
        return result;
    }

}
