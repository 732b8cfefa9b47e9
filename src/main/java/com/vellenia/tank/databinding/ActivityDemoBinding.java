package com.vellenia.tank.databinding;

import android.view.LayoutInflater;
import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.vellenia.tank.R;

/**
 * View binding of activity_demo, written by hand (androidx.databinding's runtime is not served
 * here): the views DemoActivity reaches through it.
 */
public final class ActivityDemoBinding {

    private final View rootView;
    public final MaterialButton btnRegister;
    public final MaterialButton btnGetModelAndBrand;

    private ActivityDemoBinding(View rootView) {
        this.rootView = rootView;
        // A layout without one of these ids leaves that field null; nothing here checks it.
        this.btnRegister = rootView.findViewById(R.id.btn_register);
        this.btnGetModelAndBrand = rootView.findViewById(R.id.btn_getModelAndBrand);
    }

    public static ActivityDemoBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached; the root is meant for
        // setContentView(getRoot()).
        return new ActivityDemoBinding(inflater.inflate(R.layout.activity_demo, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
