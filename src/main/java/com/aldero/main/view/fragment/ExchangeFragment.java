/*
 * Shows the stored account's phone number and coin balance, and lets the user redeem a
 * 19-character exchange code. As the user types in the code box, a text watcher regroups the text
 * into dash-separated blocks of four. The button checks the length, then sends userId, token and
 * the code to the exchange URL. The server's code field picks a message for tv_exchange. On
 * success the balance is refreshed and posted as a ChargeEvent, which this fragment receives from
 * the default EventBus to update tv_balance. The bus subscription spans onCreate to onDestroy,
 * while the bound view fields exist only from onCreateView to onDestroyView.
 */
package com.aldero.main.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calsanor.Constants;
import com.aldero.main.event.ChargeEvent;
import com.aldero.store.R;
import com.calsanor.data.model.AccountUtil;
import com.calsanor.util.HttpUtils;
import com.alsabex.callbacks.DloAppHelper;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeFragment extends Fragment {
    /**
     * The hosting activity, captured in onCreate and used for account loading and for the balance
     * refresh.
     */
    private Context mContext;
    /**
     * Assigned by the generated binder in onCreateView and cleared in onDestroyView.
     */
    @Bind(R.id.edit_phone_num)
    TextView tv_phoneNum;
    @Bind(R.id.edit_amount)
    TextView tv_balance;
    @Bind(R.id.edit_input_code)
    EditText edit_input_code;
    @Bind(R.id.btn_exchange)
    Button btn_exchange;
    @Bind(R.id.tv_exchange)
    TextView tv_exchange;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // Paired with the unregister in onDestroy, so the subscription follows the fragment's
        // lifetime rather than its view's.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exchange, container, false);
        // Binding must come before initData and initListener, because both dereference the bound
        // fields.
        ButterKnife.bind(this, view);
        initData();
        initListener();
        return view;
    }

    private void initListener() {
        class ExchangeTextWacher implements TextWatcher {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Reformats the input as XXXX-XXXX-XXXX-XXXX and keeps the cursor in place
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence == null || charSequence.length() == 0)
                    return;
                StringBuilder sb = new StringBuilder();
                // i indexes the raw input. Dashes are kept only at input positions 4, 9 and 14,
                // and every other dash is dropped. When the output reaches 5, 10 or 15 characters
                // and the last one is not a dash, a dash is inserted before that last character.
                // Typing ABCDE gives ABCD then E, with a dash inserted at index 4, producing
                // ABCD-E.
                for (int i = 0; i < charSequence.length(); i++) {
                    if (i == 4 || i == 9 || i == 14 || charSequence.charAt(i) != '-') {
                        sb.append(charSequence.charAt(i));
                        if ((sb.length() == 5 || sb.length() == 10 || sb.length() == 15)
                                && sb.charAt(sb.length() - 1) != '-') {
                            sb.insert(sb.length() - 1, '-');
                        }
                    }
                }
                // setText below calls this listener again. On that second pass the text is already
                // grouped, sb equals it, and nothing happens, which is what stops endless
                // recursion.
                if (!sb.toString().equals(charSequence.toString())) {
                    // The cursor goes just after the edited character. If the new text has a dash
                    // at start, the cursor skips forward over it on insertion (before 0) or back
                    // on deletion. Otherwise a one-character deletion moves it back one. Typing E
                    // at start 4 in ABCDE finds a dash at 4, so the index becomes 6, the end of
                    // ABCD-E. Math.min keeps the index inside the new text.
                    int index = start + 1;
                    // A dash typed where none belongs is dropped, so sb can end before start.
                    if (start < sb.length() && sb.charAt(start) == '-') {
                        if (before == 0) {
                            index++;
                        } else {
                            index--;
                        }
                    } else {
                        if (before == 1) {
                            index--;
                        }
                    }
                    edit_input_code.setText(sb.toString());
                    edit_input_code.setSelection(Math.min(index, sb.length()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        }
        edit_input_code.addTextChangedListener(new ExchangeTextWacher());
        btn_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String exchangecode = edit_input_code.getText().toString();
                // Only the length is checked here, and the server judges the content.
                if (isRightCode(exchangecode)) {
                    requestExchangeResutlt(exchangecode);
                } else {
                    tv_exchange.setText(getContext().getResources().getString(R.string.exchange_text_notmatch));
                }
            }
        });
    }

    private void requestExchangeResutlt(String code) {
        HashMap<String, String> params = new HashMap<>();
        // The account is loaded separately for the id and for the token, and both go into the
        // request params with the code.
        params.put("userId", AccountUtil.loadAccount(mContext).getId());
        params.put("token", AccountUtil.loadAccount(mContext).getToken());
        params.put("exchangeCode", code);
        DloAppHelper.get().getDfeApi().getStringRequest(Constants.URL_EXCHANGE, params,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object result) {
                        // The screen may be gone by the time the answer arrives.
                        if (tv_exchange == null)
                            return;
                        // An unparseable reply gives an empty code. That, or any code not listed
                        // below, leaves tv_exchange unchanged.
                        String code = getCode((String) result);
                        if ("0".equals(code)) {
                            tv_exchange.setText(getResources().getString(R.string.exchange_text_retry));
                        } else if ("1".equals(code)) {
                            tv_exchange.setText(getResources().getString(R.string.exchange_text_success));
                            // The refreshed coin value comes back as result and is broadcast as a
                            // ChargeEvent, which onEventMainThread below writes into tv_balance.
                            AccountUtil.updateDcoin(new HttpUtils.CallBack() {
                                @Override
                                public void onRequestComplete(String result) {
                                    EventBus.getDefault().post(new ChargeEvent(result));
                                }
                            }, mContext);
                        } else if ("-5003".equals(code)) {
                            tv_exchange.setText(getResources().getString(R.string.exchange_text_havechanged));
                        } else if ("-5004".equals(code)) {
                            tv_exchange.setText(getResources().getString(R.string.exchange_text_past));
                        } else if ("-5005".equals(code)) {
                            tv_exchange.setText(getResources().getString(R.string.exchange_text_not_exist));
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Same guard as in onResponse: once onDestroyView has run, tv_exchange is
                        // null and a late error is ignored.
                        if (tv_exchange == null)
                            return;
                        tv_exchange.setText(getResources().getString(R.string.exchange_text_error));
                    }
                });
    }

    /**
     * Reads the top-level code key as a string. A parse failure or missing key is printed and
     * returns the empty string, which matches none of the branches in onResponse.
     */
    public String getCode(String data) {
        String code = "";
        try {
            JSONObject jsonObject = new JSONObject(data);
            code = jsonObject.getString("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return code;
    }

    private boolean isRightCode(String code) {
        // Null must be tested before length to avoid a NullPointerException. A length of 19 is
        // four groups of four plus three dashes, the shape the text watcher produces.
        if (code == null || TextUtils.isEmpty(code) || code.length() != 19) {
            return false;
        }
        return true;
    }

    private void initData() {
        // These are the stored values at view creation, and later balance changes arrive only
        // through ChargeEvent.
        tv_phoneNum.setText(AccountUtil.loadAccount(mContext).getPhone());
        tv_balance.setText(AccountUtil.loadAccount(mContext).getDcoin());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound fields, which the request callbacks test before touching the
        // UI.
        ButterKnife.unbind(this);
    }

    private void changeBalance(String result) {
        tv_balance.setText(result);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(ChargeEvent event) {
        // Receives the ChargeEvent posted after a successful exchange and shows its coin text as
        // the new balance.
        tv_balance.setText(event.coin);
    }
}
