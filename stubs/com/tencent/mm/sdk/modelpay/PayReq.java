// Stand-in for the old WeChat SDK's PayReq: a WeChat Pay request.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId, prepayId, packageValue, nonceStr, timeStamp, extData;
}
