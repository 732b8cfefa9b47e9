/*
 * Gates app start on Bluetooth, location services and runtime permissions, then opens
 * LoginActivity. Each onResume calls openBluetooth, which either sends the user to a system screen
 * or checks permissions. Results come back through onActivityResult and
 * onRequestPermissionsResult, which call openBluetooth again or finish. Once everything is
 * granted, a one-second delayed handler message leads to navigation. mResultHandled is shared by
 * the result callbacks and onResume.
 */
package com.vellenia.tank.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.vellenia.tank.R;

public class BlankActivity extends AppCompatActivity {
    /**
     * Request codes route results: the Bluetooth and location codes are matched in
     * onActivityResult, the permission code in onRequestPermissionsResult, so they only need to
     * differ from each other.
     */
    private static final int REQUEST_ENABLE_BT = 11; // 请求打开蓝牙
    private static final int PERMISSION_REQUEST_CODE = 1234;
    private static final int REQUEST_LOCATION_SETTINGS = 22;
    // set when a result handler has already gone on with the start, so the onResume that
    // follows it does not start it a second time
    private boolean mResultHandled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blank);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Result callbacks run before onResume, so when one has already moved on or finished, this
        // skips a second pass through the checks.
        if (!mResultHandled) {
            openBluetooth();
        }
        // Cleared on every resume so a later return to the screen, for example from the
        // background, runs the checks again.
        mResultHandled = false;
    }

    // 打开蓝牙
    private void openBluetooth() {
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        // Checks run in a fixed order, Bluetooth, then location, then permissions, and each step
        // re-enters here after its system screen returns.
        if (!defaultAdapter.isEnabled()) {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(intent, REQUEST_ENABLE_BT);
        } else {
            if (isLocationEnable(this)) {
                // Below API 21 nothing further happens and the screen stays without navigating.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    openPermission();
            } else {
                // 跳转到定位服务页面
                setLocationService();
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void openPermission() {
        //请求权限
        if (checkPermissionAllGranted(

                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.BLUETOOTH,
                android.Manifest.permission.BLUETOOTH_ADMIN,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        )) {
            // Every permission is already held, so the dialog is skipped and the same one-second
            // delayed navigation as a granted request follows.
            handler.sendEmptyMessageDelayed(0, 1000);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{
                    android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION,
                    android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.BLUETOOTH,
                    android.Manifest.permission.BLUETOOTH_ADMIN,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            }, PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * 判断是否同意所有权限
     */
    private boolean checkPermissionAllGranted(String... permissions) {
        for (String permission : permissions) {
            // Returns false at the first permission not granted; an empty argument list returns
            // true.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                // 只要有一个权限没有被授予, 则直接返回 false
                return false;
            }
        }
        return true;
    }
    /**
     * Only what 0 is acted on; it is sent with a one-second delay and ends in navigation.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                navigation();
            }
        }
    };

    /**
     * 判斷定位服務是否開啟
     *
     * @param context
     * @return true 表示开启
     */
    private static boolean isLocationEnable(Context context) {
        boolean result = false;
        // Location counts as on when either the GPS or the network provider is enabled; a null
        // LocationManager counts as off.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (gps || network) {
                result = true;
            }
        }
        return result;
    }

    // 打开定位
    private void setLocationService() {
        Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(locationIntent, REQUEST_LOCATION_SETTINGS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Set before branching so the following onResume skips openBluetooth, even when this call
        // finishes the activity.
        mResultHandled = true;
        if (requestCode == REQUEST_ENABLE_BT) {
            // -1 and 0 are Activity.RESULT_OK and RESULT_CANCELED; on OK openBluetooth runs again
            // and now passes the Bluetooth check.
            if (resultCode == -1) {
                openBluetooth();
            }
            if (resultCode == 0) {
                //未打开蓝牙
                finish();
            }
        } else if (requestCode == REQUEST_LOCATION_SETTINGS) {
            // The result code is ignored and location is re-read; while it stays off the settings
            // screen opens again.
            if (isLocationEnable(this)) {
                //定位已打开的处理
                openBluetooth();
            } else {
                setLocationService();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            mResultHandled = true;
            boolean granted = true;
            // Stops at the first denied entry; an empty grantResults array leaves granted true and
            // leads to navigation.
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }

            if (granted) {
                handler.sendEmptyMessageDelayed(0, 1000);
            } else {
                finish();
            }
        }
    }

    private void navigation() {
        startActivity(new Intent(BlankActivity.this, LoginActivity.class));
        // Finishing removes this screen from the back stack, so Back from the login screen does
        // not return to the checks.
        finish();
    }
}
