package com.vellenia.olitank.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.vellenia.olitank.utils.StatusBarUtils;

/**
 * Common base of the screens: dark status bar icons over the theme's light status bar.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // True asks for dark icons; the window exists once super.onCreate has run.
        StatusBarUtils.lightStatusBar(this, true);
    }
}
