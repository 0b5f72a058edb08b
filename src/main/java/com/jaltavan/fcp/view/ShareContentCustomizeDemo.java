/*
 * Fills in a share's parameters with ShareSDK's one-key share, per target platform, just before
 * the share is sent. The constructor stores a course and several link and label strings. onShare
 * checks the platform's name against WeChat, WeChat Moments, Sina Weibo, QQ and QZone, and copies
 * only the non-empty values into the supplied ShareParams. The QZone branch also attaches a
 * listener that shows a toast when the share completes.
 */
package com.jaltavan.fcp.view;

import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.jaltavan.fcp.MyApplication;
import com.jaltavan.fcp.bean.Course;

import java.util.HashMap;

public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {

    /**
     * Must be non-null, because every platform branch calls getCourse_name() on it without a
     * check.
     */
    private Course mCourse;
    private String mImageUrl;
    /**
     * Used only as the page link for the two WeChat targets.
     */
    private String mUrl;
    /**
     * Used only as the title link for QQ and QZone.
     */
    private String mTextUrl;
    /**
     * The comment and site values are read only by the QZone branch.
     */
    private String mCommentText;
    private String mSiteText;
    private String mSiteUrl;

    /**
     * Note the argument order: siteUrl comes before siteText here, unlike the field order, so
     * callers must pass them in that order.
     */
    public ShareContentCustomizeDemo(Course course, String imageUrl, String url, String textUrl,
                                     String commentText, String siteUrl, String siteText) {
        this.mCourse = course;
        this.mImageUrl = imageUrl;
        this.mUrl =url;
        this.mTextUrl = textUrl;
        this.mCommentText = commentText;
        this.mSiteText = siteText;
        this.mSiteUrl = siteUrl;
    }

    @Override
    public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
        // Each platform test is a separate if rather than else-if, so a block runs only when the
        // platform name equals that constant.
        if (Wechat.NAME.equals(platform.getName())) {
            // TextUtils.isEmpty is true for both null and "", so a missing value leaves that
            // parameter untouched. For example, with imageUrl "" setImageUrl is skipped.
            if (paramsToShare != null && !TextUtils.isEmpty(mCourse.getCourse_name())){
                paramsToShare.setTitle(mCourse.getCourse_name());
            }
            if (paramsToShare != null && !TextUtils.isEmpty(mCourse.getCourse_name())){
                paramsToShare.setText(mCourse.getCourse_name());
            }
            if (paramsToShare != null && !TextUtils.isEmpty(mImageUrl)){
                paramsToShare.setImageUrl(mImageUrl);
            }
           if (paramsToShare != null && !TextUtils.isEmpty(mUrl)){
               paramsToShare.setUrl(mUrl);
           }
           // Marks the WeChat share as a web page, so the link set from mUrl is what gets shared
           // alongside the title, text and image.
           paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
        }

        if (WechatMoments.NAME.equals(platform.getName())) {
            if (paramsToShare != null && !TextUtils.isEmpty(mCourse.getCourse_name())){
                paramsToShare.setTitle(mCourse.getCourse_name());
            }

            if (paramsToShare != null && !TextUtils.isEmpty(mCourse.getCourse_name())){
                paramsToShare.setText(mCourse.getCourse_name());
            }

            if (paramsToShare != null && !TextUtils.isEmpty(mImageUrl)){
                paramsToShare.setImageUrl(mImageUrl);
            }

            if (paramsToShare != null && !TextUtils.isEmpty(mUrl)){
                paramsToShare.setUrl(mUrl);
            }

            paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
        }

        // Weibo receives only the course name as text plus the image; no title or link is set.
        if (SinaWeibo.NAME.equals(platform.getName())) {
            if (paramsToShare != null && !TextUtils.isEmpty(mCourse.getCourse_name())){
                paramsToShare.setText(mCourse.getCourse_name());
            }

            if (paramsToShare != null && !TextUtils.isEmpty(mImageUrl)){
                paramsToShare.setImageUrl(mImageUrl);
            }
        }

        // QQ gets the course name as both text and title, with mTextUrl as the title's link.
        if (QQ.NAME.equals(platform.getName())){
            if (paramsToShare != null && !TextUtils.isEmpty(mCourse.getCourse_name())){
                paramsToShare.setText(mCourse.getCourse_name());
            }

            if (paramsToShare != null && !TextUtils.isEmpty(mCourse.getCourse_name())){
                paramsToShare.setTitle(mCourse.getCourse_name());
            }

            if (paramsToShare != null && !TextUtils.isEmpty(mTextUrl)){
                paramsToShare.setTitleUrl(mTextUrl);
            }

            if (paramsToShare != null && !TextUtils.isEmpty(mImageUrl)){
                paramsToShare.setImageUrl(mImageUrl);
            }
        }
        
        if (QZone.NAME.equals(platform.getName())){
            if (paramsToShare != null && !TextUtils.isEmpty(mCourse.getCourse_name())){
                paramsToShare.setTitle(mCourse.getCourse_name());
            }

            if (paramsToShare != null && !TextUtils.isEmpty(mTextUrl)){
                paramsToShare.setTitleUrl(mTextUrl);
            }

            if (paramsToShare != null && !TextUtils.isEmpty(mImageUrl)){
                paramsToShare.setImageUrl(mImageUrl);
            }

            if (paramsToShare != null && !TextUtils.isEmpty(mCourse.getCourse_name())){
                paramsToShare.setText(mCourse.getCourse_name());
            }

            if (paramsToShare != null && !TextUtils.isEmpty(mCommentText)){
                paramsToShare.setComment(mCommentText);
            }

            if (paramsToShare != null && !TextUtils.isEmpty(mSiteText)){
                paramsToShare.setSite(mSiteText);
            }

            if (paramsToShare != null && !TextUtils.isEmpty(mSiteUrl)){
                paramsToShare.setSiteUrl(mSiteUrl);
            }

            // Registers the listener on the platform itself during customization, so it handles
            // the result of this QZone share. Only success produces feedback, a short toast shown
            // through the application context.
            platform.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    Toast.makeText(MyApplication.getmContext(),"Qzone分享成功",Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {

                }

                @Override
                public void onCancel(Platform platform, int i) {

                }
            });

        }
    }


}
