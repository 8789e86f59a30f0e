/*
 * Signs a user in with phone number and password. login checks both fields, then sends userName,
 * an MD5 password hash, loginType, a timestamp and a mac check value to the login URL. On code "1"
 * the response becomes a UserObject saved through AccountUtil, and a com.aldero.finish broadcast
 * reaches every registered FinishReciever, this screen's included. reg and forget open the
 * registration and recovery screens.
 */
package com.aldero.main.view.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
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

public class Login extends Activity {

	private EditText phone,password;
	private Button  login;
	private String url = Constants.URL_LOGIN_V2;
	private FinishReciever finishReciever;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actvity_login);
		phone = (EditText) findViewById(R.id.phone);
		password = (EditText) findViewById(R.id.password);
		login = (Button) findViewById(R.id.btn_login);
		TextView tv_forget = (TextView) findViewById(R.id.tv_forget);
		tv_forget.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线 
		DloTitleBar titleBar = (DloTitleBar) findViewById(R.id.titlebar);
		titleBar.setBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleBar.setOnlyBackStyleWithAttr();
		finishReciever = new FinishReciever(Login.this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.aldero.finish");
		this.registerReceiver(finishReciever, intentFilter);
	}
	/**
	 * The button is re-enabled before parsing, so every reply, even one that fails to parse,
	 * leaves it usable.
	 */
	private Response.Listener successlistener = new Response.Listener() {
		public void onResponse(Object result) {
			login.setEnabled(true);
					JSONObject jobj;
					try {
						jobj = new JSONObject(result.toString());
						String code = jobj.optString("code");
						if ("1".equals(code)) {
							Toast.makeText(Login.this,
									getResources().getString(R.string.login_success),
									Toast.LENGTH_SHORT).show();
							// The whole response text goes to UserObject, not a single field of
							// it.
							UserObject userObject = new UserObject(result.toString());
							AccountUtil.saveAccount(Login.this, userObject);
							//发广播结束前页面
							Intent finishintent = new Intent("com.aldero.finish");
							sendBroadcast(finishintent);
						} else {
							
							Toast.makeText(Login.this,
									ErrorCode.getErrorDesc(code),
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(Login.this, getString(R.string.exchange_text_error),
								Toast.LENGTH_SHORT).show();
					}
		};
	};
	Response.ErrorListener errListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError volleyerror) {
				volleyerror.printStackTrace();
				Toast.makeText(getApplicationContext(), getString(R.string.exchange_text_error),
						Toast.LENGTH_SHORT).show();
				login.setEnabled(true);
			}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (finishReciever != null) {
			unregisterReceiver(finishReciever);
		}
	}
	
	
	public void reg(View v){
		startActivity(new Intent(this, Reg.class));
	}
	public void forget(View v){
		startActivity(new Intent(this, Forget.class));
	}
	
	/**
	 * The button is disabled first to block repeat taps; each failed check turns it back on, and a
	 * sent request leaves that to the listeners. The phone is checked before the password, so with
	 * both empty only the phone message shows.
	 */
	public void login(View v){
		login.setEnabled(false);
		String phonestr = phone.getText().toString().trim();
		String passwordstr = password.getText().toString().trim();
		if(TextUtils.isEmpty(phonestr)){
			Toast.makeText(this, getResources().getString(R.string.phone_number_empty), Toast.LENGTH_SHORT).show();
			login.setEnabled(true);
		}else if(TextUtils.isEmpty(passwordstr)){
			Toast.makeText(this, getResources().getString(R.string.password_empty), Toast.LENGTH_SHORT).show();
			login.setEnabled(true);
		}else{
			HashMap<String,String> params = new HashMap<String,String>();
			params.put("userName", phonestr);
			params.put("password", Utils.getMD5String(passwordstr));
			params.put("loginType", "1");
			// One timestamp feeds both createTime and the mac, so the two fields match.
			long createTime = System.currentTimeMillis();
			params.put("createTime",""+createTime);
			// mac is the MD5 of a fixed prefix, createTime, the phone and the password's MD5
			// joined in that order; createTime 1000 and phone 123 give MD5(prefix + "1000" + "123"
			// + hash).
			params.put("mac", Utils.getMD5String("LOGIN_KEY_PLACEHOLDER"+createTime+phonestr+Utils.getMD5String(passwordstr)));
			DloAppHelper.get().getDfeApi().getStringRequest(url, params, successlistener, errListener);
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
