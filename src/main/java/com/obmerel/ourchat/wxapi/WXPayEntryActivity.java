/*
 * Bridges WeChat SDK callbacks into the app. The launching intent (onCreate) and any later intent
 * (onNewIntent) both go through handleIntent with this activity as handler, so onResp is the one
 * place a result is read. onReq ignores requests coming from WeChat.
 */
package com.obmerel.ourchat.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obmerel.ourchat.java.event.WxPayFinish;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat answers a pay request by starting this activity (the package's wxapi.WXPayEntryActivity):
 * the answer goes on as WxPayFinish, success 1 when paid (errCode 0), else 0, and the screen closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // A false return means the SDK did not handle the intent, so the screen closes at once
        // instead of waiting for an onResp.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the newest intent rather than the one that
        // first created the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of other types post nothing but still reach finish() below.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(new WxPayFinish(resp.errCode == 0 ? 1 : 0));
        }
        finish();
    }
}
