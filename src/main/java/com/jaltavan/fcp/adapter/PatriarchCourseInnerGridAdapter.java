/*
 * Binds Course entries to a grid cell. The cell shows the course picture loaded through
 * PicassoUtils with no target size, the name, the author, and a price label in which a zero price
 * reads as free.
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
import com.jaltavan.fcp.utils.PicassoUtils;
import com.elnovik.ptm.adapter.CommonAdapter;
import com.elnovik.ptm.adapter.ViewHolder;
import com.elnovik.ptm.utils.LogUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class PatriarchCourseInnerGridAdapter extends CommonAdapter<Course> {
    private Context mContext;
    DisplayImageOptions imageOptions;

    /**
     * The grid cell layout is passed to the base adapter, and the Universal Image Loader options
     * are built once here.
     */
    public PatriarchCourseInnerGridAdapter(Context context, List<Course> datas) {
        super(context, datas, R.layout.adapter_patriarch_course_inner_grid_item);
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
    public View convert(ViewHolder holder,  Course course, int position) {
        // A null course returns the cell unbound.
        if (course == null) {
            return holder.convertView;
        }
        try {
            // This uses load with no width or height, unlike the sized loadUrl calls in the list
            // adapters.
            PicassoUtils.load(MyApplication.getmContext(), course.getCourse_picture(),
                    (ImageView) holder.get(R.id.adapter_patriarch_course_inner_grid_item_iv));
            ((TextView) holder.get(R.id.adapter_patriarch_course_inner_grid_item_tv1)).setText(course.getCourse_name());
            ((TextView) holder.get(R.id.adapter_patriarch_course_inner_grid_item_tv2)).setText("作者： " + course.getCourse_author());
            // The label is decided by a price of zero, not by is_free. Example: price 0 shows "价格：
            // 免费", while a price of 30 shows "价格： " followed by 30 in Java's string form, with no
            // currency sign.
            if (course.getCourse_price() == 0){
                ((TextView) holder.get(R.id.adapter_patriarch_course_inner_grid_item_tv3)).setText("价格： " + "免费");
            }else{
                ((TextView) holder.get(R.id.adapter_patriarch_course_inner_grid_item_tv3)).setText("价格： " + course.getCourse_price());
            }
        } catch (Exception e) {
            // A failure is logged, and the cell is returned with whatever fields were already set.
            LogUtil.e("", e);
        }
        return holder.convertView;
    }
}
