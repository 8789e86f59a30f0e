/*
 * Drives CouponCenterActivity under Robolectric with a new account per test, each test signing up
 * a different phone number. open builds the activity and drains the main looper. redeem types a
 * code, clicks exchange and waits for the result label. close runs after each test and takes the
 * activity through pause, stop and destroy unless a test has set the controller to null.
 */
package com.aldero.main.view.activity;

import static com.aldero.store.TestAccount.signUp;
import static com.aldero.store.TestAccount.type;
import static com.aldero.store.TestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.aldero.store.R;
import com.aldero.store.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Coupons: redeeming codes and recharging coins. */
@RunWith(RobolectricTestRunner.class)
public class CouponCenterActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<CouponCenterActivity> controller;
    private CouponCenterActivity coupons;

    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Sign-up must come before the activity is built, and idling the looper lets the balance and
     * views settle before the first assertion.
     */
    private void open(String phone) throws Exception {
        signUp(phone, "secret", "Neo");
        controller = Robolectric.buildActivity(CouponCenterActivity.class).setup();
        coupons = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) coupons.findViewById(id)).getText().toString();
    }

    private void redeem(String code, int answer) throws Exception {
        ((TextView) coupons.findViewById(R.id.tv_exchange)).setText("");
        type(coupons, R.id.edit_input_code, code);
        coupons.findViewById(R.id.btn_exchange).performClick();
        waitUntil(() -> text(R.id.tv_exchange).length() > 0);
        assertEquals(app.getString(answer), text(R.id.tv_exchange));
    }

    @Test
    public void aKnownCodeAddsItsCoinsOnceAndAnUnknownOneIsRefused() throws Exception {
        open("13800000021");
        assertEquals("0", text(R.id.edit_amount));
        redeem("GIFT-0300-2016-VRST", R.string.exchange_text_success);
        waitUntil(() -> text(R.id.edit_amount).equals("300"));
        // Redeeming the same code again must be answered as already used, and the balance checked
        // after the unknown code is still 300, so neither of the two later calls added coins.
        redeem("GIFT-0300-2016-VRST", R.string.exchange_text_havechanged);
        redeem("ABCD-EFGH-IJKL-MNOP", R.string.exchange_text_not_exist);
        assertEquals("300", text(R.id.edit_amount));
    }

    @Test
    public void aDashTypedAfterTheFirstCharacterIsDropped() throws Exception {
        open("13800000023");
        EditText code = (EditText) coupons.findViewById(R.id.edit_input_code);
        code.setText("A");
        // Appending a dash after one character must leave the text at A and the cursor at position
        // 1.
        code.append("-");
        assertEquals("A", code.getText().toString());
        assertEquals(1, code.getSelectionEnd());
    }

    @Test
    public void anAnswerArrivingAfterTheScreenClosedIsDropped() throws Exception {
        open("13800000024");
        type(coupons, R.id.edit_input_code, "ABCD-EFGH-IJKL-MNOP");
        coupons.findViewById(R.id.btn_exchange).performClick();
        // The screen is closed while the exchange answer is still pending. Nulling controller
        // keeps the @After close from destroying the activity a second time, and idling after the
        // one-second sleep delivers any late answer, which must pass without error.
        close();
        controller = null;
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anUnpaidRechargeLeavesTheBalance() throws Exception {
        open("13800000022");
        coupons.findViewById(R.id.btn_wexin_recharge).performClick();
        ShadowActivity.IntentForResult[] pay = new ShadowActivity.IntentForResult[1];
        // Past the screens signing up started, to the one started for the payment's result.
        waitUntil(() -> (pay[0] = shadowOf(coupons).getNextStartedActivityForResult()) != null && pay[0].requestCode == 1);
        assertEquals(WXPayEntryActivity.class.getName(), pay[0].intent.getComponent().getClassName());
        assertTrue(pay[0].intent.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE").contains("\"paid\":false"));

        // The payment screen is built from the captured intent and its result code and intent are
        // handed back to the coupon screen. Because the charge was unpaid, the cancel toast is
        // expected and the balance stays at 0.
        WXPayEntryActivity payScreen = Robolectric.buildActivity(WXPayEntryActivity.class, pay[0].intent).setup().get();
        shadowOf(coupons).receiveResult(pay[0].intent, shadowOf(payScreen).getResultCode(), shadowOf(payScreen).getResultIntent());
        assertEquals(app.getString(R.string.notice_cancel_pay), ShadowToast.getTextOfLatestToast());
        assertEquals("0", text(R.id.tv_amount));
    }
}
