/*
 * Registers a new account. The phone number comes from the launching intent, and the code and
 * password must be non-empty while the nickname is sent as typed. The request posts the phone, the
 * MD5 hash of the password, the code and the nickname to Constants.URL_REG; replies go to
 * successlistener or errListener. On success it saves the account and broadcasts
 * "com.aldero.finish", which the FinishReciever registered in onCreate, and SetNewPassword's, are
 * filtered for.
 */
package com.aldero.main.view.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calsanor.Constants;
import com.aldero.main.reciever.FinishReciever;
import com.aldero.main.widget.DloTitleBar;
import com.aldero.mutils.Utils;
import com.aldero.store.R;
import com.calsanor.ErrorCode;
import com.calsanor.data.model.AccountUtil;
import com.calsanor.data.to.UserObject;
import com.alsabex.callbacks.DloAppHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPassword extends Activity {

    private EditText password;
    private Button btn_ok;
    private EditText code;
    private EditText nick;
    private String phone;
    private FinishReciever finishReciever;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_setpassword);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        password = (EditText) findViewById(R.id.password);
        code = (EditText) findViewById(R.id.code);
        nick = (EditText) findViewById(R.id.nick);
        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras with a "phone" string, which is sent unchanged as
        // the "phone" parameter.
        phone = bundle.getString("phone");
        DloTitleBar titlebar = (DloTitleBar) findViewById(R.id.titlebar);
        titlebar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        titlebar.setOnlyBackStyleWithAttr();
        // The receiver is registered for the activity's whole life and removed in onDestroy; the
        // same action is broadcast by this class on success.
        finishReciever = new FinishReciever(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.aldero.finish");
        registerReceiver(finishReciever, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (finishReciever != null) {
            unregisterReceiver(finishReciever);
        }
    }


    public void ok(View view) {
        // All three inputs are trimmed, so space-only text counts as empty; the nickname is not
        // checked and may be sent as an empty string.
        String passwordStr = password.getText().toString().trim();
        String codeStr = code.getText().toString().trim();
        String nickStr = nick.getText().toString().trim();

        // The code is checked before the password, so only the first missing field is reported and
        // no request is made.
        if (TextUtils.isEmpty(codeStr)) {
            Toast.makeText(this, getResources().getString(R.string.input_verification_code), Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(passwordStr)) {
            Toast.makeText(this, getResources().getString(R.string.input_password), Toast.LENGTH_SHORT).show();
            return;
        }

        // Only the MD5 hash of the password is placed in the parameters; the reply arrives
        // asynchronously on the listener fields below.
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", Utils.getMD5String(passwordStr));
        params.put("code", codeStr);
        params.put("nick", nickStr);
        DloAppHelper.get().getDfeApi().getStringRequest(url, params, successlistener, errListener);
    }

    /**
     * Instance field initializers run at construction, so url and the listeners exist before ok is
     * called.
     */
    String url = Constants.URL_REG;

    Response.Listener successlistener = new Response.Listener() {
        @Override
        public void onResponse(final Object response) {

            btn_ok.setEnabled(true);
            JSONObject bean = null;
            try {
                bean = new JSONObject(response.toString());

                // A missing "code" yields an empty string from optString and takes the error
                // branch; only "1" counts as success.
                String returnCode = bean.optString("code");
                if ("1".equals(returnCode)) {
                    Toast.makeText(SetPassword.this, getResources().getString(R.string.register_success), Toast.LENGTH_SHORT).show();
                    // The whole raw response string is handed to UserObject and saved through
                    // AccountUtil before the broadcast is sent.
                    UserObject userObject = new UserObject(response.toString());
                    AccountUtil.saveAccount(SetPassword.this, userObject);
                    // This screen does not call finish itself; the broadcast reaches every
                    // registered receiver for the action, including this activity's own.
                    sendBroadcast(new Intent("com.aldero.finish"));
                } else {

                    Toast.makeText(SetPassword.this, ErrorCode.getErrorDesc(returnCode), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(SetPassword.this, getString(R.string.exchange_text_error), Toast.LENGTH_SHORT).show();
            }

        }
    };

    Response.ErrorListener errListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            volleyError.printStackTrace();
            // Volley transport failures show the generic error with the application context and
            // enable the button again.
            Toast.makeText(getApplicationContext(), getString(R.string.exchange_text_error), Toast.LENGTH_SHORT).show();
            btn_ok.setEnabled(true);
        }
    };

}
