package com.vellenia.tank.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vellenia.AppTestBase;
import com.vellenia.tank.R;
import com.vellenia.tank.utils.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

public class DemoActivityTest extends AppTestBase {

    /**
     * Waits until at least count entries exist under the network log tag and returns the count-th
     * message, counting from 1, so each button's answer is read by its position.
     */
    private String answer(int count) {
        waitFor(() -> ShadowLog.getLogsForTag("网络").size() >= count);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("网络");
        return logs.get(count - 1).msg;
    }

    @Test
    public void cloudCallsReachTheServerAndLogItsAnswers() {
        // The template goes straight into the cloud's in-memory list, so the later all-templates
        // call has a record with model FH16 to return.
        cloud.templates().add(com.google.gson.JsonParser.parseString(
                "{\"brand\":\"Volvo\",\"model\":\"FH16\",\"volume\":400,\"spare1\":\"0\"}").getAsJsonObject());
        DemoActivity demo = start(DemoActivity.class);

        demo.findViewById(R.id.btn_getCode).performClick();
        assertTrue(answer(1).contains("\"200\""));
        // The code request answers with a JSESSIONID Set-Cookie header, and the app must store it
        // under Cookie before register and login run.
        waitFor(() -> SPUtils.get("Cookie", "").startsWith("JSESSIONID="));

        demo.findViewById(R.id.btn_register).performClick();
        assertTrue(answer(2).contains("\"200\""));

        demo.findViewById(R.id.btn_login).performClick();
        assertTrue(answer(3).contains("\"200\""));

        demo.findViewById(R.id.btn_getModelAndBrand).performClick();
        assertTrue(answer(4).contains("FH16"));

        // Exactly four requests are expected, in click order, so any retry or extra call fails
        // this check.
        assertEquals(java.util.Arrays.asList("/app/sendCode_1", "/app/registerWithAll", "/app/login",
                "/app/dataCarTank/all"), cloud.paths());
    }
}
