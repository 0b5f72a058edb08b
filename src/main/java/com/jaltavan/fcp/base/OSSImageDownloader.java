/*
 * Lets the image loader fetch images kept in object storage: URIs that the base downloader does
 * not handle itself reach getStreamFromOtherSource. That method treats the whole URI as an object
 * key in the bucket named in ThirdPartySDKConstant and reads it through the app-wide client from
 * MyApplication. On success the loader gets the object's content stream. Each failure is wrapped
 * in an IOException, because that is the only checked exception the method may throw.
 */
package com.jaltavan.fcp.base;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.jaltavan.fcp.MyApplication;
import com.elnovik.ptm.utils.LogUtil;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.io.InputStream;

public class OSSImageDownloader extends BaseImageDownloader {
public OSSImageDownloader(Context context) {
        super(context);
        }

/**
 * The timeouts reach only the base class; the storage fetch below goes through the shared client,
 * which is not given them.
 */
public OSSImageDownloader(Context context, int connectTimeout, int readTimeout) {
    super(context, connectTimeout, readTimeout);
        }

@Override
protected InputStream getStreamFromOtherSource(String imageUri, Object extra) throws IOException {
    LogUtil.d("获取oss的数据,imageUri:"+imageUri);
    InputStream inputStream = null;
        // 构造下载文件请求
        GetObjectRequest get = new GetObjectRequest(ThirdPartySDKConstant.OSS_BUCKET_NAME, imageUri);
        try {
        // The content stream is returned unread, and the image loader reads the image bytes from
        // it.
        GetObjectResult getResult = MyApplication.getOSS().getObject(get);
        inputStream = getResult.getObjectContent();
        } catch (ClientException clientExcepion) {
        // 本地异常如网络异常等
            LogUtil.e("",clientExcepion);
            throw new IOException(clientExcepion.getMessage(), clientExcepion);
        } catch (ServiceException serviceException) {
        // 服务异常
            LogUtil.e("RequestId"+serviceException.getRequestId());
            LogUtil.e("ErrorCode"+serviceException.getErrorCode());
            LogUtil.e("HostId"+serviceException.getHostId());
            LogUtil.e("RawMessage"+serviceException.getRawMessage());
            throw new IOException(serviceException.getMessage(), serviceException);
        }catch (Exception e){
            LogUtil.e("",e);
            throw new IOException(e.getMessage(), e);
        }
    // Every failure is logged and rethrown to the caller as an IOException.
    return inputStream;

    }
}
