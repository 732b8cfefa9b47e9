/*
 * Guards SettingActivity behind a code typed into a text field. When confirm is pressed, the
 * trimmed input is compared with a fixed string; a match opens the activity and anything else
 * shows an error toast. Views are looked up in onCreateView and the listener is attached in
 * onViewCreated, so this order is required.
 */
package com.vellenia.olitank.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vellenia.olitank.R;
import com.vellenia.olitank.ui.BaseFragment;
import com.vellenia.olitank.ui.activities.SettingActivity;
import com.vellenia.tank.utils.ToastUtils;

/**
 * 输入密码后进入设置界面
 */
public class SettingFragment extends BaseFragment {
    private EditText mEtPassword;
    private Button mBtnConfirm;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without the container as parent.
        View view = inflater.inflate(R.layout.fragment_setting, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mEtPassword = view.findViewById(R.id.et_pwd);
        mBtnConfirm = view.findViewById(R.id.btn_confirm);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leading and trailing spaces are ignored; the comparison is otherwise exact and
                // case-sensitive.
                String trim = mEtPassword.getText().toString().trim();
                if (trim.equals("52381")) {
                    // Opened with the fragment's context; the fragment stays in place underneath.
                    SettingActivity.actionStart(requireContext());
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
