/*
 * Receives the payment SDK's result intent, passes it to IWXAPI.handleIntent, which calls back
 * onResp, and finishes once handled. onCreate handles the first intent; onNewIntent handles a
 * later one delivered to an existing instance.
 */
package com.jaltavan.fcp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jaltavan.fcp.base.ThirdPartySDKConstant;
import com.jaltavan.fcp.bean.event.PaySuccess;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果：微信支付完成后回到这里，支付成功（errCode 为 0）时发出 PaySuccess，
 * 课程详情、订单列表据此刷新；处理完即关闭。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any handleIntent call; onNewIntent relies on this field being set by
        // onCreate.
        api = WXAPIFactory.createWXAPI(this, ThirdPartySDKConstant.WX_APP_PAY_ID);
        // false means the intent is not one the SDK can handle, so the activity closes instead of
        // staying as a blank screen.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent rather than the one that
        // started the activity.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Both the type and ERR_OK are required, so cancelled or failed payments and other
        // response types finish without posting an event.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(new PaySuccess());
        }
        finish();
    }
}
