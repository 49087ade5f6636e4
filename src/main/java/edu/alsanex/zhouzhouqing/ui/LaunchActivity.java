/*
 * Splash screen locked to portrait that starts statistics and then, after one second, opens login
 * or main depending on whether a user id is stored. A UIHandler posts the delayed step and
 * onDestroy clears it, so the next screen opens only while the splash is still alive.
 */
package edu.alsanex.zhouzhouqing.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;

import edu.alsanex.zhouzhouqing.R;
import edu.alsanex.zhouzhouqing.utils.PreferencesUtils;

import java.lang.ref.WeakReference;

public class LaunchActivity extends BaseActivity {
    private ImageView iv_welcome;

    private UIHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_launch);


        //百度统计
        StatService.start(this);

        iv_welcome = (ImageView) findViewById(R.id.iv_welcome);


        showWindow();

    }

    private void showWindow() {
        showDeleayNext();
    }

    /**
     * 释放内存
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving within the second cancels the pending showNext.
        handler.removeCallbacksAndMessages(null);
        if (iv_welcome != null) {
            // Clearing the background drops the view's hold on the splash image.
            iv_welcome.setBackgroundResource(0);
        }
    }


    /**
     * 显示闪屏页，1秒后进入登录页或主页
     */
    private void showDeleayNext() {
        handler = new UIHandler(this);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showNext();
            }
        }, 1000);
    }

    private void showNext() {
        String id = PreferencesUtils.getString(mctx, "id", "");
        // A missing or empty stored id counts as logged out.
        if (TextUtils.isEmpty(id)) {
            openActivity(LoginActivity.class);
        } else {
            openActivity(MainActivity.class);
        }

        // Finishing takes the splash off the back stack, so pressing back does not return here.
        finish();
    }


    private static class UIHandler extends Handler {
        /**
         * Holds the activity only weakly; the handler serves only to post and cancel the delayed
         * step.
         */
        private WeakReference<Activity> mact;

        private UIHandler(Activity act) {
            this.mact = new WeakReference<>(act);
        }
    }


}
