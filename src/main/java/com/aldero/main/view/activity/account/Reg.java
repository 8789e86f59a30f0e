/*
 * Starts registration: send reads the phone number, requests a code, and on code "1" opens
 * SetPassword with that number. Like the other account screens, it registers a FinishReciever for
 * com.aldero.finish in onCreate and removes it in onDestroy.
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
import com.aldero.mutils.SMSUtils;
import com.aldero.mutils.Utils;
import com.aldero.store.R;
import com.calsanor.ErrorCode;
import com.alsabex.callbacks.DloAppHelper;

import java.util.HashMap;

import org.json.JSONObject;

public class Reg extends Activity {

	private Button reg;
	private EditText phone;
	private FinishReciever finishReciever;
	/**
	 * Captured on each send and read by the success listener when the reply arrives.
	 */
	private String phoneString;
	String url = Constants.URL_REG_SENDCODE;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actvity_reg);
		reg = (Button) findViewById(R.id.btn_reg);
		phone = (EditText) findViewById(R.id.phone);
		
		DloTitleBar titleBar = (DloTitleBar) findViewById(R.id.titlebar);
		titleBar.setBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleBar.setOnlyBackStyleWithAttr();
		finishReciever = new FinishReciever(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.aldero.finish");
		this.registerReceiver(finishReciever, intentFilter);
	}

	/**
	 * Re-enables reg on every reply; any exception while parsing or handling it shows the generic
	 * error.
	 */
	Response.Listener successlistener = new Response.Listener() {
		public void onResponse(Object result) {
			reg.setEnabled(true);
			try {
				JSONObject jobj = new JSONObject(result.toString());
				String code = jobj.optString("code");
				if ("1".equals(code)) {
					Toast.makeText(Reg.this,
							getResources().getString(R.string.sms_sended), Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(Reg.this,
							SetPassword.class);
					intent.putExtra("phone", phoneString);
					startActivity(intent);
					SMSUtils.startSmsStatistics(Reg.this);
				} else {
					Toast.makeText(Reg.this,
							ErrorCode.getErrorDesc(code),
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(Reg.this, getString(R.string.exchange_text_error),
						Toast.LENGTH_SHORT).show();
			}
		}
	};
	Response.ErrorListener errListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError volleyerror) {
			volleyerror.printStackTrace();
			Toast.makeText(getApplicationContext(), getString(R.string.exchange_text_error),
					Toast.LENGTH_SHORT).show();
			reg.setEnabled(true);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (finishReciever != null) {
			unregisterReceiver(finishReciever);
		}
	}

	/**
	 * The button is not disabled here; empty input only shows a toast and sends nothing. Otherwise
	 * the phone goes into the query string and null params are passed.
	 */
	public void send(View v) {

		phoneString = phone.getText().toString().trim();
		if (TextUtils.isEmpty(phoneString)) {
			Toast.makeText(this,
					getResources().getString(R.string.input_phone_number),
					Toast.LENGTH_SHORT).show();
		} else {
			HashMap<String,String> params = new HashMap<String,String>();
			params.put("phone", phoneString);
			String urlStart = Utils.getUrlStart(url, params);
			DloAppHelper.get().getDfeApi().getStringRequest(urlStart, null, successlistener, errListener);
		}
	}
}
