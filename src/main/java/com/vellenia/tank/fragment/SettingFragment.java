/*
 * Shows a password screen. onCreateView inflates the layout and finds the input field and confirm
 * button, then onViewCreated attaches the click handler. Pressing confirm trims the entered text
 * and compares it with a fixed string. A match opens the advanced settings activity, and anything
 * else shows an error toast.
 */
package com.vellenia.tank.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.vellenia.olitank.ui.BaseFragment;
import com.vellenia.tank.R;
import com.vellenia.tank.activity.AdvancedSettingActivity;
import com.vellenia.tank.utils.ToastUtils;

public class SettingFragment extends BaseFragment {

    private EditText mEtPassword;
    private Button mBtnConfirm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_setting, null);
        initView(inflate);
        return inflate;
    }

    private void initView(View inflate) {
        mEtPassword = inflate.findViewById(R.id.et_pwd);
        mBtnConfirm = inflate.findViewById(R.id.btn_confirm);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener is attached here rather than in initView, which relies on onCreateView
        // having already found the button.
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming lets leading or trailing spaces around the typed code still match.
                if (mEtPassword.getText().toString().trim().equals("52381")) {
                    AdvancedSettingActivity.actionStart(requireContext());
                } else {
                    ToastUtils.shortToast(requireContext(), "Password Error!");
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
