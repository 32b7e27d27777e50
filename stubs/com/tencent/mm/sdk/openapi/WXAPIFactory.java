// Stand-in for the old WeChat SDK's WXAPIFactory (billing): its IWXAPI answers every payment unpaid unless a test sets paidForTests.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    /** Only tests set this: then sendReq reports the request as accepted. */
    public static boolean paidForTests;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return appId != null;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return paidForTests && req != null;
            }
        };
    }
}
