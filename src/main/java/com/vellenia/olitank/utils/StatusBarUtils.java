/*
 * Adjusts an activity's status bar on Android 6.0 (VERSION_CODES.M) and later, and does nothing on
 * older versions. fitSystemBar lets the layout extend under a transparent status bar while keeping
 * insets stable. lightStatusBar toggles only the flag that gives dark status-bar icons for light
 * backgrounds. The two-argument fitSystemBar applies the same settings as the one-argument form,
 * which turn dark icons on, and then reads the flags back to keep or clear that bit.
 */
package com.vellenia.olitank.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * @Description: 状态栏处理工具类
 */
public class StatusBarUtils {

    public static void fitSystemBar(Activity activity) {

        // 将主界面显示于状态栏之下
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = activity.getWindow();
            // LAYOUT_FULLSCREEN draws content beneath the status bar and LAYOUT_STABLE keeps the
            // insets fixed. In this form LIGHT_STATUS_BAR always selects dark icons.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            // setStatusBarColor takes effect only when the window draws the bar background and the
            // translucent-status flag is cleared, so both flags are changed before the colour is
            // set.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 设置全透明
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public static void fitSystemBar(Activity activity, boolean lightStatusBar) {

        // 将主界面显示于状态栏之下
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = activity.getWindow();
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 设置全透明
            window.setStatusBarColor(Color.TRANSPARENT);

            // The flags just set are read back so that only the light bit changes. Passing false
            // clears it, which gives light icons on the transparent bar.
            int ui = decorView.getSystemUiVisibility();
            if (lightStatusBar) {
                ui = ui | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                ui = ui & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            decorView.setSystemUiVisibility(ui);
        }
    }

    public static void lightStatusBar(Activity activity, boolean lightStatusBar) {

        // 黑色状态栏字体
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            // Reading and then masking keeps every other flag already on the decor view, such as
            // the layout flags set by fitSystemBar.
            int systemUiVisibility = decorView.getSystemUiVisibility();
            if (lightStatusBar) {
                // Black status bar
                systemUiVisibility = systemUiVisibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                // The ~ inverts the mask, so the AND clears only the light-status-bar bit.
                systemUiVisibility = systemUiVisibility & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            decorView.setSystemUiVisibility(systemUiVisibility);
        }
    }
}
