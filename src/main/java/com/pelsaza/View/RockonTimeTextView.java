/*
 * Countdown text view: setTimeStart disables the view and starts a Handler loop that shows the
 * remaining seconds once a second. When the count reaches zero, the loop restores the prompt text
 * and enables the view again.
 */
package com.pelsaza.View;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;
import android.widget.Toast;

/**
 *  获取验证码文本框计时器
 */

public class RockonTimeTextView extends TextView {
    /**
     * Runs the countdown runnable. Built with no looper argument, so it uses the looper of the
     * thread that constructs the view.
     */
    Handler  mhandler = new Handler() ;
    int secondsLeft;
    private Context context;
    public RockonTimeTextView(Context context) {
        super(context);
        this.context = context;
    }

    public RockonTimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public RockonTimeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RockonTimeTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    /**
     * A value of zero or below is still stored, but only shows a toast and leaves the view
     * enabled.
     */
    public void setTimeStart(int time){//定时的秒数
        secondsLeft = time ;
        if(secondsLeft>0){
            this.setEnabled(false);
            mhandler.post(runnable);
        }else {
            Toast.makeText(context, "必须设置大于0的数字", Toast.LENGTH_SHORT).show();

        }
    }
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The count drops before it is shown, so setTimeStart(3) shows 2s and then 1s, one
            // second apart, then resets at zero.
            secondsLeft = secondsLeft - 1 ;
            if(secondsLeft>0){
                mhandler.postDelayed(this, 1000);
                RockonTimeTextView.this.setText(secondsLeft+"s");
            }else {
                mhandler.removeCallbacks(this);
                RockonTimeTextView.this.setText("获取验证码");
                RockonTimeTextView.this.setEnabled(true);
            }
        }
    };
}
