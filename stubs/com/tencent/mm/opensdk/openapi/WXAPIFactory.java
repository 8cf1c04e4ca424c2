// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk). WeChat pay is a billing service that
// can't be had here: the served SDK loads, but without the WeChat app it sends nothing and nothing
// answers. Here sendReq of a PayReq answers at once, as WeChat does, by starting the app's
// wxapi.WXPayEntryActivity, whose handleIntent gets a PayResp: unpaid (errCode -1); only a test's own
// call to answerNextPaid() makes the next answer paid (errCode 0).
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

public class WXAPIFactory {
    private static final String ERR_CODE = "stand_in_pay_errcode";
    private static final String PREPAY_ID = "stand_in_pay_prepayid";
    private static volatile boolean nextPaid;

    /** For tests only: the next pay request is answered paid. */
    public static void answerNextPaid() {
        nextPaid = true;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    /**
     * checkSignature is ignored in this stub; the SDK uses it to check the installed WeChat app's
     * signature.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                // Only pay requests are handled here, and any other request gives false; the SDK
                // hands other request types, such as sharing or sign-in, on to WeChat.
                if (!(req instanceof PayReq)) {
                    return false;
                }
                int errCode = nextPaid ? 0 : -1;
                nextPaid = false;
                String entry = context.getPackageName() + ".wxapi.WXPayEntryActivity";
                context.startActivity(new Intent().setClassName(context.getPackageName(), entry)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(ERR_CODE, errCode)
                        .putExtra(PREPAY_ID, ((PayReq) req).prepayId));
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(ERR_CODE)) {
                    return false;
                }
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra(ERR_CODE, -1);
                resp.errStr = resp.errCode == 0 ? null : "微信支付不可用";
                resp.prepayId = intent.getStringExtra(PREPAY_ID);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
