/*
 * Binds Course entries to a course list row. The thumbnail is loaded through PicassoUtils at 90×60
 * dp, converted to pixels. The row also shows the name, the author, a price label chosen by
 * is_free, and the sign-up count.
 */
package com.jaltavan.fcp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavan.fcp.MyApplication;
import com.jaltavan.fcp.R;
import com.jaltavan.fcp.bean.Course;
import com.jaltavan.fcp.utils.DisplayUtil;
import com.jaltavan.fcp.utils.PicassoUtils;
import com.elnovik.ptm.adapter.CommonAdapter;
import com.elnovik.ptm.adapter.ViewHolder;
import com.elnovik.ptm.utils.LogUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class CourseListListAdapter extends CommonAdapter<Course> {
    private Context mContext;
    DisplayImageOptions imageOptions;

    /**
     * The row layout resource is fixed here. The Universal Image Loader options are built once per
     * adapter.
     */
    public CourseListListAdapter(Context context, List<Course> datas) {
        super(context, datas, R.layout.adapter_course_list_list_item);
        mContext = context;
        //Universalimageloader图片缓存库
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)         // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)           // 设置下载的图片是否缓存在SD卡中
                .showImageOnLoading(R.drawable.app_logo)//设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.app_logo)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.app_logo)  //设置图片加载或解码过程中发生错误显示的图片
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
                .considerExifParams(true)             //是否考虑JPEG图像EXIF参数（旋转，翻转）
                .resetViewBeforeLoading(true)    // 设置图片在下载前是否重置，复位
                .build();//构建完成
    }

    @Override
    public View convert(ViewHolder holder, final Course course, int position) {
        // Sizes come from the application context rather than mContext, and are computed on each
        // bind.
        int mWidth = DisplayUtil.dp2px(MyApplication.getmContext(),90);
        int mHeight = DisplayUtil.dp2px(MyApplication.getmContext(),60);
        // A null course returns the row without touching its views.
        if (course == null) {
            return holder.convertView;
        }
        try {
            PicassoUtils.loadUrl(MyApplication.getmContext(), course.getCourse_picture(),mWidth,mHeight,
                    (ImageView) holder.get(R.id.adapter_patriarch_course_list_list_item_iv));
            // is_free 0 shows "免费" (free), and 1 shows "￥:" followed by the course price. Any
            // other value leaves the price text as it was before this bind.
            if (course.getIs_free()==0){
                ((TextView) holder.get(R.id.adapter_course_list_list_item_tv3)).setText("免费");
            }else if (course.getIs_free()==1){
                ((TextView) holder.get(R.id.adapter_course_list_list_item_tv3)).setText("￥:" +course.getCourse_price());
            }

            ((TextView) holder.get(R.id.adapter_course_list_list_item_tv1)).setText(course.getCourse_name());
            ((TextView) holder.get(R.id.adapter_course_list_list_item_tv2)).setText("作者:" + course.getCourse_author());
            ((TextView) holder.get(R.id.adapter_course_list_list_item_tv4)).setText("报名" + course.getSale_num() + "人");
        } catch (Exception e) {
            // Any failure is logged, so a row can end up partly bound.
            LogUtil.e("", e);
        }
        return holder.convertView;
    }
}
