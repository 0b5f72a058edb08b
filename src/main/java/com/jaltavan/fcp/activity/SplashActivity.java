/*
 * Shows the splash layout for one second, then opens the main screen if the user is logged in or
 * the login screen if not. The delay is an ENTER_MAIN message posted to a Handler. onDestroy
 * clears pending messages, so a splash closed early never launches the next screen.
 */
package com.jaltavan.fcp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.jaltavan.fcp.R;
import com.jaltavan.fcp.UserHolder;
import com.elnovik.ptm.utils.LogUtil;

public class SplashActivity extends BaseFragmentActivity {

    private final int ENTER_MAIN = 0;
    private final int ENTER_GUIDE = 1;
    /**
     * Created during field initialization on the main thread, so it is bound to the main looper
     * and handles its messages there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ENTER_MAIN:
                    LogUtil.i("enterMain");
                    enterMain();
                    handler.removeCallbacksAndMessages(null);
                    break;
                case ENTER_GUIDE:
                    LogUtil.i("enterGuide");
                    enterGuide();
                    handler.removeCallbacksAndMessages(null);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // One message with a 1000 ms delay. handleMessage runs enterMain when it arrives and then
        // clears the queue.
        handler.sendEmptyMessageDelayed(ENTER_MAIN, 1000);

    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initView() {
        setContentView(R.layout.activity_splash);
    }


    public void enterMain() {
        // Both branches finish the splash, so pressing back cannot return to it.
        if (UserHolder.getInstance().isLogined()) {
            // 进入到主界面
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }

    public void enterGuide() {
    }

}
