// Stand-in for the payment SDK's pay screen (a billing service, not rebuilt): it takes no payment, so every charge ends unpaid.
package com.aldero.store.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Gets the charge in the extra com.pingplusplus.android.PaymentActivity.CHARGE and answers at once
 * with pay_result "cancel", as the SDK reports a payment that was not made.
 */
public class WXPayEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("pay_result", "cancel"));
        finish();
    }
}
