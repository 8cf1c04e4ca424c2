// Stand-in for the WeChat open SDK's answer base (see openapi.WXAPIFactory): errCode 0 is success.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;

    public abstract int getType();
}
