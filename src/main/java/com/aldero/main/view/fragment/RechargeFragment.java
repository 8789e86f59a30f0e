/*
 * Lets the user pick a preset recharge amount or type one, shows the coin count with its price,
 * and starts a payment for it. The RadioGroup and the custom edit field both write into
 * rv_recharge_amount. onClick later reads the leading digits of that text as the coin count, then
 * sends amount, channel, user id and token to the recharge URL on an AsyncTask. It then opens a
 * payment screen with the returned charge string. On a "success" result the coins are credited and
 * the balance refreshed, and ChargeEvent posts also replace the balance text.
 */
package com.aldero.main.view.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calsanor.Constants;
import com.aldero.main.event.ChargeEvent;
import com.aldero.main.widget.RechargeEditText;
import com.aldero.store.R;
import com.calsanor.data.model.AccountUtil;
import com.calsanor.net.UriHelper;
import com.calsanor.util.HttpUtils;
import com.calsanor.util.InputMethodUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @FileName RechargeFragment.java
 * @Description 迪迦币充值
 */

public class RechargeFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private Context mContext;
    private static final int REQUEST_CODE_PAYMENT = 1;
    private static final String CHANNEL_UPACP = "upacp";
    private static final String CHANNEL_WECHAT = "wx";
    private static final String CHANNEL_ALIPAY = "alipay";
    private static final String CHANNEL_BFB = "bfb";
    private static final String CHANNEL_JDPAY_WAP = "jdpay_wap";
    @Bind(R.id.tv_phone_num)
    TextView phoneNumber;
    @Bind(R.id.tv_amount)
    TextView balance;
    @Bind(R.id.btn_wexin_recharge)
    Button btn_wechat_pay;
    @Bind(R.id.btn_alipay_recharge)
    Button btn_alipay;
    @Bind(R.id.rv_recharge_amount)
    TextView rv_recharge_amount;
    @Bind(R.id.edit_need_amount)
    RechargeEditText edit_need_amount;
    @Bind(R.id.rg_amount)
    public RadioGroup mRg;
    @Bind(R.id.rb_amount_100)
    public RadioButton mRb_100;
    @Bind(R.id.rb_amout_300)
    public RadioButton mRb_200;
    @Bind(R.id.rb_amount_500)
    public RadioButton mRb_500;

    private ProgressDialog mProgressDialog;
    /**
     * The last formatted text the watcher wrote into edit_need_amount. New text is compared
     * against it, and the field is restored to it when input cannot be parsed.
     */
    private String currentAmount = "";


    private View view;

    /**
     * Coin count of the last pay click times ten. onActivityResult divides it by ten again to
     * credit the account on success.
     */
    private int amount;
    private Intent intent;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // Paired with the unregister in onDestroy. The subscription outlives the bound views,
        // which are cleared in onDestroyView.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_pay, container, false);
        ButterKnife.bind(this, view);
        initView();
        initListener();
        return view;
    }

    private void initListener() {


        // The listener is set before mRb_100 is checked. That way, when the check changes state,
        // onCheckedChanged fills rv_recharge_amount with the first preset.
        mRg.setOnCheckedChangeListener(this);
        mRb_100.setChecked(true);
        edit_need_amount.addTextChangedListener(new TextChange());
        btn_wechat_pay.setOnClickListener(this);
        btn_alipay.setOnClickListener(this);
    }

    private void initView() {
        mProgressDialog = new ProgressDialog(mContext);
        phoneNumber.setText(AccountUtil.loadAccount(mContext).getPhone());
        changeBalance(0);
    }

    /**
     * Hands amount to AccountUtil.addDCoin, then reloads the account to show its coin balance.
     * initView passes 0, and a successful payment passes the bought coin count.
     */
    private void changeBalance(int amount) {
        AccountUtil.addDCoin(amount, mContext);
        balance.setText(AccountUtil.loadAccount(mContext).getDcoin());
    }

    private SpannableString getSlectedSpannable(String number) {
        String pay_unit = mContext.getResources().getString(R.string.pay_unit);
        String pay_other_unit = mContext.getResources().getString(R.string.pay_other_unit);
        DecimalFormat df = new DecimalFormat("0.00");
        // Builds the coin count, the other unit, " = ", then the price (coins divided by ten, to
        // two places) and the unit. For "100" the price part is " = 10.00". An empty number makes
        // Double.valueOf throw.
        String s = number + pay_other_unit + " = " + df.format(Double.valueOf("" + number) / 10) + pay_unit;
        SpannableString spannableString = new SpannableString(s);
        int splitpos = s.indexOf('=');
        // Black covers everything up to and including the first '='. Red covers from after it to
        // just before the trailing pay_unit, so only the price is red.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, splitpos + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), splitpos + 1, s.length() - (pay_unit.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        // Reads the coin count back from the leading digits of the displayed line; "100 ... =
        // 10.00 ..." yields "100".
        String amountstr = (String) getNumString(rv_recharge_amount.getText().toString()) ;
        if (amountstr.equals("") || amountstr.equals("0")) {
            Toast.makeText(mContext,R.string.notice_input_number,Toast.LENGTH_SHORT).show();
            return;
        }

        // A character class of the China currency symbol, comma, whitespace and dot. Removing them
        // leaves only the digits.
        String replaceable = String.format("[%s, \\s.]", NumberFormat.getCurrencyInstance(Locale.CHINA).getCurrency().getSymbol(Locale.CHINA));
        String cleanString = amountstr.replaceAll(replaceable, "");
        // BigDecimal drops leading zeros, then the count is multiplied by ten: "0100" becomes
        // amount 1000.
        amount = Integer.valueOf(new BigDecimal(cleanString).toString()) * 10;
        int userid = Integer.parseInt(AccountUtil.loadAccount(mContext).getId());
        String token = AccountUtil.loadAccount(mContext).getToken();
        switch (v.getId()) {
            case R.id.btn_wexin_recharge:
                new PaymentTask().execute(new PaymentRequest(CHANNEL_WECHAT, amount, userid, token));
                break;
            case R.id.btn_alipay_recharge:
                new PaymentTask().execute(new PaymentRequest(CHANNEL_ALIPAY, amount, userid, token));
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        InputMethodUtils.hideSoftInput(group);
        int checkedRadioButtonId = group.getCheckedRadioButtonId();
        RadioButton rb_slected = (RadioButton) view.findViewById(checkedRadioButtonId);
        // When the checked button is a RechargeEditText, the keyboard and cursor are shown. The
        // amount line is then left to the TextWatcher.
        if (rb_slected instanceof RechargeEditText) {
            InputMethodUtils.showSoftInput(group);
            edit_need_amount.setCursorVisible(true);
            return;
        }
        // If currentAmount is not empty, clearing the edit makes the watcher write the zero line
        // into rv_recharge_amount. The preset text set below overwrites it.
        edit_need_amount.setText(null);
        edit_need_amount.setCursorVisible(false);
        CharSequence text = rb_slected.getText();

        CharSequence subSequence = getNumString(text);
        SpannableString slectedSpannable = getSlectedSpannable("" + subSequence);
        rv_recharge_amount.setText(slectedSpannable);
    }

    /**
     * Returns the run of digits at the start of text, or an empty string when the first character
     * is not a digit; "500 coins" gives "500".
     */
    private CharSequence getNumString(CharSequence text) {
        int lastIndext = 0;
        for (int i = 0; i < text.length(); i++) {
            char charAt = text.charAt(i);
            if (charAt >= '0' && charAt <= '9') {
                lastIndext = i;
            } else {
                break;
            }
        }
        return lastIndext == 0 ? "" : text.subSequence(0, lastIndext + 1);
    }

    class TextChange implements TextWatcher {

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * Removes itself before each setText so its own writes do not call it again, and re-adds
         * itself on every exit path. Text equal to currentAmount is left alone.
         */
        public void afterTextChanged(Editable s) {
            if (!s.toString().equals(currentAmount)) {
                edit_need_amount.removeTextChangedListener(this);
                String replaceable = String.format("[%s, \\s.]", NumberFormat.getCurrencyInstance(Locale.CHINA).getCurrency().getSymbol(Locale.CHINA));
                String cleanString = s.toString().replaceAll(replaceable, "");
                // An empty or all-zero entry, such as "00", clears the field and shows the zero
                // line " = 0.00".
                if (cleanString.equals("") || new BigDecimal(cleanString).toString().equals("0")) {
                    edit_need_amount.setText(null);
                    rv_recharge_amount.setText(getSlectedSpannable("0"));
                } else {
                    int centamount = 0;
                    try {
                        // Input too large for an int throws here. The field then reverts to
                        // currentAmount with the cursor at its end.
                        centamount = Integer.parseInt(cleanString);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        edit_need_amount.setText(currentAmount);
                        edit_need_amount.setSelection(currentAmount.length());
                        edit_need_amount.addTextChangedListener(this);
                        return;
                    }
                    // Formats as China currency with two decimals, then drops the last three
                    // characters. 1234 becomes the symbol plus "1,234", whose comma the next pass
                    // strips again.
                    String formatNumber = NumberFormat.getCurrencyInstance(Locale.CHINA).format(centamount);
                    String yuanstr = formatNumber.substring(0, formatNumber.length() - 3);
                    currentAmount = yuanstr;
                    edit_need_amount.setText(currentAmount);
                    edit_need_amount.setSelection(currentAmount.length());
                    // The typed value is the price, so the coin count shown is ten times it: 123
                    // shows 1230 coins for 123.00.
                    SpannableString slectedSpannable = getSlectedSpannable("" + centamount * 10);
                    rv_recharge_amount.setText(slectedSpannable);
                }
                edit_need_amount.addTextChangedListener(this);
            }
        }
    }

    class PaymentRequest {
        String channel;
        int amount;
        int userid;
        String token;

        public PaymentRequest(String channel, int amount, int userid, String token) {
            this.channel = channel;
            this.amount = amount;
            this.userid = userid;
            this.token = token;
        }
    }

    class PaymentTask extends AsyncTask<PaymentRequest, Void, String> {

        @Override
        protected void onPreExecute() {
            // onPreExecute and onPostExecute run on the UI thread, so the dialog is shown and
            // dismissed around the background request.
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(PaymentRequest... params) {
            PaymentRequest request = params[0];
            String result = null;
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("amount", request.amount + "");
            map.put("channel", request.channel);
            map.put("userId", request.userid + "");
            map.put("token", request.token);
            try {
                result = postParams(Constants.URL_RECHANGE, map);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            mProgressDialog.dismiss();
            if (s == null) {
                Toast.makeText(mContext, R.string.notice_check_charge_url, Toast.LENGTH_SHORT).show();
            } else {
                Log.d("charge", s);
                Intent intent = new Intent();
                String packageName = mContext.getPackageName();
                // The payment screen is named by class inside this app's own package. The charge
                // string goes under a fixed extra key.
                ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
                intent.setComponent(componentName);
                intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", s);
                // Started from the host activity, so the result goes to the activity's
                // onActivityResult. This fragment's onActivityResult sees it only if the activity
                // passes it on.
                getActivity().startActivityForResult(intent, REQUEST_CODE_PAYMENT);
            }
        }
    }

    /**
     * Runs on the AsyncTask worker thread. The map is put into the URL through UriHelper and sent
     * with HttpUtils.doGet, whose string is returned as the charge; exceptions end up as a null
     * result in doInBackground.
     */
    public String postParams(String url, HashMap<String, String> map) {
        url = UriHelper.getUrlStart(url, map);
        String charge = HttpUtils.doGet(url);
        Log.e("cjh", charge);
        return charge;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.e("cjh", "rechargefragment onactivityresult");
        //支付页面返回处理
        if (requestCode == REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");

                if ("success".equals(result)) {
                    // amount still holds the last click's value, so an amount of 1000 credits 100
                    // coins.
                    changeBalance(amount/10);
                    Toast.makeText(mContext, R.string.notice_pay_success, Toast.LENGTH_SHORT).show();

                } else if ("fail".equals(result)) {
                    Toast.makeText(mContext, R.string.notice_pay_fail, Toast.LENGTH_SHORT).show();
                } else if ("cancel".equals(result)) {
                    Toast.makeText(mContext, R.string.notice_cancel_pay, Toast.LENGTH_SHORT).show();
                } else if ("invalid".equals(result)) {
                    Toast.makeText(mContext, R.string.notice_not_install_plugin, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Subscribe
    public void onEventMainThread(ChargeEvent event) {
        balance.setText(event.coin);
    }

}
