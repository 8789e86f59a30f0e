/*
 * Resets a forgotten password. The phone number comes from the launching intent, and the screen
 * checks that the code and both password fields are filled. It then posts the phone, the code and
 * MD5 hashes of both passwords to Constants.URL_FORGET_CHANGE through the shared DfeApi helper,
 * with replies going to successlistener or errListener. A FinishReciever tied to this activity
 * listens for the "com.aldero.finish" action from onCreate until onDestroy.
 */
package com.aldero.main.view.activity.account;

import android.app.Activity;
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
import com.alsabex.callbacks.DloAppHelper;

import java.util.HashMap;

import org.json.JSONObject;

public class SetNewPassword extends Activity {

    private EditText password1;
    private EditText password2;
    private Button btn_ok;
    private EditText et_code;
    private String phone;
    private FinishReciever finishReciever;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_setnewpassword);
        btn_ok = (Button) findViewById(R.id.btn_ok);

        password1 = (EditText) findViewById(R.id.password1);
        password2 = (EditText) findViewById(R.id.password2);
        et_code = (EditText) findViewById(R.id.code);
        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras with a "phone" string, which is kept as is and
        // sent unchanged as the "phone" parameter.
        phone = bundle.getString("phone");
        DloTitleBar titlebar = (DloTitleBar) findViewById(R.id.titlebar);
        titlebar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        titlebar.setOnlyBackStyleWithAttr();

        // Registering here and unregistering in onDestroy keeps the receiver's lifetime equal to
        // this activity's; SetPassword sends this same action after a successful registration.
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
        // Inputs are trimmed first, so a field holding only spaces, such as "   ", counts as empty
        // below.
        String password1Str = password1.getText().toString().trim();
        String password2Str = password2.getText().toString().trim();
        String codeStr = et_code.getText().toString().trim();


        // The code is checked before the passwords, so with both missing only the code message
        // shows; either failure returns before any request.
        if (TextUtils.isEmpty(codeStr)) {
            Toast.makeText(this, getResources().getString(R.string.input_verification_code), Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(password1Str) || TextUtils.isEmpty(password2Str)) {
            Toast.makeText(this, getResources().getString(R.string.password_empty), Toast.LENGTH_SHORT).show();
            return;
        }


        // Only MD5 hashes of the passwords go into the parameters, and the code travels as "key";
        // the reply arrives later on the listener fields.
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password1", Utils.getMD5String(password1Str));
        params.put("password2", Utils.getMD5String(password2Str));
        params.put("key", codeStr);

        DloAppHelper.get().getDfeApi().getStringRequest(url, params, successlistener, errListener);
    }

    /**
     * Field initializers run at construction, so url and both listeners are set before ok can run.
     */
    String url = Constants.URL_FORGET_CHANGE;

    Response.Listener successlistener = new Response.Listener() {
        @Override
        public void onResponse(final Object response) {

            btn_ok.setEnabled(true);
            JSONObject bean = null;
            try {
                bean = new JSONObject(response.toString());

                // optString gives an empty string when "code" is absent, so such replies take the
                // error branch; only "1" shows success and closes the screen.
                String returnCode = bean.optString("code");
                if ("1".equals(returnCode)) {
                    Toast.makeText(SetNewPassword.this, getResources().getString(R.string.modify_success), Toast.LENGTH_SHORT).show();
                    finish();
                } else {

                    Toast.makeText(SetNewPassword.this, ErrorCode.getErrorDesc(returnCode), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(SetNewPassword.this, getString(R.string.exchange_text_error), Toast.LENGTH_SHORT).show();
            }

        }
    };

    Response.ErrorListener errListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            volleyError.printStackTrace();
            Toast.makeText(getApplicationContext(), getString(R.string.exchange_text_error), Toast.LENGTH_SHORT).show();
            btn_ok.setEnabled(true);
        }
    };

}
