/*
 * Lists a course's audio or video items, which the user can start and stop through the shared
 * Player singleton. onCreate registers on EventBus and stores the course JSON from the arguments.
 * onCreateView parses it into one HomePageInfoRadioInfo per radio or video entry, builds the
 * AudioListAdapter over mDate, and wires the listeners. PlayVoice and StopPlayVoice events toggle
 * isPlay, and refreshStartedPosition copies that flag onto the row whose file path matches the
 * player's current item. Pull-to-refresh and load-more fetch nothing; they only stop the list
 * animation through the WeakHandler after a delay. PaySuccess marks the course as bought and
 * rebuilds the adapter, and RecordLearning posts a learning record for the reported item.
 */
package com.jaltavan.fcp.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.badoo.mobile.util.WeakHandler;
import com.fasterxml.jackson.core.type.TypeReference;
import com.jaltavan.fcp.Contact;
import com.jaltavan.fcp.R;
import com.jaltavan.fcp.adapter.AudioListAdapter;
import com.jaltavan.fcp.bean.CourseDetail;
import com.jaltavan.fcp.bean.CourseDetailRadioInfo;
import com.jaltavan.fcp.bean.CourseDetailVideoInfo;
import com.jaltavan.fcp.bean.HomePageInfoRadioInfo;
import com.jaltavan.fcp.bean.RecordLearning;
import com.jaltavan.fcp.bean.event.PaySuccess;
import com.jaltavan.fcp.bean.event.PlayVoice;
import com.jaltavan.fcp.bean.event.StopPlayVoice;
import com.jaltavan.fcp.bean.result.SimpleCourseInfo;
import com.jaltavan.fcp.helpers.Player;
import com.jaltavan.fcp.service.GeneratedLearningRecordService;
import com.elnovik.ptm.bean.Response;
import com.elnovik.ptm.service.SimpleServiceCallBack;
import com.elnovik.ptm.utils.JsonUtil;
import com.elnovik.ptm.utils.LogUtil;
import com.elnovik.ptm.views.wdl.WaterDropListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：课程详情中的音频
 */
public class CourseDetailFragment2 extends BaseFragment implements View.OnClickListener, WaterDropListView.IWaterDropListViewListener, AudioListAdapter.IAudioListAdapterOnClickListener {
    private View rootView;
    private WaterDropListView fragment_course_detal_2_lv;
    private AudioListAdapter mAdapter;
    /**
     * Delay in milliseconds before a refresh or load-more animation is stopped.
     */
    private final int ANIMATION_TIME = 2000;

    /**
     * Message code that ends the pull-to-refresh animation.
     */
    private final int STOP_REFRESH = 0;

    /**
     * Message code that ends the load-more animation.
     */
    private final int STOP_LOAD_MORE = 1;

    /**
     * Built in the constructor. Its callback uses the list view, which is found later, but
     * messages are sent only from list callbacks registered in initEvent.
     */
    private WeakHandler handler;
    /**
     * Starts false and changes only on PlayVoice or StopPlayVoice events.
     */
    private boolean isPlay = false;
    /**
     * Handed to the adapter; cleared and refilled each time initData runs.
     */
    private ArrayList<HomePageInfoRadioInfo> mDate = new ArrayList<>();
    private CourseDetail courseDetail;
    /**
     * The empty default makes initData skip parsing when no argument was stored.
     */
    private String courseJson = "";
    /**
     * This key differs from the "COURSE" key that CourseDetailFragment1 reads.
     */
    public static final String COURSE_DETAIL = "COURSE_DETAIL";
    public CourseDetailFragment2() {
        handler = new WeakHandler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                // Any other message code is ignored. Returning false lets the underlying handler
                // also process the message.
                switch (msg.what) {
                    case STOP_REFRESH:
                        fragment_course_detal_2_lv.stopRefresh();
                        break;
                    case STOP_LOAD_MORE:
                        fragment_course_detal_2_lv.stopLoadMore();
                        break;
                }
                return false;
            }

        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Missing arguments throw here and are logged, leaving courseJson empty.
        try{
            courseJson = getArguments().getString(COURSE_DETAIL);
            // Always logs 0, because items are built later, in onCreateView.
            LogUtil.e("课程详情的音频数量是：" + mDate.size());
        } catch( Exception e ){
            LogUtil.e("",e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_course_detail_2, null);
        // Order matters: initView creates the adapter only if initData parsed courseDetail, and
        // initEvent needs both the list view and that adapter.
        initData();
        initView();
        initEvent();
        return rootView;
    }

    private void initData() {
        mDate.clear();//视图重建时会再次加载，先清空避免数据重复
        try {
            if(!TextUtils.isEmpty(courseJson)){
                Response<CourseDetail<SimpleCourseInfo>> result = JsonUtil.node2pojo(JsonUtil.json2node(courseJson), new TypeReference<Response<CourseDetail<SimpleCourseInfo>>>() {});
                // content_type "0" maps radio entries and "1" maps video entries. Any other value
                // leaves mDate empty and courseDetail as before, so initView sets no adapter.
                if ("0".equals((result.getBody().getCourseInfo().getContent_type()))) {
                    Response<CourseDetail<CourseDetailRadioInfo>> radioResult = JsonUtil.node2pojo(JsonUtil.json2node(courseJson), new TypeReference<Response<CourseDetail<CourseDetailRadioInfo>>>() {
                    });
                    courseDetail = radioResult.getBody();
                    for (CourseDetailRadioInfo courseDetailRadioInfo : radioResult.getBody().getVideoList()) {
                        com.jaltavan.fcp.utils.LogUtil.e("coursedetailFragment2",courseDetailRadioInfo.toString());
                        HomePageInfoRadioInfo homePageInfoRadioInfo = new HomePageInfoRadioInfo();
                        // The item name fills both the broadcast name and the file name.
                        homePageInfoRadioInfo.setBroadcast_name(courseDetailRadioInfo.getRadio_name());
                        homePageInfoRadioInfo.setIntroduction(courseDetailRadioInfo.getRadio_introduction());
                        homePageInfoRadioInfo.setFile_path(courseDetailRadioInfo.getFile_path());
                        homePageInfoRadioInfo.setFile_name(courseDetailRadioInfo.getRadio_name());
                        mDate.add(homePageInfoRadioInfo);
                        // Runs after each added item; the call after the last item scans the full
                        // list.
                        refreshStartedPosition();
                    }
                } else if ("1".equals((result.getBody().getCourseInfo().getContent_type()))) {
                    Response<CourseDetail<CourseDetailVideoInfo>> videoResult = JsonUtil.node2pojo(JsonUtil.json2node(courseJson), new TypeReference<Response<CourseDetail<CourseDetailVideoInfo>>>() {});
                    courseDetail = videoResult.getBody();
                    for (CourseDetailVideoInfo courseDetailVideoInfo : videoResult.getBody().getVideoList()) {
                        com.jaltavan.fcp.utils.LogUtil.e("coursedetailFragment2",courseDetailVideoInfo.toString());
                        HomePageInfoRadioInfo homePageInfoRadioInfo = new HomePageInfoRadioInfo();
                        homePageInfoRadioInfo.setBroadcast_name(courseDetailVideoInfo.getVideo_name());
                        homePageInfoRadioInfo.setIntroduction(courseDetailVideoInfo.getVideo_introduction());
                        homePageInfoRadioInfo.setFile_path(courseDetailVideoInfo.getFile_path());
                        homePageInfoRadioInfo.setFile_name(courseDetailVideoInfo.getVideo_name());
                        mDate.add(homePageInfoRadioInfo);
                        refreshStartedPosition();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paySuccess(PaySuccess event){
        // Set before the new adapter is created, so the adapter receives course info already
        // marked as bought.
        courseDetail.getCourseInfo().setIs_buy("yes");
        mAdapter = new AudioListAdapter(getActivity(), mDate, courseDetail.getCourseInfo().getIs_free(), courseDetail.getCourseInfo());
        fragment_course_detal_2_lv.setAdapter(mAdapter);
        fragment_course_detal_2_lv.setPullLoadEnable(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerstop(StopPlayVoice voice) {
        // Only updates the flag; rows get the new state on the next refreshStartedPosition call.
        isPlay = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerStart(PlayVoice voice) {
        isPlay = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-syncs the playing flag when the screen returns to the foreground.
        refreshStartedPosition();
    }

    private void refreshStartedPosition(){
        try{
            HomePageInfoRadioInfo hriri = Player.getInstance().getCurPlayingUrl();
            for (HomePageInfoRadioInfo homePageInfoRadioInfo : mDate) {
                // Matches on file path and skips empty paths. Only the first matching row is
                // updated; other rows keep whatever flag they had.
                if (!TextUtils.isEmpty(homePageInfoRadioInfo.getFile_path()) && null != hriri && homePageInfoRadioInfo.getFile_path().equals(hriri.getFile_path())) {
                    homePageInfoRadioInfo.setPlaying(isPlay);
                    break;
                }
            }
        } catch( Exception e ){
            LogUtil.e("",e);
        }
    }

    private void initView() {
        fragment_course_detal_2_lv = (WaterDropListView) rootView.findViewById(R.id.fragment_course_detal_2_lv);
        if (courseDetail != null) {
            mAdapter = new AudioListAdapter(getActivity(), mDate, courseDetail.getCourseInfo().getIs_free(), courseDetail.getCourseInfo());
            fragment_course_detal_2_lv.setAdapter(mAdapter);
        }
        // Load-more stays off, since all items come from the single JSON argument.
        fragment_course_detal_2_lv.setPullLoadEnable(false);
    }

    private void initEvent() {
        fragment_course_detal_2_lv.setWaterDropListViewListener(this);
        if (mAdapter != null) {
            mAdapter.setIAudioListAdapterOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh() {
        // Nothing is reloaded; the refresh animation just stops after 2000 ms.
        handler.sendEmptyMessageDelayed(STOP_REFRESH, ANIMATION_TIME);
    }

    @Override
    public void onLoadMore() {
        handler.sendEmptyMessageDelayed(STOP_LOAD_MORE, ANIMATION_TIME);
    }

    @Override
    public void onStartClicked(HomePageInfoRadioInfo item) {
        startPlay(item);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recordLearning(RecordLearning event) {
        GeneratedLearningRecordService recordLearningService = new GeneratedLearningRecordService();
        // Sends the course id and broadcast id as strings together with the item name. Both the
        // success and failure results are ignored.
        recordLearningService.postGetCourseLearningRecord(String.valueOf(courseDetail.getCourseInfo().getCourse_id()), String.valueOf(event.getItem().getBroadcast_id()),event.getItem().getBroadcast_name(), new SimpleServiceCallBack<String>() {

            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onFailed(int responseCode, String showMessage, String detailMessage) {

            }
        });
    }

    private void recordLearning(HomePageInfoRadioInfo item){
    }

    private void startPlay(HomePageInfoRadioInfo item) {
        try {
            // Only the log line builds the full URL; the player is given the item itself.
            LogUtil.e("播放音频：" + Contact.getVoiceUrl((item.getFile_path())));
            Player.getInstance().play(item);
        } catch( Exception e ){
            LogUtil.e("",e);
        }
    }

    @Override
    public void onStopClicked() {
        try {
            // Stops the shared player whichever row was tapped; any exception is only logged.
            Player.getInstance().stop();
        } catch( Exception e ){
            LogUtil.e("",e);
        }
    }
}
