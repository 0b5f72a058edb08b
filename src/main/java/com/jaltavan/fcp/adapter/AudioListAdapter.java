/*
 * Binds each HomePageInfoRadioInfo to a row that shows its name and a play or pause icon, and
 * handles taps on that row. A tap acts only when the course is free (mIsFree 0) or bought (mIsFree
 * 1 and is_buy "yes"). The tap first copies the base list mList into mDatas. A name ending in mp3
 * then toggles play state through start, hands mDatas and the position to VoicePlayerActivity, and
 * redraws the icons. Any other extension opens PlayVedioActivity instead. Both routes post a
 * RecordLearning event carrying the tapped item.
 */
package com.jaltavan.fcp.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltavan.fcp.R;
import com.jaltavan.fcp.activity.PlayVedioActivity;
import com.jaltavan.fcp.activity.VoicePlayerActivity;
import com.jaltavan.fcp.bean.Course;
import com.jaltavan.fcp.bean.HomePageInfoRadioInfo;
import com.jaltavan.fcp.bean.RecordLearning;
import com.elnovik.ptm.adapter.CommonAdapter;
import com.elnovik.ptm.adapter.ViewHolder;
import com.elnovik.ptm.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AudioListAdapter extends CommonAdapter<HomePageInfoRadioInfo> {
    private Context mContext;
    private Course mCourse;
    /**
     * 0 means free and 1 means a purchase check is needed; with any other value a tap does
     * nothing.
     */
    private int mIsFree;
    /**
     * A copy of mList taken on each tap, so the player and the learning record see the list as it
     * stood at tap time.
     */
    private ArrayList<HomePageInfoRadioInfo> mDatas = new ArrayList<>();

    /**
     * Optional; when it is null, start only changes the playing flags.
     */
    private IAudioListAdapterOnClickListener mIAudioListAdapterOnClickListener;

    public AudioListAdapter(Context context, List<HomePageInfoRadioInfo> datas, int isFree, Course course) {
        super(context, datas, R.layout.adapter_diantaidianbo_list_item);
        mContext = context;
        this.mCourse = course;
        this.mIsFree = isFree;
    }

    @Override
    public View convert(final ViewHolder holder, final HomePageInfoRadioInfo item, final int position) {

        // A null item gets no text, icon or click handler.
        if (item == null) {
            return holder.convertView;
        }
        try {
            final TextView nameTv = (TextView) holder.get(R.id.adapter_diantaidianbo_list_item_name);
            nameTv.setText(item.getShowName());
            // The icon follows the item's playing flag, which start toggles and
            // notifyDataSetChanged redraws.
            if (item.isPlaying()) {
                ((ImageView) holder.get(R.id.adapter_diantaidianbo_list_item_icon)).setImageResource(R.drawable.player_btn_pause_normal);
            } else {
                ((ImageView) holder.get(R.id.adapter_diantaidianbo_list_item_icon)).setImageResource(R.drawable.player_btn_play_normal);
            }
            holder.get(R.id.adapter_diantaidianbo_list_item_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mIsFree == 0) {
                        // Either branch leaves mDatas holding exactly the current mList items.
                        if (mDatas.size() > 0) {
                            mDatas.clear();
                            mDatas.addAll(mList);
                        } else {
                            mDatas.addAll(mList);
                        }
                        // Takes the text after the last dot and lowercases it, e.g. "Lesson1.MP3"
                        // gives "mp3". A name with no dot makes lastIndexOf return -1, so the
                        // whole name is used, e.g. "intro"; that goes to the video branch. An
                        // empty name gives an empty type, and nothing happens.
                        String mFileType = item.getShowName().substring(item.getShowName().lastIndexOf(".") + 1, item.getShowName().length()).toLowerCase();
                        if (!TextUtils.isEmpty(mFileType) && mFileType.equals("mp3")) {

                            // start runs before notifyDataSetChanged so that the redraw already
                            // shows the toggled icon.
                            start(item);
                            new VoicePlayerActivity().getInstance(mContext, mDatas, position);
                            notifyDataSetChanged();
                            //发布消息，记录学员学习记录
                            RecordLearning recordLearning = new RecordLearning();
                            // position indexes the fresh copy of mList, so it picks the same item
                            // as the tapped row.
                            recordLearning.setItem(mDatas.get(position));
                            EventBus.getDefault().post(recordLearning);
                        } else if (!TextUtils.isEmpty(mFileType)) {
                            // The video screen receives the title and the file path under the keys
                            // VEDIO_TITLE and VEDIO_URL.
                            Intent i = new Intent(mContext, PlayVedioActivity.class);
                            i.putExtra("VEDIO_TITLE", item.getShowName());
                            i.putExtra("VEDIO_URL", item.getFile_path());
                            mContext.startActivity(i);
                            RecordLearning recordLearning = new RecordLearning();
                            recordLearning.setItem(mDatas.get(position));
                            EventBus.getDefault().post(recordLearning);
                        }
                    } else if (mIsFree == 1) {

                        // is_buy must be exactly "yes"; a null, empty or other value shows a toast
                        // asking the user to buy the course first.
                        if(!TextUtils.isEmpty(mCourse.getIs_buy()) && mCourse.getIs_buy().equals("yes")){
                            if (mDatas.size() > 0) {
                                mDatas.clear();
                                mDatas.addAll(mList);
                            } else {
                                mDatas.addAll(mList);
                            }
                            String mFileType = item.getShowName().substring(item.getShowName().lastIndexOf(".") + 1, item.getShowName().length()).toLowerCase();
                            if (!TextUtils.isEmpty(mFileType) && mFileType.equals("mp3")) {
                                start(item);
                                new VoicePlayerActivity().getInstance(mContext, mDatas, position);
                                notifyDataSetChanged();
                                //发布消息，记录学员学习记录
                                RecordLearning recordLearning = new RecordLearning();
                                recordLearning.setItem(mDatas.get(position));
                                EventBus.getDefault().post(recordLearning);
                            } else if (!TextUtils.isEmpty(mFileType)) {
                                Intent i = new Intent(mContext, PlayVedioActivity.class);
                                i.putExtra("VEDIO_TITLE", item.getShowName());
                                i.putExtra("VEDIO_URL", item.getFile_path());
                                mContext.startActivity(i);
                                RecordLearning recordLearning = new RecordLearning();
                                recordLearning.setItem(mDatas.get(position));
                                EventBus.getDefault().post(recordLearning);
                            }
                        }else{
                            Toast.makeText(mContext,"请先购买课程再进行学习",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        } catch (Exception e) {
            // A failure while binding is only logged, and the row is still returned.
            LogUtil.e("", e);
        }
        return holder.convertView;
    }

    /**
     * Looks up the item in mList by position; an out-of-range index throws, which is caught and
     * logged.
     */
    public void start(int position) {
        try {
            HomePageInfoRadioInfo item = mList.get(position);
            start(item);
        } catch (Exception e) {
            LogUtil.e("", e);
        }
    }

    /**
     * The matching item (by equals) has its flag flipped and every other item is set to not
     * playing. Items with an empty file path are skipped and keep their flag. If the given item
     * has no path, nothing changes and no callback runs. Example: tapping the item that is playing
     * sets it to false and calls onStopClicked; tapping a different item sets it to true, clears
     * the rest and calls onStartClicked.
     */
    public void start(HomePageInfoRadioInfo item) {
        try {
            for (HomePageInfoRadioInfo homePageInfoRadioInfo : mList) {
                if (TextUtils.isEmpty(homePageInfoRadioInfo.getFile_path()) || TextUtils.isEmpty(item.getFile_path())) {
                    continue;
                }
                if (homePageInfoRadioInfo.equals(item)) {
                    homePageInfoRadioInfo.setPlaying(!homePageInfoRadioInfo.isPlaying());
                } else {
                    homePageInfoRadioInfo.setPlaying(false);
                }
            }
            if (TextUtils.isEmpty(item.getFile_path())) {
                return;
            }
            // The item's flag after the loop decides which callback runs.
            if (item.isPlaying()) {
                if (mIAudioListAdapterOnClickListener != null) {
                    mIAudioListAdapterOnClickListener.onStartClicked(item);
                }
            } else {
                if (mIAudioListAdapterOnClickListener != null) {
                    mIAudioListAdapterOnClickListener.onStopClicked();
                }
            }
        } catch (Exception e) {
            LogUtil.e("", e);
        }
    }


    public IAudioListAdapterOnClickListener getIAudioListAdapterOnClickListener() {
        return mIAudioListAdapterOnClickListener;
    }

    public void setIAudioListAdapterOnClickListener(IAudioListAdapterOnClickListener mIAudioListAdapterOnClickListener) {
        this.mIAudioListAdapterOnClickListener = mIAudioListAdapterOnClickListener;
    }

    public interface IAudioListAdapterOnClickListener {
        void onStartClicked(HomePageInfoRadioInfo item);

        void onStopClicked();
    }
}
