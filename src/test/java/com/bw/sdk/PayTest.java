/*
 * Drives both payment paths from a Unity message to the Unity answer. WeChat answers return as an
 * intent replayed into WXPayEntryActivity. Alipay runs payV2 off the main thread, so its tests
 * poll with awaitUnity. The PaidPayTask shadow swaps in a successful Alipay result for one test.
 */
package com.bw.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.bw.fight.life.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayTest extends AppTest {
    /**
     * Every value is a string; the bad-JSON test renames the sign key to make the order invalid.
     */
    static final String ORDER = "{\"appid\":\"wx1\",\"partnerid\":\"p1\",\"prepayid\":\"pp1\",\"package\":\"Sign=WXPay\","
            + "\"noncestr\":\"n1\",\"timestamp\":\"1700000000\",\"sign\":\"s1\",\"payid\":\"P1\"}";

    /**
     * Alipay as it answers a payment that went through.
     */
    @Implements(PayTask.class)
    public static class PaidPayTask {
        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean showLoading) {
            Map<String, String> result = new HashMap<>();
            // Status 9000 is reported as code 0, with the result text appended to the answer.
            result.put("resultStatus", "9000");
            result.put("result", "paid " + orderInfo);
            return result;
        }
    }

    static void deliverToEntryActivity(Intent intent) {
        // Replays an intent into the entry activity the way WeChat would start it.
        Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup();
        idle();
    }

    @Test
    public void wxpayAnswerComesBackThroughEntryActivity() {
        startWithConsent();
        send("wxpay_pay;" + ORDER);
        // The pay request starts the entry activity directly, and delivering that intent yields
        // code -2.
        Intent answer = nextStarted();
        assertEquals("com.bw.fight.life.wxapi.WXPayEntryActivity", answer.getComponent().getClassName());
        deliverToEntryActivity(answer);
        assertEquals(List.of("wxpay_pay_ret;-2;user left without paying"), unity());
    }

    @Test
    public void wxpayPaidAnswersPayid() {
        startWithConsent();
        // An answer with error code 0 reports its ext data after the code.
        deliverToEntryActivity(new Intent().putExtra(WXAPIFactory.EXTRA_ERR_CODE, 0).putExtra(WXAPIFactory.EXTRA_EXT_DATA, "P1"));
        assertEquals(List.of("wxpay_pay_ret;0;P1"), unity());
    }

    @Test
    public void wxpayBadJsonAnswersError() {
        startWithConsent();
        // With sign renamed, the error text names the missing key; a message with no order part
        // fails with End of input.
        send("wxpay_pay;" + ORDER.replace("\"sign\"", "\"sig\""));
        send("wxpay_pay");
        List<String> answers = unity();
        assertEquals(2, answers.size());
        assertTrue(answers.get(0), answers.get(0).startsWith("wxpay_pay_ret;1;") && answers.get(0).contains("sign"));
        assertTrue(answers.get(1), answers.get(1).startsWith("wxpay_pay_ret;1;End of input"));
    }

    @Test
    public void alipayUnpaidAnswersStatus() throws InterruptedException {
        startWithConsent();
        send("alipay_pay;app_id=2021&biz_content=x");
        // The stub PayTask answers 6001 for any non-empty order, which is reported with code 1.
        assertEquals(List.of("alipay_pay_ret;1;6001"), awaitUnity());
    }

    @Test
    public void alipayWithoutOrderPaysEmptyOrder() throws InterruptedException {
        startWithConsent();
        send("alipay_pay");
        // Status 4000 is the stub's answer to an empty order, so a bare message reaches payV2 as
        // an empty string.
        assertEquals(List.of("alipay_pay_ret;1;4000"), awaitUnity());
    }

    @Test
    @Config(shadows = PaidPayTask.class)
    public void alipayPaidAnswersResult() throws InterruptedException {
        startWithConsent();
        send("alipay_pay;app_id=2021&biz_content=x");
        assertEquals(List.of("alipay_pay_ret;0;paid app_id=2021&biz_content=x"), awaitUnity());
    }
}
