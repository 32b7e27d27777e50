// Stand-in for Alipay's PayTask (billing): every payment comes back cancelled (unpaid) unless a test sets paidForTests.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** Only tests set this: then pay() reports success (resultStatus 9000). */
    public static boolean paidForTests;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        if (paidForTests) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "}";
        }
        return "resultStatus={6001};memo={操作已经取消。};result={}";
    }
}
