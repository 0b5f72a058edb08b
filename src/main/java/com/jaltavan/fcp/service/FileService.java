/*
 * Uploads one local file to the upload endpoint and reports progress and the parsed result through
 * a ServiceCallBack. It builds a form map from the current user's login token, a fixed platform id
 * and the file's bare name. It hands that map and the File to BaseDaoNet.uploadFile, and an
 * anonymous AjaxCallBack relays each transport event to the caller. Failures arrive with code 1
 * for transport errors, -1 for a server code other than 1, and 2 when the reply can't be parsed.
 */
package com.jaltavan.fcp.service;

import android.text.TextUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.jaltavan.fcp.Contact;
import com.jaltavan.fcp.UserHolder;
import com.jaltavan.fcp.bean.result.FileUploadResult;
import com.elnovik.ptm.dao.AjaxCallBack;
import com.elnovik.ptm.dao.BaseDaoNet;
import com.elnovik.ptm.service.BaseService;
import com.elnovik.ptm.service.ServiceCallBack;
import com.elnovik.ptm.utils.JsonUtil;
import com.elnovik.ptm.utils.LogUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FileService extends BaseService {

    /**
     * 上传文件
     */
    public final void uploadFile(String filePath,
                                 final ServiceCallBack<FileUploadResult> callback) {
        Map<String,String> params=new HashMap<>();
        // The token is read from the shared UserHolder and sent only when non-empty, so an upload
        // without a token omits token_value entirely.
        if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token()))
            params.put("token_value",UserHolder.getInstance().getCurrentUserInfo().getLogin_token());

        params.put("platform_id","android");

        LogUtil.e("filePath:"+filePath);
        // qqfile carries only the name after the last slash: for "/sdcard/a/b.jpg" lastIndexOf
        // gives 9 and substring(10) yields "b.jpg"; a path with no slash is sent unchanged.
        if (filePath!=null&&filePath.contains("/")) {
            LogUtil.e("filePath2:"+filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length()));
            params.put("qqfile", filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length()));
        }else{
            params.put("qqfile",filePath);
        }
        BaseDaoNet.uploadFile(Contact.getPostUploadFile(), params,new File(filePath), new AjaxCallBack<String>() {

            @Override
            public void onStart() {
                // callback may be null; every relay checks it, so the upload still runs with no
                // listener.
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onFailed(String showMessage, String detailMessage) {
                if (callback != null) {
                    callback.onFailed(1,
                            showMessage, detailMessage);
                }
            }

            @Override
            public void onLoading(long current, long total) {
                if (callback != null) {
                    callback.onLoading(current, total);
                }
            }

            @Override
            public void onSuccess(String t) {
                LogUtil.d("上传文件接口返回的字符串:"+t);
                if (callback != null) {
                    try {
                        FileUploadResult result = JsonUtil.node2pojo(
                                JsonUtil.json2node(t), new TypeReference<FileUploadResult>() {});
                        // Only a code of 1 counts as success; any other value is reported as
                        // "code:" followed by that value, with an empty detail.
                        if (result.getCode() == 1) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFailed(
                                    -1,
                                    "code:" + result.getCode(), "");
                        }
                    } catch (Exception e) {
                        // Any exception from parsing or reading the result, not just an IO one, is
                        // logged and turned into failure code 2.
                        LogUtil.e(e.getMessage(), e);
                        callback.onFailed(2,
                                "解析上传文件接口结果失败", "");
                    }
                }
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }
}
