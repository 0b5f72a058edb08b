/*
 * App keys, IDs and secrets for the third-party services the app uses: the chat service, WeChat
 * login and payment, QQ, Sina Weibo, Aliyun OSS and Umeng. All of them are compile-time constants,
 * so changing any value needs a rebuild.
 */
package com.jaltavan.fcp.base;

public class ThirdPartySDKConstant {
    /**
     * 环信 app key
     */
    public static final String EASE_MOB_APP_KEY="YOUR_EASEMOB_APP_KEY";
    public static final String EASE_MOB_APP_KEY_TEST="YOUR_EASEMOB_APP_KEY";
    public static final String EASEMOB_PASSWORD="YOUR_EASEMOB_PASSWORD";//环信服务器
    /**
     * 微信
     */
    public static final String WX_APP_ID="YOUR_WX_APP_ID";
    public static final String WX_APP_SECRET="YOUR_WX_APP_SECRET";
    /*微信支付*/
    public static final String WX_APP_PAY_ID="YOUR_WX_APP_PAY_ID";
    public static final String WX_APP_PAY_SECRET="YOUR_WX_APP_PAY_SECRET";
    /**
     * QQ
     */
    public static final String QQ_APP_ID="YOUR_QQ_APP_ID";
    public static final String QQ_APP_KEY="YOUR_QQ_APP_KEY";
    /**
     * 新浪
     */
    public static final String SINA_APP_KEY="YOUR_SINA_APP_KEY";
    public static final String SINA_APP_SECRET="YOUR_SINA_APP_SECRET";
    public static final String SINA_REDIRECT_URL="http://sns.whalecloud.com/sina2/callback";
    /*
     * 阿里云OSS
     */
    public static final String OSS_ACCESS_KEY="YOUR_OSS_ACCESS_KEY";
    public static final String OSS_ACCESS_SCRECT="YOUR_OSS_ACCESS_SECRET";
    /**
     * OSSImageDownloader uses this as the bucket for every image request, with the image URI as
     * the object key.
     */
    public static final String OSS_BUCKET_NAME = "fcp-test1";
    /**
     * umeng appkey
     */
    public static final String UMENG_APP_KEY="YOUR_UMENG_APP_KEY";


}
