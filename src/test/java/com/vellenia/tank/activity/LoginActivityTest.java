package com.vellenia.tank.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.vellenia.AppTestBase;
import com.vellenia.tank.MainActivity;
import com.vellenia.tank.R;
import com.vellenia.tank.utils.MD5Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestBase {

    /**
     * Starts a new login screen on each call, fills both fields and taps login, leaving the caller
     * to wait for any network answer.
     */
    private LoginActivity signIn(String account, String password) {
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void registeredAccountOpensMainScreen() {
        // The account is stored with the MD5 of the password, and the cloud only answers 200 when
        // the posted password equals it, so the app must send the hash.
        cloud.addAccount("driver@mail.example", MD5Utils.md5("s3cret"));
        LoginActivity login = signIn("driver@mail.example", "s3cret");
        waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordIsRefusedAndEmptyFieldIsNotSent() {
        cloud.addAccount("driver@mail.example", MD5Utils.md5("s3cret"));
        LoginActivity login = signIn("driver@mail.example", "guess");
        // The refusal arrives asynchronously, so the test waits for a toast before reading it.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Login failed", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Clears the earlier toast so the next check sees only the new one.
        ShadowToast.reset();
        signIn("driver@mail.example", "");
        // Checked without waiting, because the empty-field message shows at once on the tap.
        assertEquals("Please enter account and password", ShadowToast.getTextOfLatestToast());
        // Only the first, wrong-password login reached the cloud, and the empty one was never
        // sent.
        assertEquals(1, cloud.paths().size());
    }
}
