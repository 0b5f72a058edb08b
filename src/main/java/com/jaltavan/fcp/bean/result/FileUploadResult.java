/*
 * Response holder for an upload. Callers compare code with 1 and, on success, read message as the
 * stored file path.
 */
package com.jaltavan.fcp.bean.result;

/**
 * Description:文件上传结果：code 1 为成功，message 为保存的文件路径。
 */
public class FileUploadResult {

    private int code;
    private String message;

    public FileUploadResult() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
