/*
 * Drives a verification-code button through a countdown: while running it is unclickable, grey and
 * shows the remaining seconds, and on finish it gets the retry text, becomes clickable again and
 * regains its normal background.
 */
package com.taldatec.sea.login.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;

import com.taldatec.sea.R;

/**
 * @ClassName: MyCountDownTimer
 * @desc:倒计手机验证码倒计时
 */

public class MyCountDownTimer extends CountDownTimer {

    private Button btn;
    private String content;

    public MyCountDownTimer(Button btn, long millisInFuture, long countDownInterval,String content) {
        super(millisInFuture, countDownInterval);
        this.btn = btn;
        this.content = content;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        btn.setClickable(false);
        // Whole seconds are truncated, so 59400 ms left shows 59 followed by content; the white
        // span then covers the first two characters, which are the digits while the count has two
        // of them.
        btn.setText(millisUntilFinished / 1000 + content);
        SpannableString spannableString = new SpannableString(btn.getText().toString());
        ForegroundColorSpan span = new ForegroundColorSpan(Color.WHITE);
        spannableString.setSpan(span, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        btn.setText(spannableString);
        btn.setBackgroundResource(R.drawable.lksea_shape_btn_grey_bg);
        btn.setAllCaps(false);
    }

    @Override
    public void onFinish() {
        btn.setText(R.string.lksea_againverfication);
        btn.setClickable(true);
        btn.setBackgroundResource(R.drawable.lksea_shape_btn_bg);
    }
}
