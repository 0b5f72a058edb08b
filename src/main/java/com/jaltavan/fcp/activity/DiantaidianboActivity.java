/*
 * Lists the broadcast audio items of the organization id from the launching intent and plays or
 * stops them through the shared Player. onCreate finishes when the id is empty; otherwise it
 * builds the pull-to-refresh list, registers this activity as the list's listener and the
 * adapter's play and stop listener, then loads the items. After loading, the item whose file path
 * matches the Player's current one is marked as playing. Refresh and load-more gestures fetch
 * nothing; they only post a delayed message that ends the list animation after ANIMATION_TIME.
 */
package com.jaltavan.fcp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.badoo.mobile.util.WeakHandler;
import com.jaltavan.fcp.Contact;
import com.jaltavan.fcp.R;
import com.jaltavan.fcp.adapter.AudioListAdapter;
import com.jaltavan.fcp.bean.HomePageInfoRadioInfo;
import com.jaltavan.fcp.helpers.ActivityHelper;
import com.jaltavan.fcp.helpers.Player;
import com.jaltavan.fcp.service.GeneratedVoiceService;
import com.elnovik.ptm.service.SimpleListResultServiceCallBack;
import com.elnovik.ptm.utils.LogUtil;
import com.elnovik.ptm.views.wdl.WaterDropListView;

import java.util.ArrayList;
import java.util.List;

import net.qingtian.dialog.DialogUtil;

public class DiantaidianboActivity extends BaseFragmentActivity implements View.OnClickListener, WaterDropListView.IWaterDropListViewListener, AudioListAdapter.IAudioListAdapterOnClickListener {
    /**
     * Intent extra key for the organization id; an empty value closes the screen.
     */
    public static final String ORGANIZATION_ID = "ORGANIZATION_ID";
    private final int ANIMATION_TIME = 2 * 1000;// 动画时间
    private final int STOP_REFRESH = 0;
    private final int STOP_LOAD_MORE = 1;
    private WaterDropListView activity_diantaidianbo_lv;
    private AudioListAdapter mAdapter;
    private ArrayList<HomePageInfoRadioInfo> mData = new ArrayList<HomePageInfoRadioInfo>();
    /**
     * Created in the constructor, before onCreate; its messages reach the list only through the
     * gestures enabled in initEvent, so the list view exists by then.
     */
    private WeakHandler handler;
    private String id;

    public DiantaidianboActivity() {
        handler = new WeakHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case STOP_REFRESH:
                        activity_diantaidianbo_lv.stopRefresh();
                        break;
                    case STOP_LOAD_MORE:
                        activity_diantaidianbo_lv.stopLoadMore();
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getIntent().getStringExtra(ORGANIZATION_ID);
        // The else branch keeps view setup from running after finish.
        if(TextUtils.isEmpty(id)){
            DialogUtil.showToast(this,"传递数据错误");
            finish();
        }
        else{
            initView();
            initEvent();
            initData();
        }
    }

    private void initView() {
        setContentView(R.layout.activity_diantaidianbo);
        ((TextView) findViewById(R.id.layout_daohanglan_title)).setText("课程点播");
        activity_diantaidianbo_lv = (WaterDropListView) findViewById(R.id.activity_diantaidianbo_lv);
        // The adapter shares mData, so initData refills that same list and then notifies the
        // adapter.
        mAdapter = new AudioListAdapter(this, mData, 0, null);
        activity_diantaidianbo_lv.setAdapter(mAdapter);
        // Load-more is turned off, leaving only the refresh gesture.
        activity_diantaidianbo_lv.setPullLoadEnable(false);
    }

    private void initEvent() {
        findViewById(R.id.layout_daohanglan_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        activity_diantaidianbo_lv.setWaterDropListViewListener(this);
        mAdapter.setIAudioListAdapterOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
    }

    private void initData() {
        new GeneratedVoiceService().postGetBroadCastList(id,new SimpleListResultServiceCallBack<HomePageInfoRadioInfo>() {
            @Override
            public void onSuccess(List<HomePageInfoRadioInfo> t) {
                try {

                    // The list is replaced, not appended to; a null result throws here and is
                    // logged by the outer catch.
                    mData.clear();
                    mData.addAll(t);

                    try {
                        // If this lookup throws, the inner catch logs it and the list is still
                        // redrawn without a playing mark.
                        String curUrl = Player.getInstance().getCurPlayingUrl().getFile_path();
                        if (!TextUtils.isEmpty(curUrl)) {
                            // The loop stops at the first item whose path equals the current one;
                            // an item with an empty path before it shows a toast.
                            for (HomePageInfoRadioInfo homePageInfoRadioInfo : mData) {
                                if (!TextUtils.isEmpty(curUrl) && !TextUtils.isEmpty(homePageInfoRadioInfo.getFile_path())) {
                                    if (homePageInfoRadioInfo.getFile_path().equals(curUrl)) {
                                        homePageInfoRadioInfo.setPlaying(true);
                                        break;
                                    }
                                } else {
                                    Toast.makeText(DiantaidianboActivity.this, "音频文件错误", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.e("", e);
                    }
                    com.jaltavan.fcp.utils.LogUtil.LogLong("GeneratedVoiceService", t.toString());

                    mAdapter.notifyDataSetChanged();

                } catch (Exception e) {
                    LogUtil.e("", e);
                }
            }

            @Override
            public void onFailed(int responseCode, String showMessage, String detailMessage) {
                DialogUtil.showToast(DiantaidianboActivity.this, showMessage);
                ActivityHelper.goToLoginActivityIfNecessary(DiantaidianboActivity.this, showMessage);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Nothing is reloaded; the message only stops the refresh animation after 2 seconds.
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

    private void startPlay(HomePageInfoRadioInfo item) {
        try {
            LogUtil.e("播放音频：" + Contact.getVoiceUrl(item.getFile_path()));

            // Playback errors are logged and not shown to the user.
            Player.getInstance().play(item);
        } catch (Exception e) {
            LogUtil.e("", e);
        }
    }

    @Override
    public void onStopClicked() {
        try {
            //需要停止，而不只是暂停
            Player.getInstance().stop();
        } catch (Exception e) {
            LogUtil.e("", e);
        }
    }
}
